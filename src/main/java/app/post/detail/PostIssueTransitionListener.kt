/*
 * Scrolls the media list to the current position when a transition starts, so the target item is
 * laid out.
 */
package app.post.detail

import android.transition.Transition
import app.dialog.TransitionListenerBase
import com.netease.meowcam.ui.topic.post.PostIssueActivity

class PostIssueTransitionListener(val activity: PostIssueActivity) : TransitionListenerBase() {
  override fun onTransitionStart(transition: Transition) {
    activity.mediaList.scrollToPosition(activity.currentPosition)
  }
}
