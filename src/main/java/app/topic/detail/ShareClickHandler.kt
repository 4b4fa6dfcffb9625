/*
 * Opens the share dialog for the current topic when the share view is clicked, doing nothing while
 * the topic or its share info is null; ShareListener gets the dialog's callbacks.
 */
package app.topic.detail

import android.view.View
import app.share.dialog.ShareUrlDialog
import com.netease.meowcam.ui.community.DiscussionDetailActivity

internal class ShareClickHandler(internal val activity: DiscussionDetailActivity) : (View) -> Unit {
    override fun invoke(pView: View) {
        val topic = activity.topic
        val info = topic?.shareInfo ?: return
        val dlg = ShareUrlDialog.newTopicInstance(activity, info, 0, topic.title.toString(), "", "", topic.id)
        dlg.setCallback(ShareListener(this))
        dlg.show(activity.supportFragmentManager, "share")
    }
}
