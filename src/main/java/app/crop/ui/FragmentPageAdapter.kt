/*
 * Pager adapter backed by a list of page descriptors. Each fragment is built through the fragment
 * manager's factory from the page's class, with the page's arguments attached. Only the current
 * fragment is resumed, and addPage appends a page and refreshes the pager.
 */
package app.crop.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentPageAdapter(private val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pages = ArrayList<Page>()
    private val fragments = HashMap<Int, Fragment>()

    override fun getCount(): Int {
        return pages.size
    }

    override fun getItem(position: Int): Fragment {
        val pageDetail = pages[position]
        val fragment = fragmentManager.fragmentFactory.instantiate(pageDetail.clazz.classLoader!!, pageDetail.clazz.name)
        fragment.arguments = pageDetail.args
        // Caches the created fragment by position, and a recreated position overwrites its entry.
        fragments[position] = fragment
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Copies the tag the base adapter gives this page's fragment in the fragment manager,
        // built from container id and item id.
        pages[position].tag = "android:switcher:" + container.id + ":" + getItemId(position)
        return super.instantiateItem(container, position)
    }

    fun addPage(name: String, clazz: Class<*>, args: Bundle?) {
        pages.add(Page(name, clazz, args))
        notifyDataSetChanged()
    }

    data class Page(val name: String, val clazz: Class<*>, val args: Bundle? = null, var tag: String? = null)
}
