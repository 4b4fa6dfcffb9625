/*
 * Supplies fragments for a ViewPager from a list of Page entries, creating each one through the
 * FragmentManager's fragment factory with that page's arguments. Pages are appended with addPage.
 * getItem stores every fragment it builds in a map keyed by position, so the find methods can
 * return it typed.
 */
package app.home.feed.post

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.topic.detail.TopicDetailFragment
import app.topic.ui.TopicPostFragment

class TopicPagerAdapter(context: Context, private val fragmentManager: FragmentManager) :
    FragmentPagerAdapter(
        fragmentManager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

    data class Page(
        val name: String,
        val clazz: Class<*>,
        val args: Bundle? = null,
        var tag: String? = null
    )

    val pages = ArrayList<Page>()

    private val fragments = hashMapOf<Int, Fragment>()

    override fun getCount(): Int {
        return pages.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Records the tag under which the fragment manager holds this page's fragment, built from
        // the container id and the position: container id 7 at position 2 gives
        // "android:switcher:7:2".
        pages[position].tag = "android:switcher:" + container.id + ":" + position.toLong()
        return super.instantiateItem(container, position)
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet under the page's tag, so
     * fragments holds only fragments created by this adapter instance.
     */
    override fun getItem(position: Int): Fragment {
        val page = pages[position]
        val fragment =
            fragmentManager.fragmentFactory
                .instantiate(page.clazz.classLoader!!, page.clazz.name)
        fragment.arguments = page.args
        fragments[position] = fragment
        return fragment
    }

    fun addPage(name: String, clazz: Class<*>, args: Bundle?) {
        val page = Page(name, clazz, args)
        pages.add(page)
        notifyDataSetChanged()
    }

    /**
     * Returns null when no fragment was built for the position or when it is of another class.
     */
    fun findTopicFragment(position: Int): TopicDetailFragment? {
        val fragment = fragments[position]
        return if (fragment is TopicDetailFragment) {
            fragment
        } else {

            null
        }

    }

    fun findBannerFragment(position: Int): TopicPostFragment? {
        val fragment = fragments[position]

        return if (fragment is TopicPostFragment) {
            fragment
        } else {
            null
        }

    }

}
