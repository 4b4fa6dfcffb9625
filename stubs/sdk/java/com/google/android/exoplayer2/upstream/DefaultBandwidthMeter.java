// Stand-in for ExoPlayer 2's DefaultBandwidthMeter (MediaPlayer measures nothing for the app).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
