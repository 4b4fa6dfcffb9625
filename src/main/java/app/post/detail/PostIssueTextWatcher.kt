/*
 * Reacts to edits in the post content field by notifying the issue activity after every change,
 * and shows a limit toast when the text reaches 1000 characters.
 */
package app.post.detail

import android.text.Editable
import android.text.TextWatcher
import com.netease.meowcam.ui.topic.post.PostIssueActivity

class PostIssueTextWatcher(val activity: PostIssueActivity) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        if (editable == null) return
        activity.onPostContentChanged()
        // The check is equality, so the toast appears only at exactly 1000; lengths of 999 or 1001
        // show nothing.
        if (editable.length == 1000) {
            activity.showToastDefault("最多输入1000字")
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
