/*
 * Keeps the send button enabled only while the description field holds text, re-checking after
 * every edit.
 */
package app.dorlevik

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import app.init.ViewIds
import com.netease.meowcam.ui.dorlevik.UploadPhotoActivity

/**
 * 描述输入框 TextWatcher：文字非空 → 发送按钮可点，否则禁用。
 */
internal class SendButtonWatcher(
    private val activity: UploadPhotoActivity,
) : TextWatcher {

	/**
	 * Only the text after a change matters, so the two other callbacks do nothing.
	 */
	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

	override fun afterTextChanged(s: Editable?) {
		// A null Editable leaves the button in whatever state it had.
		s ?: return
		activity.findViewById<TextView>(ViewIds.send).isEnabled =
			!TextUtils.isEmpty(s.toString())
	}
}
