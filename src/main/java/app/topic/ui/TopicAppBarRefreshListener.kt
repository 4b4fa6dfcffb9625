/*
 * Lets swipe-to-refresh start only while the app bar is fully expanded, where verticalOffset is 0;
 * requireView throws if the fragment has no view.
 */
package app.topic.ui

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.netease.meowcam.R
import com.netease.meowcam.widget.McSwipeRefreshLayout

class TopicAppBarRefreshListener(
        private val host: TopicSquareFragment
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
       (host.requireView().findViewById<View>(R.id.refreshLayout) as McSwipeRefreshLayout).isEnabled = verticalOffset >= 0
    }
}
