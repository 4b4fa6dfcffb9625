/*
 * Hide callback that hands control to the activity's input change.
 */
package app.post.detail

import com.netease.meowcam.ui.topic.post.PostDetailActivity

class PostDetailHideAction(val activity: PostDetailActivity) : () -> Unit {
  override fun invoke() {
    activity.changeInput()
  }
}
