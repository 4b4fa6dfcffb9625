/*
 * Handles a screen-mode choice by first logging an animation_click analytics event with the given
 * name, then switching views. A non-empty url opens a second preview beside the main one. An empty
 * or null url hides it and returns to the single main preview.
 */
package app.ui.main

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.netease.meowcam.ui.main.GPUImageVideoView
import com.netease.meowcam.ui.main.GestureLayout
import com.netease.meowcam.ui.main.MainActivity
import com.umeng.analytics.MobclickAgent
import app.text.AppHelper
import app.init.ViewIds

class ScreenModeListener(private val activity: MainActivity) : Function2<String?, String, Unit> {
    override fun invoke(url: String?, name: String) {
        val params = HashMap<String, Any>()
        params["name"] = name
        val eventId = "animation_click"
        val context = activity.applicationContext
        AppHelper.logConcatWithHashMap("[report event] eventId ", eventId, " params ", params)
        MobclickAgent.onEventObject(context, eventId, params)

        // The order here is: show the container and the large-screen button, hide the main view,
        // mark the second preview shown, then start it.
        if (!TextUtils.isEmpty(url)) {
            activity.findViewById<CardView>(ViewIds.gpuImageView2Container).visibility =
                View.VISIBLE
            activity.findViewById<ImageView>(ViewIds.largeScreen).visibility = View.VISIBLE
            activity.findViewById<GPUImageVideoView>(ViewIds.gpuImageView).visibility =
                View.INVISIBLE
            activity.findViewById<ImageView>(ViewIds.smallScreen).visibility = View.GONE
            // The first child of gpuImageView2 is shown as well as its container.
            activity.findViewById<GPUImageVideoView>(ViewIds.gpuImageView2).getChildAt(0).visibility =
                View.VISIBLE
            activity.onSecondPreviewShown()
            activity.startSecondPreview()
        } else {
            // The safe call lets this guide view be absent, while the other lookups would throw if
            // their view were missing.
            activity.findViewById<ConstraintLayout>(ViewIds.groupCaptureGuide2)?.visibility =
                View.GONE
            activity.findViewById<CardView>(ViewIds.gpuImageView2Container).visibility =
                View.INVISIBLE
            activity.findViewById<GPUImageVideoView>(ViewIds.gpuImageView).visibility = View.VISIBLE
            activity.findViewById<ImageView>(ViewIds.smallScreen).visibility = View.GONE
            activity.findViewById<PlayerView>(ViewIds.playerView).visibility = View.INVISIBLE
            // Gestures on the main layout are enabled again once only the main preview is shown.
            activity.findViewById<GestureLayout>(ViewIds.gestureLayout).isEnabled = true

            activity.findViewById<GPUImageVideoView>(ViewIds.gpuImageView2).getChildAt(0).visibility =
                View.GONE
            // The preview is reset only after every view has been switched back.
            activity.resetPreview()
        }
    }
}
