// Stand-in for ExoPlayer 2's DataSource: the stand-in player lets MediaPlayer read the media, so a
// data source only tells which User-Agent to request it with.
package com.google.android.exoplayer2.upstream;

/**
 * Unlike ExoPlayer's DataSource, it has no open, read or close.
 */
public interface DataSource {
    /** The User-Agent header to send, or null for MediaPlayer's own. */
    String getUserAgent();

    interface Factory {
        DataSource createDataSource();
    }
}
