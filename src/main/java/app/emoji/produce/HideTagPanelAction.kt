/*
 * Disables the customize entry in the tag adapter obtained for the action's activity.
 */
package app.emoji.produce

import com.netease.meowcam.ui.emoji.EmojiProduceActivity

internal class HideTagPanelAction(private val action: NewbieGuideAction) : () -> Unit {
    override fun invoke() {
        EmojiProduceActivity.getTagAdapter(action.activity).notifyCustomizeEnabled(false)
    }
}
