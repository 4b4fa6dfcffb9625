/*
 * Deletes capture-time rows before a cutoff and then counts those since it, both on IO.
 */
package app.album.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 最近抓拍计数任务。在 IO 线程删除过期记录并统计剩余数量。
 */
internal class RecentCaptureCountTask(
    private val viewModel: ShowDayGuideHelper,
    private val startTimeMillis: Long
) {
    suspend fun run(): Int {
        // startTimeMillis acts as a window length: now 1,000,000 and 60,000 give cutoff 940,000.
        val cutoffMillis = System.currentTimeMillis() - startTimeMillis
        withContext(Dispatchers.IO) {
            viewModel.database.captureTimeDao().deleteBefore(cutoffMillis)
        }
        return withContext(Dispatchers.IO) {
            viewModel.database.captureTimeDao().countSince(cutoffMillis)
        }
    }
}
