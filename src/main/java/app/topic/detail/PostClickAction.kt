/*
 * Handles taps on a post in the topic detail list by action type: 0 opens the post detail page, 1
 * opens it scrolled to the bottom, 2 opens the video preview and 4 opens the share dialog, while
 * any other value does nothing more. The tapped position is stored on the fragment first, for
 * every action type. When sharing, choosing a platform fetches the post's state again and writes
 * it back into the adapter row at that position.
 */
package app.topic.detail

import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.database.model.ResourceStatus
import app.share.dialog.ShareUrlDialog
import app.util.common.reportShareEvent
import app.util.common.showDescription
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState
import com.netease.meowcam.ui.topic.post.PostDetailActivity
import com.netease.meowcam.ui.video.VideoPreviewActivity

/**
 * 点击帖子主体
 */
class PostClickAction(private val fragment: TopicDetailFragment) : Function3<Int, Int, Post, Unit> {
    override fun invoke(actionType: Int, position: Int, post: Post) {
        fragment.pendingPosition = position
        when (actionType) {
            0 -> {
                // Posts still uploading (temp 2) or of cate 4 never open the detail page.
                if (post.tempFlag != 2 && post.cate != 4) {
                    PostDetailActivity.start(fragment, post.postId, "from_topic_detail", isFromFeed = false, scrollToBottom = false, requestCode = 2004)
                }
            }
            //评论
            1 -> {
                // Same guard as type 0; only scrollToBottom differs, set to true here.
                if (post.tempFlag != 2 && post.cate != 4) {
                    PostDetailActivity.start(fragment, post.postId, "from_topic_detail", isFromFeed = false, scrollToBottom = true, requestCode = 2004)
                }
            }
            2 -> {
                // Neither the upload nor the cate guard applies here, and the request code 2001
                // differs from the detail page's 2004.
                VideoPreviewActivity.start(fragment, post, from = "from_topic_detail", REQUEST_CODE = 2001)
            }
            //分享
            4 -> {
                // A post still uploading (temp 2) cannot be shared.
                if (post.tempFlag == 2) {
                    return
                }
                // Built here but run only from onPlatformSelected. It observes with the fragment
                // as lifecycle owner. On success it updates row position with the returned
                // PostState, an error shows its message as a toast, and other statuses do nothing.
                val refresher = {
                    //刷新帖子状态
                    fragment.postViewModel.fetchPostState(post.postId).observe(fragment, Observer {
                        when (it.status) {
                            ResourceStatus.SUCCESS -> {
                                (it.data as PostState?)?.let {
                                    fragment.postAdapter.updatePostState(position, it, false)
                                }
                            }
                            ResourceStatus.ERROR -> {
                                fragment.showToast(it.message.toString())
                            }
                            else -> {

                            }
                        }
                    })
                }
                // Without shareInfo no dialog is shown; a missing topic title is passed on as an
                // empty string.
                if (post.shareInfo == null) return
                val dialog = ShareUrlDialog.newTopicInstance(fragment.activity as BaseActivity, post.shareInfo!!, 1, post.topic?.title
                        ?: "", post.user.nickname,
                        "话题详情页",
                        post.topicId
                )
                dialog.setCallback(object : ShareUrlDialog.ShareCallback {
                    override fun onOpenPath(pathName: String, pathParam: String, topicId: String, activity: BaseActivity) {
                        reportShareEvent(pathName, pathParam, topicId, activity)
                    }

                    override fun onShowToast(desc: String, activity: BaseActivity) {
                        showDescription(desc, activity)
                    }

                    // Error, cancel and success need no handling here; only choosing a platform
                    // triggers the state refresh.
                    override fun onShareError(reason: String, detail: String?, activity: BaseActivity) {}

                    override fun onShareCancel(detail: String?, activity: BaseActivity) {}

                    override fun onShareSuccess(detail: String?, activity: BaseActivity) {}

                    override fun onPlatformSelected(platformName: String) {
                        refresher()
                    }
                })
                dialog.show(fragment.childFragmentManager, "share")
            }
        }
    }
}
