/*
 * Enables the send button only while the watched text is non-empty, and checks this again after
 * every edit.
 */
package app.dorlevik

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.netease.meowcam.ui.dorlevik.UploadVideoActivity
import kotlinx.android.synthetic.main.activity_upload_video.*

internal class SendButtonWatcher2(private val activity: UploadVideoActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable leaves the button in its current state.
        if (s != null) {
            val content: String = s.toString()
            // Text made only of whitespace still enables the button.
            activity.send.isEnabled = !TextUtils.isEmpty(content)
        }
    }
}
