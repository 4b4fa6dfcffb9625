/*
 * Sends the scan time, count and type as JSON through the view model's API as event 5, and waits
 * for the reply.
 */
package app.album.ui

import com.netease.meowcam.ui.album.PhotoReorganizeViewModel
import app.util.common.toJson
import kotlinx.coroutines.CoroutineScope

class ReportAlbumScanCoroutine(
    private val viewModel: PhotoReorganizeViewModel,
    private val time: Long,
    private val count: Int,
    private val type: Int,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            viewModel.api.reportEvent(
                5,
                toJson(PhotoReorganizeViewModel.AlbumScanReportData(time, count, type)) ?: "",
            ).await()
        } catch (e: Exception) {
            // A failed report is only printed, so it does not propagate to the caller.
            e.printStackTrace()
        }
    }
}
