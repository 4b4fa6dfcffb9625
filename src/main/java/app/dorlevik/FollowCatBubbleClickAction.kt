/*
 * On a bubble tap, stores a shown flag in preferences, runs the dismiss callback, closes the
 * bubble and reports an analytics click event.
 */
package app.dorlevik

import android.view.View
import app.log.Logger
import app.log.putPreference
import com.netease.meowcam.ui.dorlevik.FollowCatBubbleView
import com.umeng.analytics.MobclickAgent

internal class FollowCatBubbleClickAction(
        private val bubbleView: FollowCatBubbleView,
        private val onDismiss: () -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        bubbleView.context.putPreference("follow_cat_bubble_shown", true)
        onDismiss()
        bubbleView.dismiss()
        val context = bubbleView.context
        // The event payload carries the bubble's catNum under the key num; it is logged, then
        // sent.
        val params = hashMapOf<String, Any>("num" to bubbleView.catNum)
        Logger.d("[report event] eventId miao_bubble_click params $params")
        MobclickAgent.onEventObject(context, "miao_bubble_click", params)
    }
}
