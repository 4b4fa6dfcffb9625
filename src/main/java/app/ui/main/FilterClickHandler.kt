/*
 * Applies a filter picked from one of two panels to the GPU preview views and reports the click to
 * analytics. filterPanel1 acts only when the controller does not report a front camera, and
 * filterPanel2 only when it does. Each panel loads a frame overlay first and sets a GPU filter
 * only when no frame data results. The filter is then shown on the switch view, or stored as
 * pendingFilter if that view is not ready.
 */
package app.ui.main

import android.view.View
import app.database.model.Resource
import app.filter.FilterGroup
import app.text.AppHelper
import com.netease.meowcam.R
import com.netease.meowcam.model.Filter
import com.netease.meowcam.ui.main.CameraRatioView
import com.netease.meowcam.ui.main.FilterSwitchView
import com.netease.meowcam.ui.main.GPUImageVideoView
import com.netease.meowcam.ui.main.MainActivity
import com.umeng.analytics.MobclickAgent
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class FilterClickHandler(private val owner: MainActivity.FilterPanelObserver, res: Resource<*>?) : (FilterGroup, Filter, Float, Boolean) -> Unit {

    override fun invoke(filterGroup: FilterGroup,filter: Filter,intensity: Float,defaultFilter: Boolean) {
        // Clicks whose built filter is exactly the plain GPUImageFilter class go unreported. Any
        // subclass sends a "filter_click" event with the name, module and default flag.
        if (filterGroup.buildFilter()::class.java != GPUImageFilter::class.java) {
            val params = HashMap<String, Any>()
            params["filter"] = filter.name
            params["module"] = "拍照"
            params["default_filter"] = if (defaultFilter) "否" else "是"
            AppHelper.logConcatWithHashMap("[report event] eventId ", "filter_click", " params ", params)
            MobclickAgent.onEventObject(owner.activity.applicationContext, "filter_click", params)
        }
        val mCameraPanel: CameraRatioView =
            owner.activity.findViewById(R.id.ratio)
        // The ratio view is re-enabled on every click, before either panel branch can return
        // early.
        mCameraPanel.isEnabled = true
        when (owner.panelView.id) {
            R.id.filterPanel1 ->
                run {
                    // This returns only from run, so the panel does nothing more while the front
                    // camera is active.
                    if (owner.activity.cameraController?.isFrontCamera() == true) return@run

                    // The aspect ratio is the preview view's width over its height, so 1080 by
                    // 1440 gives 0.75.
                    FilterFrameLoader.load(
                        owner.activity,
                        filter.frameName,
                        filterGroup.frameData,
                        owner.activity.findViewById<GPUImageVideoView>(R.id.gpuImageView).width * 1.0f / owner.activity.findViewById<GPUImageVideoView>(R.id.gpuImageView).height
                    )

                    // When the loader holds frame data, the view's GPU filter is left unchanged.
                    if (!FilterFrameLoader.hasData()) {
                        owner.activity.findViewById<GPUImageVideoView>(R.id.gpuImageView).setFilter(filterGroup.buildFilter())
                    }
                    if (owner.activity.filterSwitchReady){
                        (owner.activity.findViewById<View>(R.id.filterSwitchView) as FilterSwitchView).showFilter(filter)
                    } else {
                        // The filter is stored on the activity instead of shown, because the
                        // switch view is not ready.
                        owner.activity.pendingFilter = filter
                    }
                }

            R.id.filterPanel2 -> {
                run {
                    // This mirrors the first panel and acts only when the controller reports a
                    // front camera.
                    if (owner.activity.cameraController?.isFrontCamera() != true) return@run
                    // The aspect ratio still comes from gpuImageView, not gpuImageView2.
                    FilterFrameLoader.load(
                        owner.activity,
                        filter.frameName,
                        filterGroup.frameData,
                        owner.activity.findViewById<GPUImageVideoView>(R.id.gpuImageView).width * 1.0f / owner.activity.findViewById<GPUImageVideoView>(R.id.gpuImageView).height
                    )

                    if (!FilterFrameLoader.hasData()) {
                        // The new filter goes to gpuImageView2, while gpuImageView gets the
                        // controller's current cloned filter.
                        owner.activity.findViewById<GPUImageVideoView>(R.id.gpuImageView2).setFilter(filterGroup.buildFilter())
                        owner.activity.findViewById<GPUImageVideoView>(R.id.gpuImageView).setFilter(owner.activity.filterController().currCloneGPUImageFilter)
                    }
                    if (owner.activity.filterSwitchReady){
                        (owner.activity.findViewById<View>(R.id.filterSwitchView) as FilterSwitchView).showFilter(filter)
                    } else {
                        owner.activity.pendingFilter = filter
                    }
                }
            }
        }
    }
}
