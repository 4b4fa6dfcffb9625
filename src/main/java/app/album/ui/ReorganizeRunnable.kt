/*
 * Runnable wrapper that calls the bar's postHide when it runs.
 */
package app.album.ui

import com.netease.meowcam.ui.album.AutoReorganizeBar

class ReorganizeRunnable(private val bar: AutoReorganizeBar) : Runnable {
    override fun run() {
        bar.postHide()
    }
}
