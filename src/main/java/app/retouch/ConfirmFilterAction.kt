/*
 * Applies a confirmed filter to the pet image view and refreshes it. It logs and sends a
 * confirm_filter analytics event with the filter name. It then passes the id to the presenter and
 * records it in the view's filterIdList.
 */
package app.retouch

import app.init.ViewIds
import app.log.Logger
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.netease.meowcam.ui.retouch.filterIdList
import com.umeng.analytics.MobclickAgent

class ConfirmFilterAction(
    private val activity: PhotoRetouchingActivity
) : (GPUImageFilter, String, Int) -> Unit {

    override fun invoke(
        filter: GPUImageFilter,
        filterName: String,
        filterId: Int
    ) {
        val petImageView = activity.findViewById<PetGPUImageView>(ViewIds.petImageView)
        petImageView.currentFilter = filter
        petImageView.refreshFilter(false)

        val params = hashMapOf<String, Any>("filter" to filterName)
        Logger.d("[report event] eventId confirm_filter params $params")
        MobclickAgent.onEventObject(activity, "confirm_filter", params)

        PhotoRetouchingActivity.presenterFor(activity).setReportFilterId(filterId)
        // A single call never adds a negative id or an id that filterIdList already contains.
        if (filterId >= 0 && !activity.findViewById<PetGPUImageView>(ViewIds.petImageView)
                .filterIdList.contains(filterId)
        ) {
            activity.findViewById<PetGPUImageView>(ViewIds.petImageView)
                .filterIdList.add(filterId)
        }
    }
}
