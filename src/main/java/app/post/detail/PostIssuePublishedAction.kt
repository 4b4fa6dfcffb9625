/*
 * Flags the issue activity as issued when a post is published.
 */
package app.post.detail

import com.netease.meowcam.model.Post

class PostIssuePublishedAction(val holder: PublishClickHandler) : (Post) -> Unit {
  override fun invoke(res: Post) {
    holder.activity.issued = true
  }
}
