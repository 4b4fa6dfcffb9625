/*
 * Share-dialog callback for a post. Opening a path reports a share event, choosing a platform
 * starts a fresh observation of the post's state through the subscriber, and toast text goes
 * through showDescription. Success, cancel and error do nothing.
 */
package app.topic.ui

import app.base.BaseActivity
import app.share.dialog.ShareUrlDialog
import app.util.common.reportShareEvent
import app.util.common.showDescription
import com.netease.meowcam.model.Post

class PostShareCallback(
    actionHandler: PostActionHandler,
    private val post: Post,
    private val stateHandler: PostStateSubscriber
) : ShareUrlDialog.ShareCallback {

    override fun onOpenPath(pathName: String, pathParam: String, topicId: String, activity: BaseActivity) {
        reportShareEvent(pathName, pathParam, topicId, activity)
    }

    override fun onShareSuccess(path: String?, activity: BaseActivity) {}

    /**
     * Each pick registers another observer, so repeated picks on one dialog stack observers on the
     * fragment.
     */
    override fun onPlatformSelected(platformName: String) {
        stateHandler.subscribePostState()
    }

    override fun onShareCancel(path: String?, activity: BaseActivity) {}

    override fun onShowToast(desc: String, activity: BaseActivity) {
        showDescription(desc, activity)
    }

    override fun onShareError(reason: String, message: String?, activity: BaseActivity) {}
}
