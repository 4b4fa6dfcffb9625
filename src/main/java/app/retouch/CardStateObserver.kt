/*
 * Watches the save-screen LiveData resource and, when its status ordinal is 0 and data is present,
 * builds the card pager adapter and shows the saved index. It does nothing on any other status or
 * on null data.
 */
package app.retouch

import com.netease.meowcam.ui.retouch.RetouchSaveActivity
import com.netease.meowcam.widget.ScrollCustomSwipeViewPager
import app.database.model.Resource
import app.init.ViewIds

class CardStateObserver<T>(val activity: RetouchSaveActivity) : androidx.lifecycle.Observer<T> {
    override fun onChanged(t: T) {
        // This is an unchecked cast. An emitted value that is not a Resource fails here with
        // ClassCastException.
        val data = t as Resource<RetouchSaveActivity.SaveState>
        if (data.status.ordinal == 0) {
            data.data?.let { state ->
                activity.mCardAdapter = SavePagerAdapter(
                    activity.imageLoader, state.cards,
                    BannerClickListener(state, this)
                )

                // The adapter is set before currentItem, so the requested index refers to pages
                // the pager already knows about. The index must fall within the adapter's page
                // count.
                activity.findViewById<ScrollCustomSwipeViewPager>(ViewIds.cardViewPager).adapter =
                    activity.mCardAdapter
                activity.findViewById<ScrollCustomSwipeViewPager>(ViewIds.cardViewPager)
                    .setEnableSwipe(false)
                activity.findViewById<ScrollCustomSwipeViewPager>(ViewIds.cardViewPager).currentItem =
                    state.index
            }
        }
    }
}
