/*
 * Click handler that runs the optional callback first, then dismisses the owning dialog.
 */
package app.ui.main

import android.view.View

class DismissClickListener(private val owner: UpdateDialog,private val callback: (() -> Unit)?) : Function1<View, Unit> {
    override fun invoke(view: View) {
        callback?.invoke()
        owner.dismiss()
    }

}
