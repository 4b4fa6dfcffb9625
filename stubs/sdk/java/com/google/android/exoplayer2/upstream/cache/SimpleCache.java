// Stand-in for ExoPlayer 2's SimpleCache: the cache directory and its size bound. The stand-in
// player streams through MediaPlayer, which buffers by itself, so nothing is written here.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache {
    private final File cacheDir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        // Unlike ExoPlayer, a second SimpleCache on the same folder is not refused.
        cacheDir.mkdirs();
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public long getMaxBytes() {
        return evictor.getMaxBytes();
    }
}
