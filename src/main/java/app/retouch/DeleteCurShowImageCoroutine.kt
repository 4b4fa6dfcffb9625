/*
 * Starts deleting the currently shown media by running DeleteFileCoroutine on the IO dispatcher,
 * so the file work stays off the main thread.
 */
package app.retouch

import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteCurShowImageCoroutine(val activity: PhotoRetouchingActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            DeleteFileCoroutine(this@DeleteCurShowImageCoroutine).invoke(this)
        }
    }
}
