/*
 * Runs callback once, on the next pre-draw pass, after removing itself. With invertResult true it
 * returns false, which cancels drawing for that frame.
 */
package app.log

import android.view.View
import android.view.ViewTreeObserver

class ViewPreDrawListener(private val view: View, private val callback: (View) -> Unit, private val invertResult: Boolean)  : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        callback(view)
        return !invertResult
    }
}
