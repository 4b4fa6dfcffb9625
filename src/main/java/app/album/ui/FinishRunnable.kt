/*
 * Runnable that finishes the handler's activity through supportFinishAfterTransition, which lets a
 * return transition play first.
 */
package app.album.ui

import android.view.View
import com.netease.meowcam.ui.album.PhotoTempLayout

internal class FinishRunnable(
    val view: View,
    val handler: PhotoTempLayout
) : Runnable {

    override fun run() {
        handler.activity.supportFinishAfterTransition()
    }
}
