/*
 * Forwards any click on the header holder to the adapter's upload callback.
 */
package app.feed.like

import android.view.View

class ViewClickAction(private val outer: TimelineAdapter.HeaderHolder) : (View) -> Unit {

    override fun invoke(p1: View) {
        outer.adapter.uploadClickCallback()
    }
}
