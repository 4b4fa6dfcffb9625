/*
 * Opens the video preview for a recorded clip together with its `duration`. The index picks the
 * source view: 0 reads from `gpuImageView` and 1 from `gpuImageView2`, and any other index throws.
 */
package com.netease.meowcam.ui.main

import app.init.ViewIds

class VideoPathAction(val index: Int, val duration: Long, val target: Any) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                val activity = target as MainActivity
                val view = activity.findCachedViewById(ViewIds.gpuImageView) as GPUImageVideoView
                // A null video path becomes an empty string, so `openVideoPreview` always receives
                // a non-null path.
                val path: String = view.getVideoPath() ?: "";
                MainActivity.openVideoPreview(activity, path, duration);
            }
            1 -> {
                val activity = target as MainActivity
                val view = activity.findCachedViewById(ViewIds.gpuImageView2) as GPUImageVideoView
                val path: String = view.getVideoPath() ?: "";
                MainActivity.openVideoPreview(activity, path, duration);
            }
            else -> throw NullPointerException()
        }
    }
}
