/*
 * Advances the activity's spotlight controller by one step and does nothing when it is null.
 */
package app.emoji.produce

import com.netease.meowcam.ui.emoji.EmojiProduceActivity

internal class ProduceRefreshAction(private val act: EmojiProduceActivity) : () -> Unit {
    override fun invoke() {
        act.spotlightController?.let {
            it.advance()
        }
    }
}
