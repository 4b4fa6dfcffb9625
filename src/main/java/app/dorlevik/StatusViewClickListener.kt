/*
 * Makes a click anywhere on the status overlay act as a retry, using the callback set at click
 * time.
 */
package app.dorlevik

import android.view.View
import com.netease.meowcam.ui.dorlevik.UploadPhotoStatusView

/**
 * 状态覆盖层点击：转发给 statusView 的 retry 回调（未设置则忽略）。
 */
internal class StatusViewClickListener(
    private val statusView: UploadPhotoStatusView,
) : (View) -> Unit {

	override fun invoke(v: View) {
		statusView.retryClickListener?.invoke()
	}
}
