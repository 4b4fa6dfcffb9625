/*
 * Receives a save path and a flag, then runs PreviewSaveCoroutine with both in the fragment's
 * coroutine scope.
 */
package app.ui.main

import kotlinx.coroutines.launch

class SavePathCallback(val fragment: PreviewFragment) : Function2<String, Boolean, Unit> {
    override fun invoke(savePath: String, p2: Boolean) {
        fragment.getCoroutineScope().launch {
            PreviewSaveCoroutine(this@SavePathCallback, savePath, p2)
        }
    }
}
