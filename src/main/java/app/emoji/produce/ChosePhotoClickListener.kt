/*
 * On a tap, it forwards a click to the photo picker view, removes the guide background from its
 * content area and moves the spotlight on.
 */
package app.emoji.produce

import android.view.View
import android.widget.RelativeLayout
import app.init.ViewIds
import com.netease.meowcam.ui.emoji.EmojiProduceActivity

internal class ChosePhotoClickListener(private val activity: EmojiProduceActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.findViewById<RelativeLayout>(ViewIds.chosePhoto).performClick()
        activity.findViewById<RelativeLayout>(ViewIds.chosePhotoContent).background = null

        // Nothing advances when the activity has no spotlight controller.
        activity.spotlightController?.advance()
    }
}
