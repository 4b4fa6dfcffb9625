/*
 * Keeps the tag strip in step with the pager: when a page is selected, the tag list scrolls to the
 * same position and marks that tag selected.
 */
package app.emoji.produce

import androidx.viewpager.widget.ViewPager
import com.netease.meowcam.ui.emoji.EmojiProduceActivity

internal class PageChangeListener(
    private val owner: ProduceActivityHolder
) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        EmojiProduceActivity.getTagRecyclerView(owner.activity).scrollToPosition(position)
        EmojiProduceActivity.getTagAdapter(owner.activity).selectPosition(position)
    }
}
