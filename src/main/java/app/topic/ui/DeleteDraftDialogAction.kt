/*
 * Click handler that shows a two-button confirmation dialog on the status view's context; only the
 * confirm button gets a callback, built from this action.
 */
package app.topic.ui

import android.view.View
import app.dialog.TwoBtnDialog
import com.netease.meowcam.ui.topic.IssuePostStatueView

class DeleteDraftDialogAction(internal val statusView: IssuePostStatueView) : Function1<View, Unit> {

    override fun invoke(v: View) {
        TwoBtnDialog(
            statusView.context, "提示", "确定删除已编辑内容并不再提示?",
            true, "删除", IssueStatusCallback(this),
            "取消", null
        ).show()
    }
}
