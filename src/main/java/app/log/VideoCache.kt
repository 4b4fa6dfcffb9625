package app.log

import android.content.Context
import app.net.StoragePaths
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

class VideoCache(context: Context) {

    /**
     * Кэш для видео. По умолчанию кэш видео будет удален когда мест более 512 мегабайт будет занято.
     */
    val cacheStore: SimpleCache

    init {
        val cacheDir = File(StoragePaths.createFileName(context, "video_cache"))
        // The limit is 512 * 1024 * 1024 = 536,870,912 bytes.
        val evictor = LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024)
        cacheStore = SimpleCache(cacheDir, evictor)
    }

    /**
     * Единственный экземпляр кэша для видео.
     */
    companion object VideoCacheProvider {

        @Volatile
        private var instance: VideoCache? = null

        /**
         * Double-checked locking on a volatile field creates one instance. Only the context from
         * the first call is used.
         */
        fun getInstance(context: Context) = instance ?: synchronized(this) {
            instance ?: VideoCache(context).also { instance = it }
        }
    }

}
