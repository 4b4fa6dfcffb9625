package app.emoji.produce

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.netease.meowcam.model.EmojiTag

/**
 * 表情tag adapter
 */
class StickerTabPagerAdapter(
        private val tags: List<EmojiTag>,
        supportFragmentManager: FragmentManager,
        private val emojiCallback: EmojiSelectCallback,
        private var showRemoveStickerTips: Boolean,
        private var selectObjectIndex: Int,
        private var selectObjectId: Long
) :
        FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<EmojiListFragment>()

    /**
     * One page per tag; with the resume-only-current behaviour, only the visible page's fragment
     * reaches RESUMED.
     */
    override fun getCount(): Int {
        return tags.size
    }

}
