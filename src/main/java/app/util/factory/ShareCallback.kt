/*
 * Share dialog callbacks for a post. Choosing a platform refreshes the post's like state through
 * the given LikeStateAction, opening a path reports a share event, and toasts go to
 * showDescription. Error, cancel and success do nothing.
 */
package app.util.factory

import app.base.BaseActivity
import app.util.common.reportShareEvent
import app.util.common.showDescription
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.video.VideoPreviewActivity

class ShareCallback(
    private val post: Post,
    private val stateObserver: LikeStateAction,
    owner: VideoPreviewActivity.ShareClickListener
) : app.share.dialog.ShareUrlDialog.ShareCallback{
    override fun onShareError(reason: String, extra: String?, activity: BaseActivity) {}

    override fun onOpenPath(pathName: String, pathParam: String, topicId: String, activity: BaseActivity) {
        reportShareEvent(pathName, pathParam, topicId, activity)
    }

    override fun onPlatformSelected(platformName: String) {
        // The refetch happens when a platform is chosen, because onShareSuccess is empty.
        stateObserver.observeLikeState()
    }

    override fun onShareCancel(extra: String?, activity: BaseActivity) {}

    override fun onShareSuccess(extra: String?, activity: BaseActivity) {}

    override fun onShowToast(desc: String, activity: BaseActivity) {
        showDescription(desc, activity)
    }
}
