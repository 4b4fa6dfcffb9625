/*
 * Routes share-dialog callbacks for a post. Choosing a platform re-fetches the post state through
 * the refresher, and toast and open-path requests go to shared helpers. Success, cancel and error
 * callbacks do nothing.
 */
package app.post.detail

import app.base.BaseActivity
import app.share.dialog.ShareUrlDialog.ShareCallback
import app.util.common.reportShareEvent
import app.util.common.showDescription

class ShareCallbackAdapter(val owner:PostDetailRefresher):ShareCallback {

    /**
     * The refresh runs when a platform is picked, not on success, so the state is re-fetched even
     * if the share is later cancelled or fails.
     */
    override fun onPlatformSelected(platformName: String) {
        owner.refreshPost()
    }

    override fun onShareSuccess(detail: String?, activity: BaseActivity) {

    }

    override fun onShareCancel(detail: String?, activity: BaseActivity) {

    }

    override fun onShareError(reason: String, detail: String?, activity: BaseActivity) {

    }

    override fun onShowToast(desc: String, activity: BaseActivity) {
        showDescription(desc, activity)
    }

    override fun onOpenPath(pathName: String, pathParam: String, topicId: String, activity: BaseActivity) {
        reportShareEvent(pathName, pathParam, topicId, activity)
    }
}
