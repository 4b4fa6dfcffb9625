/*
 * Hides the issue-post status view held by the dialog action, then runs that view's retry action
 * if one is set.
 */
package app.topic.ui

import com.netease.meowcam.ui.topic.IssuePostStatueView

internal class IssueStatusCallback(
    private val context: DeleteDraftDialogAction
) : Function0<Unit> {
    override fun invoke() {
        IssuePostStatueView.setVisible(context.statusView, false)
        val statusView = context.statusView
        val retryAction = statusView.retryAction
        if (retryAction != null) {
            retryAction.invoke()
        }
    }
}
