/*
 * Hides the preview view that EmojiProduceActivity finds for the listener's activity.
 */
package app.emoji.produce

import app.util.common.setGone
import com.netease.meowcam.ui.emoji.EmojiProduceActivity

internal class PreviewHideAction(private val holder: ChosePhotoTabClickListener) : () -> Unit {
    override fun invoke() {
        setGone(EmojiProduceActivity.findPreviewView(holder.act))
    }
}
