/*
 * Handles a click on the preview-more control. It logs and reports an analytics event, then either
 * warns that the photo limit is reached or sends the gathered photos and descriptions back to the
 * caller and closes the upload screen.
 */
package app.dorlevik

import android.app.Activity
import android.content.Intent
import android.view.View
import app.log.Logger
import app.base.showToastDefault
import com.netease.meowcam.ui.dorlevik.UploadPhotoActivity
import com.umeng.analytics.MobclickAgent
import java.io.Serializable

/**
 * "预览更多"点击：上报事件；已选照片数达到 [maxPhotoCount] → 提示，
 * 否则把当前照片列表 + 描述打包进 result intent 返回并结束页面。
 */
internal class PreviewMoreClickListener(
    private val activity: UploadPhotoActivity,
    private val maxPhotoCount: Int,
) : (android.view.View) -> Unit {

	override fun invoke(v: android.view.View) {
		Logger.log("[report event] eventId miao_upload_preview_more params null")
		MobclickAgent.onEvent(activity, "miao_upload_preview_more")
		// Without an adapter the click only logs and reports the event.
		val adapter = activity.adapter ?: return
		// 累计已选照片数。
		val total = adapter.data.sumOf { it.urls.size }
		// Groups holding 3 and 6 urls give a total of 9. With maxPhotoCount 9 the toast shows and
		// nothing is returned.
		if (total >= maxPhotoCount) {
			showToastDefault(activity, "一次最多只能上传${maxPhotoCount}张照片")
		} else {
			val intent = Intent()
			val photos = mutableListOf<String>()
			val desc = hashMapOf<String, String?>()
			adapter.data.forEach {
				photos.addAll(it.urls)
				// Descriptions are keyed by each group's date. If two groups share a date, the
				// later group's content wins.
				desc[it.date] = it.content
			}
			intent.putExtra("photos", photos as Serializable)
			intent.putExtra("desc", desc as Serializable)
			// The extras go back under RESULT_CANCELED, so the caller has to read them for that
			// result code.
			activity.setResult(Activity.RESULT_CANCELED, intent)
			activity.finish()
		}
	}
}
