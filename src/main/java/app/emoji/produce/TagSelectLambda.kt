/*
 * Turns a tag tap into a pager move to the same position; the tag itself is ignored.
 */
package app.emoji.produce

import com.netease.meowcam.model.EmojiTag
import com.netease.meowcam.ui.emoji.EmojiProduceActivity

internal class TagSelectLambda(
    private val owner: ProduceActivityHolder
) : (Int, EmojiTag) -> Unit {
    override fun invoke(position: Int, emojiTag: EmojiTag) {
        EmojiProduceActivity.getViewPager(owner.activity).setCurrentItem(position)
    }
}
