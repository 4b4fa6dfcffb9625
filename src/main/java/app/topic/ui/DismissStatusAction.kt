/*
 * Click handler that resets and hides the status view, then calls its close listener if one is
 * set.
 */
package app.topic.ui

import android.view.View
import com.netease.meowcam.ui.topic.IssuePostStatueView

class DismissStatusAction(private val statusView: IssuePostStatueView) : Function1<View, Unit> {

    override fun invoke(v: View) {
        statusView.reset()
        statusView.updateVisibility(false)
        statusView.onCloseListener?.invoke()
    }
}
