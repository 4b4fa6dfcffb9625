/*
 * Runnable that calls translateBar on the guide bar with minus 40 dp.
 */
package app.album.ui

import com.netease.meowcam.ui.album.UseGuideBar
import app.util.common.dp

class UseGuideOffsetRunnable(private val bar: UseGuideBar) : Runnable {
    override fun run() {
        bar.translateBar(-dp(bar.context, 40), 0, true)
    }
}
