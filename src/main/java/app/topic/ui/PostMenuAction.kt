/*
 * Turns a menu action code, a list position and a post from TopicSquareFragment into one
 * navigation step. Codes 0 and 1 open PostDetailActivity with the same arguments except the final
 * boolean. Code 2 opens VideoPreviewActivity, and code 4 opens a share dialog. Any other code does
 * nothing.
 */
package app.topic.ui

import app.base.BaseActivity
import app.share.dialog.ShareUrlDialog
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.topic.post.PostDetailActivity
import com.netease.meowcam.ui.video.VideoPreviewActivity

// 根据操作类型打开帖子详情、视频预览或分享弹窗
class PostMenuAction(internal val fragment: TopicSquareFragment) :
    (Int, Int, Post) -> Unit {
    override fun invoke(action: Int, position: Int, post: Post) {
        when (action) {
            0 -> {
                PostDetailActivity.start(
                    fragment.activity!!,
                    post.id,
                    "from_topic_square",
                    true,
                    false
                )
            }

            1 -> {
                PostDetailActivity.start(
                    fragment.activity!!,
                    post.id,
                    "from_topic_square",
                    true,
                    true
                )
            }

            2 -> {
                // Request code 2001 is one of the codes that TopicPostFragment.onActivityResult
                // handles.
                VideoPreviewActivity.start(
                    fragment.activity!!,
                    post,
                    "from_topic_square",
                    2001
                )
            }

            4 -> {
                // A post without shareInfo opens no dialog. Inside run, this refers to the share
                // info, so the action object has to be passed with a qualified this.
                post.shareInfo?.run {
                    val callback =
                        PostStateObserverAction(
                            this@PostMenuAction,
                            post,
                            position
                        )
                    // The topic title falls back to an empty string when the post has no topic.
                    val dialog = ShareUrlDialog.newTopicInstance(
                        fragment.activity as BaseActivity,
                        post.shareInfo,
                        1,
                        post.topic?.title ?: "",
                        post.user.nickname,
                        "\u8bdd\u9898\u5e7f\u573a",
                        post.topicId
                    )
                    dialog.setCallback(TopicActionCallback(callback))
                    dialog.show(fragment.childFragmentManager, "share")
                }
            }
        }
    }
}
