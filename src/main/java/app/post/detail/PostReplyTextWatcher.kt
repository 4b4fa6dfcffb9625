/*
 * Enables send only for non-empty input and shows a limit toast at 200 characters.
 */
package app.post.detail

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.netease.meowcam.ui.topic.post.PostReplyActivity

class PostReplyTextWatcher(val activity: PostReplyActivity) : TextWatcher {

  override fun afterTextChanged(s: Editable?) {
    s?.let {
      activity.send.isEnabled = !TextUtils.isEmpty(s.toString())
      // The toast fires only when the length is exactly 200, not on every later change.
      if (it.length == 200) {
        activity.showToastDefault("最多输入200字")
      }
    }
  }

  override fun beforeTextChanged(
    s: CharSequence?,
    start: Int,
    count: Int,
    after: Int
  ) {
  }

  override fun onTextChanged(
    s: CharSequence?,
    start: Int,
    before: Int,
    count: Int
  ) {
  }
}
