/*
 * Invokes the edit view's reset callback if one is set, otherwise nothing.
 */
package app.emoji.produce

import com.netease.meowcam.ui.emoji.EmojiEditView

class EmojiEditViewAction(
    private val view: EmojiEditView
) : Function0<Unit> {
    override fun invoke() {
        view.resetCallback?.invoke()
    }
}
