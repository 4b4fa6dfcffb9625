/*
 * Forwards ShareDialog events to the ContentRepository alias. Cancel and failure close it, and
 * messages become toasts. A back press exits with animation for video and otherwise checks the
 * guide, and a menu request shows a loading dialog. The other callbacks do nothing.
 */
package app.ui.main

import app.share.dialog.ShareDialog
import app.ui.main.PreviewFragment as ContentRepository
import com.netease.meowcam.R

class MainEventListener(val viewModel: ContentRepository) : ShareDialog.ShareCallback {
    override fun onSelect(targetId: String) {
    }

    override fun onCancel() {
        viewModel.close()
    }

    override fun showMessage(desc: String, icon: String?) {
        // The icon argument is not used; a fixed drawable is shown instead.
        viewModel.mToaster.showToast(desc, R.drawable.ic_tips_inform, 1)
    }

    override fun onFailed(reason: String, errorMsg: String?) {
        viewModel.close()
    }

    override fun onBackPressed() {
        if (viewModel.isVideo) {
            viewModel.exitWithAnimation()
        } else {
            viewModel.helper.value.checkAndShowGuide()
        }
    }

    override fun onStart() {
    }

    override fun onPause() {
    }

    override fun onReady(targetId: String) {
    }

    override fun onClose() {
    }

    override fun onShowMenu() {
        viewModel.showLoadingDialog()
    }
}
