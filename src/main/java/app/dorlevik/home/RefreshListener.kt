/*
 * On swipe-to-refresh, shows the spinner, reloads the cat card through the view model and asks the
 * card list to refresh.
 */
package app.dorlevik.home

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.init.ViewIds
import com.netease.meowcam.widget.McSwipeRefreshLayout

class RefreshListener(private val owner: TodayFragment) : SwipeRefreshLayout.OnRefreshListener {
  override fun onRefresh() {
    val refreshLayout = owner.requireView().findViewById<McSwipeRefreshLayout>(ViewIds.refreshLayout)
    refreshLayout.isRefreshing = true
    owner.getViewModel().loadCatCard()
    // Skipped when no card list or refresh action is set.
    owner.cardList?.refresh?.invoke()
  }
}
