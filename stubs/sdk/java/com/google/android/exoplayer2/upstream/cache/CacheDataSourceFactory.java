// Stand-in for ExoPlayer 2's CacheDataSourceFactory: reads through the upstream factory (see
// SimpleCache: the stand-in caches nothing on disk).
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {
    private final SimpleCache cache;
    private final DataSource.Factory upstreamFactory;

    public CacheDataSourceFactory(SimpleCache cache, DataSource.Factory upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public DataSource createDataSource() {
        // The cache is never read, unlike in ExoPlayer's factory.
        return upstreamFactory.createDataSource();
    }
}
