// Stand-in for ExoPlayer 2's LeastRecentlyUsedCacheEvictor: the size bound of a SimpleCache.
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * Nothing is ever evicted, unlike in ExoPlayer.
     */
    public long getMaxBytes() {
        return maxBytes;
    }
}
