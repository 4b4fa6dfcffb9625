// Stand-in for ExoPlayer 2's DefaultLoadErrorHandlingPolicy: MediaPlayer reports load errors once,
// and the player passes them to onPlayerError.
package com.google.android.exoplayer2.upstream;

public final class DefaultLoadErrorHandlingPolicy {
}
