/*
 * Copies each ViewPager page selection into the activity view model's selectedPage, so its
 * observers follow swipes.
 */
package app.cat.follow

import androidx.viewpager.widget.ViewPager
import com.netease.meowcam.ui.im.show_cat.ShowCatActivity

class PageChangeListener(private val activity: ShowCatActivity) :
    ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(pageIndex: Int) {
        ShowCatActivity.viewModelOf(activity).selectedPage.value = pageIndex
    }
}
