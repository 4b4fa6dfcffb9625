/*
 * Gathers which adjustment filters and stickers the retouch screen uses, reports them as analytics
 * events, then starts saving the filtered photo. invoke reads the filter stack from the
 * GPUImageView cached inside the PetGPUImageView and marks each recognised filter type in that
 * view's adjustEventMap. It sends edit_use and paster_use through MobclickAgent only when the
 * matching map holds entries. The save runs afterwards through WatermarkSaveHandler, with a
 * SaveBitmapHandler that holds this object, whose saveCallback is where observers read the
 * outcome.
 */
package app.retouch

import android.view.View
import com.netease.meowcam.ui.retouch.adjustEventMap
import com.netease.meowcam.ui.retouch.stickerEventMap
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.netease.meowcam.ui.retouch.RetouchFilterView
import com.umeng.analytics.MobclickAgent
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import app.init.ViewIds
import app.log.Logger
import app.util.common.runOnPreDraw
import app.image.optimise.OptimiseFilter

class ApplyFilterAndReport(val activity: PhotoRetouchingActivity, private val scope: CoroutineScope) : Function0<Unit> {
    /**
     * The saved file's path once the media scanner has it (SavePathAction), null when saving failed.
     */
    val saveCallback = MutableLiveData<String?>()

    override fun invoke() {
        val filterTab = activity.findViewById<View>(ViewIds.retouchFilterTab) as RetouchFilterView
        // This is the filter chosen in the filter tab; it goes to WatermarkSaveHandler below and
        // is separate from the adjustment filters walked in the loop.
        val activeSlot = filterTab.newGPUImageFilter
        val imageView = activity.findViewById<PetGPUImageView>(ViewIds.petImageView)
        val callback = SaveBitmapHandler(this)
        val uiGroup = imageView.findCachedView(ViewIds.gpuImageView)
        // Both casts throw ClassCastException if the cached view is not a GPUImageView or its
        // filter is not a GPUImageFilterGroup, so a filter group must be in place before saving.
        val imageView2 = uiGroup as GPUImageView
        val stackGroup = imageView2.filter
        val group = stackGroup as GPUImageFilterGroup
        val filters = group.filters
        // Record which adjustment filters are in use for the analytics event
        for (item in filters) {
            // The nested checks act like a when over the type, so each filter sets at most one
            // key: a GPUImageContrastFilter sets contrast and stops, and OptimiseFilter is
            // recorded as blur. Only the group's direct children are checked, and a repeated type
            // rewrites the same key. Nothing here clears adjustEventMap, so keys set by earlier
            // calls remain.
            if (item !is jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter) {
                if (item !is jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter) {
                    if (item !is jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter) {
                        if (item !is jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter) {
                            if (item !is jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter) {
                                if (item is OptimiseFilter) {
                                    imageView.adjustEventMap.put("blur", "有")
                                }
                            } else {
                                imageView.adjustEventMap.put("dark_corner", "有")
                            }
                        } else {
                            imageView.adjustEventMap.put("sharp", "有")
                        }
                    } else {
                        imageView.adjustEventMap.put("saturation", "有")
                    }
                } else {
                    imageView.adjustEventMap.put("contrast", "有")
                }
            } else {
                imageView.adjustEventMap.put("lightness", "有")
            }
        }
        // An empty map means no tracked adjustment was found now or before, so edit_use is not
        // sent.
        if (imageView.adjustEventMap.isNotEmpty()) {
            val it = imageView.context
            val applicationContext = it.applicationContext
            val adjustEventMap = imageView.adjustEventMap
            Logger.logInfo("[report event] eventId ${"edit_use"} params $adjustEventMap")
            if (adjustEventMap != null) {
                MobclickAgent.onEventObject(applicationContext, "edit_use", adjustEventMap)
            } else {
                MobclickAgent.onEvent(applicationContext, "edit_use")
            }
        }
        // Sticker usage is not computed here; paster_use sends whatever the image view has already
        // collected.
        if (imageView.stickerEventMap.isNotEmpty()) {
            val it2 = imageView.context
            val applicationContext3 = it2.applicationContext
            val stickerEventMap = imageView.stickerEventMap
            Logger.logInfo("[report event] eventId ${"paster_use"} params $stickerEventMap")
            if (stickerEventMap != null) {
                MobclickAgent.onEventObject(applicationContext3, "paster_use", stickerEventMap)
            } else {
                MobclickAgent.onEvent(applicationContext3, "paster_use")
            }
        }
        // Both events are sent before this save is queued, so they go out even if the save later
        // fails.
        imageView.runOnPreDraw(
            action = WatermarkSaveHandler(imageView, activeSlot, callback)
        )
    }
}
