/*
 * Makes every view in the given list visible when run. An empty list does nothing.
 */
package app.ui.main

import android.view.View

class VisibilityRunnable(private val views: List<View>) :
    Runnable {
    override fun run() {
        for (view in views)
            view.visibility = View.VISIBLE
    }
}
