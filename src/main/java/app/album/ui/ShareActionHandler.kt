/*
 * Share dialog callback for a post. Picking a platform re-observes the post's state through
 * postStateAction, and opening a path reports a share event. Toast requests are shown through
 * showDescription. The success, error and cancel callbacks have empty bodies.
 */
package app.album.ui

import app.base.BaseActivity
import app.share.dialog.ShareUrlDialog
import app.util.common.reportShareEvent
import app.util.common.showDescription
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.album.SharePost

internal class ShareActionHandler(

        private val post: Post,
        private val postStateAction: PostStateAction,
        handler: SharePost
) : ShareUrlDialog.ShareCallback {

    override fun onPlatformSelected(platformName: String) {
        // observeState registers a fresh observer on each call, so every platform pick adds one
        // more.
        postStateAction.observeState()
    }

    override fun onShareSuccess(topicId: String?, activity: BaseActivity) {
    }

    override fun onOpenPath(pathName: String, pathParam: String, topicId: String, activity: BaseActivity) {
        reportShareEvent(pathName, pathParam, topicId, activity)
    }

    override fun onShareError(reason: String, desc: String?, activity: BaseActivity) {
    }

    override fun onShowToast(desc: String, activity: BaseActivity) {
        showDescription(desc, activity)
    }

    override fun onShareCancel(topicId: String?, activity: BaseActivity) {
    }
}
