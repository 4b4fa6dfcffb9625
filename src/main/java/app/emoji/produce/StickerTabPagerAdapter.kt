package app.emoji.produce

import android.os.Bundle
import androidx.fragment.app.Fragment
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
    val fragments = ArrayList<EmojiListFragment>()

    /** The page whose list selects the template at selectObjectIndex (the first page by default). */
    var selectTagPosition = 0

    /**
     * One page per tag; with the resume-only-current behaviour, only the visible page's fragment
     * reaches RESUMED.
     */
    override fun getCount(): Int {
        return tags.size
    }

    /**
     * The template list of the tag at position; the first page selects its first template when
     * nothing else is asked for, and the page asked for selects the template at selectObjectIndex.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = EmojiListFragment()
        fragment.arguments = Bundle().apply {
            putLong("tagId", tags[position].id)
            putBoolean("isFirst", position == 0)
            putBoolean("autoSelectFirstEmoji", showRemoveStickerTips && position == 0)
            putInt("defaultSelectPos", if (position == selectTagPosition) selectObjectIndex else -1)
            putLong("selectObjectId", selectObjectId)
        }
        fragment.callback = emojiCallback
        fragments.add(fragment)
        return fragment
    }

}
