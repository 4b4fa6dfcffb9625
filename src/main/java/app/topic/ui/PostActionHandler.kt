/*
 * Routes an action code from the topic post list to a screen. Codes 0 and 1 open
 * PostDetailActivity with request code 2004, code 2 opens VideoPreviewActivity with 2001, and code
 * 4 shows a share dialog. Whatever the code, the position is stored on the fragment first.
 */
package app.topic.ui

import app.base.BaseActivity
import app.share.dialog.ShareUrlDialog
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.topic.post.PostDetailActivity
import com.netease.meowcam.ui.video.VideoPreviewActivity

class PostActionHandler(internal val fragment: TopicPostFragment) : Function3<Int, Int, Post, Unit> {

    override fun invoke(
        action: Int,
        position: Int,
        post: Post
    ) {
        // The position is stored even for codes with no branch, such as 3, so the fragment holds
        // the last tapped position in every case.
        fragment.pendingPostPosition = position
        when (action) {
            0 -> {
                // postType 为 2 的帖子不进入详情页
                if (post.tempFlag != 2) {
                    PostDetailActivity.start(fragment,
                        post.postId,
                        "from_topic_detail",
                        false,
                        false,
                        2004)
                }
            }
            // Same as code 0 except that the fifth argument is true; the tempFlag check guards the
            // call without braces.
            1 -> {
                if (post.tempFlag != 2)
                    PostDetailActivity.start(fragment,
                        post.postId,
                        "from_topic_detail",
                        false,
                        true,
                        2004)
            }
            2 -> {
                VideoPreviewActivity.start(
                    fragment,
                    post, "from_topic_detail",
                    2001
                )
            }

            4 -> {
                // It is built before the shareInfo check, so it is created even when a post
                // without shareInfo shows no dialog.
                val updateObserver = PostStateSubscriber(this, post, position)
                // The cast requires the fragment to sit in a BaseActivity.
                post.shareInfo?.let { shareInfo ->
                    ShareUrlDialog.newTopicInstance(
                        (fragment.activity as BaseActivity),
                        shareInfo,
                        1,
                        post.topic?.title ?: "",
                        post.user.nickname,
                        "话题详情页",
                        post.topicId
                    ).also { dialog ->
                        dialog.setCallback(
                            PostShareCallback(
                                this,
                                post,
                                updateObserver
                            )
                        )
                        dialog.show(fragment.childFragmentManager, "share")
                    }
                }
            }
        }

    }
}
