/*
 * Keeps a JSON counter in preferences that grows by one on each new day updateShowDay runs. It
 * also deletes photo files on a background thread and calls back once the media scanner has
 * reported every path. A nested record groups the local photo, video and detected cat item lists.
 */
package app.album.ui

import android.content.Context
import android.media.MediaScannerConnection
import android.text.TextUtils
import app.base.BaseViewModel
import app.log.getPreference
import app.log.putPreference
import app.util.common.fromJson
import app.util.common.isSameDay
import app.util.common.toJsonObject
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.ShowDay
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 本地照片和视频的 ViewModel
 */
class ShowDayGuideHelper(
    val context: Context,
    val database: AppDatabase
) : BaseViewModel() {

    /**
     * 获取显示天数统计
     */
    fun getShowCount(): Int {
        // When the stored text yields no ShowDay, the count falls back to 0.
        val showDayStr = getPreference(context, "reorganize_guide_show_day", "")
        val showDay = showDayStr.fromJson<ShowDay>()
        return showDay?.count ?: 0
    }

    /**
     * 更新显示天数统计
     */
    fun updateShowDay() {
        val showDayStr = getPreference(context, "reorganize_guide_show_day", "")
        if (!TextUtils.isEmpty(showDayStr)) {
            val showDay = showDayStr.fromJson<ShowDay>()
            // Writes only when the stored time fails isSameDay against now. For example, count 3
            // becomes 4 with the current time, and a later call passing isSameDay writes nothing.
            // Stored text that does not parse is left untouched.
            if (showDay != null && !showDay.time.isSameDay(System.currentTimeMillis())) {
                putPreference(context, "reorganize_guide_show_day", ShowDay(System.currentTimeMillis(), showDay.count + 1).toJsonObject() ?: "")
            }
        } else {
            // With nothing stored, the counter starts at 1 with the current time.
            putPreference(context, "reorganize_guide_show_day", ShowDay(System.currentTimeMillis(), 1).toJsonObject() ?: "")
        }
    }

    /**
     * 删除照片
     * @param paths 要删除的照片路径列表
     * @param callback 删除完成后的回调
     */
    fun deletePhotos(paths: List<String>, callback: () -> Unit) {
        // Shared by the per-path scan callbacks, so totalCount is reached by exactly one
        // increment.
        val completedCount = AtomicInteger(0)
        scope.launch {
            withContext(Dispatchers.IO) {
                // 删除文件
                paths.forEach { path ->
                    val file = File(path)
                    if (file.exists()) {
                        // The delete result is ignored; every path, deleted or not, is still
                        // passed to the scanner below.
                        file.delete()
                    }
                }

                // 通知媒体库更新，全部扫描完成后回调
                val filesToScan = paths.map { File(it) }
                val pathsToScan = filesToScan.map { it.absolutePath }
                val totalCount = paths.size

                // This fires once per path. The callback is launched in scope only on the last
                // completion, for example the third of three paths.
                MediaScannerConnection.scanFile(context, pathsToScan.toTypedArray(), null) { _, _ ->
                    if (completedCount.incrementAndGet() == totalCount) {
                        scope.launch {
                            callback()
                        }
                    }
                }
            }
        }
    }

    /**
     * How many captures were made within the last [periodMillis] (older records are dropped).
     */
    suspend fun countShowDays(periodMillis: Long): Int = RecentCaptureCountTask(this, periodMillis).run()

    data class PhotoData(
        val localPhotos: List<PhotoAlbumActivity.PhotoItem>,
        val localVideos: List<PhotoAlbumActivity.PhotoItem>,
        val detectedCatPhotos: List<PhotoAlbumActivity.PhotoItem>
    )
}
