// Stand-in for ExoPlayer 2's VideoListener: the size of the video being played.
package com.google.android.exoplayer2.video;

/**
 * Lacks ExoPlayer's onRenderedFirstFrame callback.
 */
public interface VideoListener {
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }
}
