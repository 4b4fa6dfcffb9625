/*
 * Handles a tap on a photo. The photo becomes the activity's photoIndex, the gallery jumps to it,
 * the photo info and indicator update, and a click event is logged and sent to the analytics SDK
 * with a fixed path value.
 */
package app.dorlevik.review

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import com.netease.meowcam.model.TimelinePhoto
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

/**
 * 点击photoList回调
 */
class PhotoSelectAction(private val activity: CatPhotoReviewActivity) : (TimelinePhoto) -> Unit {
    override fun invoke(photo: TimelinePhoto) {
        // 设置新位置
        activity.photoIndex = activity.photoListAdapterOf().currentList?.indexOf(photo) ?: 0
        val count = activity.galleryAdapterOf().itemCount
        if (activity.photoIndex in 0 until count) {
            val layoutManager = activity.findViewById<RecyclerView>(ViewIds.galleryList).layoutManager as LinearLayoutManager
            // Offset 0 puts the selected item flush against the gallery's start edge.
            layoutManager.scrollToPositionWithOffset(activity.photoIndex, 0)
        }
        activity.refreshPhotoInfo()
        // A full photo-changed notification is sent only when the tapped index equals
        // pendingIndex.
        if (activity.pendingIndex == activity.photoIndex) {
            activity.notifyPhotoChanged()
        }
        activity.indicator.value = activity.photoIndex

        val eventId = "miao_photo_detail_click"
        val params = HashMap<String, Any>()
        params["path"] = "照片列表页"
        Log.d("Report", "[report event] eventId $eventId params $params")
        MobclickAgent.onEventObject(activity, eventId, params)
    }
}
