/*
 * Keeps the issue screen's stored title and publish state in step with the title field after each
 * edit.
 */
package app.post.detail

import android.text.Editable
import android.text.TextWatcher
import com.netease.meowcam.ui.topic.post.PostIssueActivity

class TitleTextWatcher(
    private val activity: PostIssueActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            //存储标题
            activity.titleText = s.toString()
            //状态更新
            activity.updatePublishState()
            // Warns on every change while the title is 56 characters or longer, not only at the
            // moment it reaches the limit.
            if(s.length >= 56){
                activity.showToastDefault("标题字数已达上限")
            }
        }
    }
}
