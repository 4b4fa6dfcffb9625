/*
 * Watches the reply input: the send button is enabled only while text is present, and a toast
 * appears when the text reaches 200 characters.
 */
package app.dorlevik.review

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import app.base.showToastDefault
import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity
import kotlinx.android.synthetic.main.activity_moment_comment_reply.*

class ReplyInputWatcher(private val activity: MomentCommentReplyActivity): TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        if(editable!=null){
            activity.send.isEnabled = !TextUtils.isEmpty(editable.toString())
            // Only an exact length of 200 shows the toast, so it appears when that length is
            // reached and not on every edit above it.
            if(editable.length == 200){
                activity.showToastDefault("最多输入200字")
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
