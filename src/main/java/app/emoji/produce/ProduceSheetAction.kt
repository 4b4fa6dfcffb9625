/*
 * Locks dragging of the activity's bottom sheet, then passes launchWaitUntil a
 * spotlight-controller check and the sheet-expanding action.
 */
package app.emoji.produce

import app.base.launchWaitUntil
import com.netease.meowcam.ui.emoji.EmojiProduceActivity

internal class ProduceSheetAction(activity: EmojiProduceActivity) : Function0<Unit> {

    val activity: EmojiProduceActivity = activity

    override operator fun invoke() {
        activity.mBottomSheetBehavior?.isDragLocked = true
        activity.launchWaitUntil(SpotlightTargetCheck(this), ProduceCancelAction(this))
    }

}
