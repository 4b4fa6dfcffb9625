/*
 * Routes ShareDialog callbacks to the save activity's UI. Messages and a missing client are shown
 * as toasts, and the loading dialog is shown on showLoading and closed on error, finish and
 * dismissLoading. The start of an upload sets uploadStarted and asks the notification guide to
 * check whether to show itself.
 */
package app.retouch

import app.share.dialog.ShareDialog
import com.netease.meowcam.ui.retouch.RetouchSaveActivity

class SaveActionListener(private val activity: RetouchSaveActivity) :
    ShareDialog.ShareCallback {
    override fun onStart() {
    }

    override fun showMessage(desc: String, value: String?) {
        activity.showToastDefault(desc)
    }

    override fun showLoading() {
        activity.showLoadingDialog()
    }

    /**
     * The reason and tip are not displayed; an error only closes the loading dialog.
     */
    override fun onError(reason: String, tip: String?) {
        activity.dismissLoadingDialog()
    }

    override fun onFinish() {
        activity.dismissLoadingDialog()
    }

    override fun onUploadStart() {
        activity.uploadStarted = true
        activity.notificationGuide.value.checkAndShowGuide()
    }

    override fun onCancel() {

    }

    override fun onDismiss() {

    }

    override fun onProgress(progress: String?) {
    }

    override fun onResult(result: String?) {
    }

    override fun dismissLoading() {
        activity.dismissLoadingDialog()
    }

    /** The chosen platform's app is not installed. */
    override fun notInstallClient(desc: String, path: String?) {
        activity.showToastDefault(desc)
    }
}
