/*
 * Adapts share dialog callbacks for a topic screen: toast text goes to showDescription, opened
 * paths are passed unchanged to reportShareEvent, and picking a platform makes the delegate
 * observe post state. The success, cancel and error callbacks do nothing, so those outcomes are
 * not reported from here.
 */
package app.topic.ui

import app.base.BaseActivity
import app.share.dialog.ShareUrlDialog
import app.util.common.reportShareEvent
import app.util.common.showDescription

class TopicActionCallback(private val delegate: PostStateObserverAction) : ShareUrlDialog.ShareCallback {
    override fun onShareSuccess(platform: String?, activity: BaseActivity) {}
    override fun onShowToast(desc: String, activity: BaseActivity) {
        showDescription(desc, activity)
    }

    override fun onPlatformSelected(platformName: String) {
        delegate.observePostState()
    }

    override fun onShareCancel(platform: String?, activity: BaseActivity) {}
    override fun onShareError(reason: String, extra: String?, activity: BaseActivity) {

    }

    override fun onOpenPath(
        pathName: String,
        pathParam: String,
        topicId: String,
        activity: BaseActivity
    ) {
        reportShareEvent(pathName, pathParam, topicId, activity)
    }

}
