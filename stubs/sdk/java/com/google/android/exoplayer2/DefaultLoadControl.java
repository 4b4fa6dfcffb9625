// Stand-in for ExoPlayer 2's DefaultLoadControl: buffering is left to android.media.MediaPlayer.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
