/*
 * Starts the newbie guide. It locks the bottom sheet, gives IsActiveCheck and HideTagPanelAction
 * (both built on this action) to the activity's launchWaitUntil, and records a preference that the
 * guide came from home.
 */
package app.emoji.produce

import app.base.launchWaitUntil
import app.log.putPreference
import com.netease.meowcam.ui.emoji.EmojiProduceActivity

class NewbieGuideAction(val activity: EmojiProduceActivity) : Function0<Unit> {
    override fun invoke() {
        activity.bottomSheetBehavior?.isDraggable = false
        activity.launchWaitUntil(IsActiveCheck(this), HideTagPanelAction(this))
        activity.putPreference("newbie_guide_from_home", true)
    }
}
