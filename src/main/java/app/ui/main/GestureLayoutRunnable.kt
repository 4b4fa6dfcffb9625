/*
 * Hides the given GestureLayout when the runnable runs.
 */
package app.ui.main

import com.netease.meowcam.ui.main.GestureLayout

class GestureLayoutRunnable(
    private val layout: GestureLayout
) : Runnable {
    override fun run() {
        layout.hide()
    }
}
