/*
 * Carries out the retouching screen's filter and compare actions, one per mode. Modes 0, 1 and 8
 * work on the GPUImageFilterGroup held by the pet image view: mode 0 saves its top-level plain
 * filters into lastAdjustFilterList, mode 1 rebuilds the group from nested groups plus that saved
 * list, and mode 8 rebuilds it from the plain filters plus curAdjustFilter. Each rebuild ends with
 * updateMergedFilters, assigning the group and updateRenderState(false). The other modes reset
 * filters, toggle compare state, swap the sticker view for the image, or warn that swiping is
 * blocked.
 */
package unnamed

import android.view.View
import android.widget.Toast
import app.init.ViewIds
import app.log.Logger
import com.netease.meowcam.R
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.netease.meowcam.ui.retouch.RetouchCompareView
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.copyFilter
import com.netease.meowcam.ui.retouch.adjustOptionsName
import com.netease.meowcam.ui.retouch.curAdjustFilter
import com.netease.meowcam.ui.retouch.findCachedViewById
import com.netease.meowcam.ui.retouch.imageModifyStatus
import com.netease.meowcam.ui.retouch.lastAdjustFilterList
import com.netease.meowcam.ui.retouch.updateRenderState
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.umeng.analytics.MobclickAgent
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import java.util.HashMap

internal class RetouchFilterAction(
    private val mode: Int,
    private val activity: PhotoRetouchingActivity,
) : Function0<Unit> {

    override fun invoke() {
        when (mode) {
            // 保存滤镜修改
            0 -> {
                val petImageView =
                    activity.findCachedViewById(ViewIds.petImageView) as PetGPUImageView
                // Cleared first so the saved list holds only this confirm's filters, not leftovers
                // from earlier ones.
                petImageView.lastAdjustFilterList.clear()
                val gpuImageView =
                    petImageView.findCachedViewById(ViewIds.gpuImageView) as GPUImageView
                // The cast assumes the view's filter is already a group; any other filter would
                // throw ClassCastException here.
                val filterGroup = gpuImageView.filter as GPUImageFilterGroup
                // Nested groups are skipped. Only the top-level non-group filters are stored, each
                // passed through copyFilter().
                petImageView.lastAdjustFilterList.addAll(
                    filterGroup.filters.filter { it !is GPUImageFilterGroup }
                        .map { it.copyFilter() },
                )
                petImageView.updateRenderState(false)
                val adjustOptions = (activity.findCachedViewById(ViewIds.petImageView) as PetGPUImageView)
                    .adjustOptionsName
                // One confirm_edit event is reported per entry in adjustOptionsName, each logged
                // before it is sent.
                for (option in adjustOptions) {
                    val params = HashMap<String, Any>()
                    params["edit"] = option
                    Logger.logInfo("[report event] eventId confirm_edit params $params")
                    MobclickAgent.onEventObject(activity, "confirm_edit", params)
                }
            }

            // 创建滤镜Group链
            1 -> {
                val petImageView =
                    activity.findCachedViewById(ViewIds.petImageView) as PetGPUImageView
                val filterGroup = GPUImageFilterGroup(null)
                // A plain GPUImageFilter is added when nothing was saved, so the rebuilt group
                // always has at least one non-group filter after the nested ones.
                if (petImageView.lastAdjustFilterList.isEmpty()) {
                    petImageView.lastAdjustFilterList.add(GPUImageFilter())
                }
                val gpuImageView =
                    petImageView.findCachedViewById(ViewIds.gpuImageView) as GPUImageView
                val currentFilter = (gpuImageView.filter as GPUImageFilterGroup)
                // Order matters: nested groups go first and saved filters after. For a current
                // group [G1, A, B] and saved [A', B'], the result is [G1, A', B'].
                filterGroup.filters.addAll(currentFilter.filters.filter { it is GPUImageFilterGroup })
                filterGroup.filters.addAll(
                    petImageView.lastAdjustFilterList,
                )
                // updateMergedFilters() is called once the list is complete and before the group is set on the view.
                filterGroup.updateMergedFilters()
                gpuImageView.filter = filterGroup
                petImageView.updateRenderState(false)
            }

            2 -> {
                (activity.findCachedViewById(ViewIds.petImageView) as PetGPUImageView).resetFilters(false)
            }

            3 -> {
                PhotoRetouchingActivity.updateCompareState(activity, false)
            }

            4 -> {
                (activity.findCachedViewById(ViewIds.stickerView) as StickerView).visibility = View.GONE
                (activity.findCachedViewById(ViewIds.petImageView) as PetGPUImageView).visibility = View.VISIBLE
            }

            5 -> {
                // Compare is entered only when imageModifyStatus is not true, which includes a
                // null value.
                if (!(
                        (activity.findCachedViewById(ViewIds.petImageView) as PetGPUImageView)
                            .imageModifyStatus.value == true
                        )
                ) {
                    PhotoRetouchingActivity.updateCompareState(activity, true)
                }
            }

            // TabMode为Main时提示不能滑动
            6 -> {
                // Only the Main tab mode triggers the event and the long toast; other modes are
                // silent.
                if ((activity.findCachedViewById(ViewIds.retouchTabView) as RetouchTabView).mTabMode.value ==
                    RetouchTabView.TabMode.Main
                ) {
                    Logger.logInfo("[report event] eventId chang_photo_toast params null")
                    MobclickAgent.onEvent(activity, "chang_photo_toast")
                    activity.showToast(activity.getString(R.string.cannot_scroll_in_retouch), Toast.LENGTH_LONG)
                }
            }

            // Hides the compare view and leaves compare state, the same call mode 3 makes without
            // hiding anything.
            7 -> {
                (activity.findCachedViewById(ViewIds.retouchCompare) as RetouchCompareView)
                    .visibility = View.GONE
                PhotoRetouchingActivity.updateCompareState(activity, false)
            }

            // 用当前调整滤镜重建滤镜Group
            8 -> {
                val petImageView =
                    activity.findCachedViewById(ViewIds.petImageView) as PetGPUImageView
                val filterGroup = GPUImageFilterGroup(null)
                val currentFilter = (
                    (petImageView.findCachedViewById(ViewIds.gpuImageView) as GPUImageView).filter
                        as GPUImageFilterGroup
                    )
                // The reverse of mode 1: nested groups are dropped and plain filters kept, then
                // curAdjustFilter or, when it is null, a plain GPUImageFilter is appended. From
                // [G1, A, B] this yields [A, B, cur].
                filterGroup.filters.addAll(currentFilter.filters.filter { it !is GPUImageFilterGroup })
                filterGroup.filters.add(
                    petImageView.curAdjustFilter ?: GPUImageFilter(),
                )
                filterGroup.updateMergedFilters()
                val gpuImageView =
                    petImageView.findCachedViewById(ViewIds.gpuImageView) as GPUImageView
                gpuImageView.filter = filterGroup
                petImageView.updateRenderState(false)
            }
        }
    }
}
