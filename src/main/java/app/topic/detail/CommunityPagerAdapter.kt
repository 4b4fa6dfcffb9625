/*
 * Supplies the community ViewPager with fragments from a list of Page entries kept in insertion
 * order. addPage appends an entry and notifies the pager; instantiateItem stamps the entry's tag
 * before delegating to FragmentPagerAdapter; getItem, called by the superclass when no fragment
 * exists for the position, builds it through the manager's FragmentFactory. Only the current
 * page's fragment is resumed; the others stay at most started.
 */
package app.topic.detail

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CommunityPagerAdapter(
    val fragmentManager: FragmentManager
): FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Value-style description of one page; tag is the only mutable field and is filled in by
     * instantiateItem.
     */
    class Page(
        val name: String,
        val clazz: Class<*>,
        val arguments: Bundle? = null,
        var tag: String? = null
    ) {

        override fun equals(other: Any?): Boolean =
            if (this === other) true
            else if (other !is Page) false
            else (name == other.name
                    && clazz == other.clazz
                    && arguments == other.arguments
                    && tag == other.tag)

        /**
         * Combines the fields with multiplier 31; null arguments or tag contribute 0.
         */
        override fun hashCode(): Int =
            ((((name.hashCode() * 31 + clazz.hashCode()) * 31 +
                    (arguments?.hashCode() ?: 0)) * 31) +
                    (tag?.hashCode() ?: 0))

        override fun toString(): String = "Page(name=$name, clazz=$clazz, arg=$arguments, tag=$tag)"
    }
    val pages: ArrayList<Page> by lazy { ArrayList<Page>() }
    /**
     * Holds the most recent fragment created for each position; a later getItem for the same
     * position replaces it.
     */
    private val fragmentCache by lazy { HashMap<Int, Fragment>() }

    fun addPage(
        name: String,
        clazz: Class<*>,
        args: Bundle? = null
    ) {
        pages.add(Page(name, clazz, args))
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        with(pages[position]) {
            // Same form as FragmentPagerAdapter's default fragment tag, since getItemId is not
            // overridden and so equals the position; e.g. container id 7, position 1 gives
            // "android:switcher:7:1".
            tag = "android:switcher:" + container.id + ":" + position.toLong()
        }
        val item = super.instantiateItem(container, position)
        return item
    }

    override fun getItem(position: Int): Fragment =
        pages[position]
            .let {
                // The page class must have a non-null class loader; its arguments Bundle is
                // attached to each new fragment as is.
                fragmentManager.fragmentFactory
                    .instantiate(it.clazz.classLoader!!, it.clazz.name)
                    .apply {
                        arguments = it.arguments
                    }
                    .also { f ->
                        fragmentCache[position] = f
                    }
            }

    override fun getCount(): Int = pages.size
}
