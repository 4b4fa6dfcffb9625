/*
 * Passes the card's link to the adapter's onChildCardClick callback, or an empty string when the
 * link is null.
 */
package app.dorlevik.home

import android.view.View
import com.netease.meowcam.model.ChildCard

class ChildCardClick(
    private val binding: TodayCardAdapter.CardViewHolder,
    private val childCard: ChildCard
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val callback = binding.adapter.onChildCardClick
        callback(childCard.link ?: "")
    }
}
