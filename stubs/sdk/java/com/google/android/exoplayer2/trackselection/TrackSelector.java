// Stand-in for ExoPlayer 2's TrackSelector: MediaPlayer picks the tracks itself.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
