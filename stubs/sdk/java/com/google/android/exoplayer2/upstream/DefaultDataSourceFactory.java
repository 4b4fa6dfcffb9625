// Stand-in for ExoPlayer 2's DefaultDataSourceFactory: reads local files, content URIs and http(s)
// (through MediaPlayer) with the given User-Agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    /**
     * Ignores context, which ExoPlayer's factory needs for assets and content URIs.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return () -> userAgent;
    }
}
