// Stand-in for ExoPlayer 2's DefaultExtractorsFactory: container parsing is MediaPlayer's.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
