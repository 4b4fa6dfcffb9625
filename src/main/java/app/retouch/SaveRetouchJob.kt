/*
 * Saves the retouched image within a ten-second limit. On failure it shows an error toast. On
 * success it reports a save event with the current filter name, marks the activity saved and, 800
 * ms later, opens RetouchSaveActivity on the new file. Loading is turned off on every path: after
 * the save result arrives, or in the catch.
 */
package app.retouch

import app.init.ViewIds
import app.text.AppHelper
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.filterIdList
import com.netease.meowcam.ui.retouch.stickerIdList
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.netease.meowcam.ui.retouch.RetouchFilterView
import com.netease.meowcam.ui.retouch.RetouchSaveActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.withTimeout

class SaveRetouchJob(private val handler: SaveClickListener) {

    suspend fun run() {
        val activity = handler.activity
        try {
            // After 10 000 ms, withTimeout cancels the save and throws
            // TimeoutCancellationException; because that is an Exception, the catch below reports
            // it as a failed save.
            withTimeout(10_000) {
                val deferred = PhotoRetouchingActivity.saveImageAsync(activity)
                val filePath = deferred.await()
                activity.setLoading(false)
                // A null or empty path counts as a failed save, and nothing is reported or opened.
                if (filePath.isNullOrEmpty()) {
                    activity.showErrorToast("保存失败")
                } else {
                    val module = AppHelper.newMapWithEntry("module", "修图")
                    val retouchFilterTab = activity.findCachedView(ViewIds.retouchFilterTab) as RetouchFilterView
                    val currFilter = retouchFilterTab.currFilter
                    // With no filter selected, the event records the name 无.
                    val filterName = currFilter?.name ?: "无"
                    module["filter"] = filterName
                    AppHelper.appendMapAndLog(StringBuilder().append("[report event] eventId ")
                            .append("save"), " params ", module)
                    MobclickAgent.onEventObject(activity, "save", module)
                    activity.showToastDefault("保存成功")
                    activity.isSaved = true
                    // RetouchSaveActivity opens 800 ms after the success toast, using request code
                    // 1001, the same one SaveClickListener passes on its direct path.
                    activity.postDelayed(800L) {
                        val petGpuImageView = activity.findCachedView(ViewIds.petImageView) as PetGPUImageView
                        RetouchSaveActivity.start(activity, filePath, !activity.isFromAlbum, petGpuImageView.filterIdList,
                                petGpuImageView.stickerIdList, 1001)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity.setLoading(false)
            activity.showErrorToast("保存失败")
        }
    }
}
