/*
 * On each scroll, reports the visible banners, then asks the card list to retry loading when the
 * last laid-out row is the adapter's final item.
 */
package app.dorlevik.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds

class CardListScrollListener(val owner: TodayFragment) : RecyclerView.OnScrollListener() {
  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    owner.reportVisibleBanners()
    val cardListView = owner.requireView().findViewById<RecyclerView>(ViewIds.cardListView)
    val layoutManager = cardListView.layoutManager as LinearLayoutManager
    val childCount = layoutManager.childCount
    // An empty layout has no child to read a position from, so the end check is skipped.
    if (childCount != 0) {
      val lastVisibleItem: Int = cardListView.getChildAdapterPosition(
          cardListView.getChildAt(childCount - 1)
      )
      val totalItemCount = layoutManager.itemCount
      // For example, with 20 items the retry fires when the bottom child sits at position 19, and
      // again on each later scroll event that ends there.
      if (lastVisibleItem == totalItemCount - 1) {
        owner.cardList?.retry?.invoke()
      }
    }
  }
}
