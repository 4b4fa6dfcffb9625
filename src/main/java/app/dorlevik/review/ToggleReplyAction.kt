/*
 * Expands or collapses the reply input. Opening also shows the bottom bar and logs and reports a
 * click event. Closing clears focus, collapses the input, sets the send button width to zero and
 * hides the bottom bar.
 */
package app.dorlevik.review

import app.text.AppHelper
import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_moment_comment_reply.*

class ToggleReplyAction(val activity: MomentCommentReplyActivity): (Boolean,Int) -> Unit{
    override fun invoke(p1: Boolean, p2: Int){
        if(p1){
            MomentCommentReplyActivity.setInputExpanded(activity, true)
            MomentCommentReplyActivity.setBottomBarVisible(activity, true)
            // The same map is passed to both the log line and the MobclickAgent event.
            val params = mapOf(Pair("type","回复"))
            AppHelper.logConcatWithMap("[report event] eventId ", "post_detail_comment_click", " params ", params)
            MobclickAgent.onEventObject(activity, "post_detail_comment_click", params)
        }else{
            activity.inputContent.clearFocus()
            MomentCommentReplyActivity.setInputExpanded(activity, false)
            // Assigning layoutParams back after editing them makes the view lay out again at zero
            // width.
            activity.send.layoutParams = activity.send.layoutParams.apply {
                width = 0
            }
            MomentCommentReplyActivity.setBottomBarVisible(activity, false)
        }
    }
}
