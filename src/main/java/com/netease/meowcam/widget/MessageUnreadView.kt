/*
 * Shows an unread-message badge inflated from a layout with a small and a large label.
 * setUnreadCount picks the label by digit count, and findCachedView memoizes findViewById results
 * in a lazily created map keyed by view id.
 */
package com.netease.meowcam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.meowcam.R

class MessageUnreadView(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {

    var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.view_message_unread, this)
    }

    fun setUnreadCount(count: Int) {
        // Zero or negative hides the whole badge.
        if (count <= 0) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // e.g. 7 shows "7" in the small label; 42 shows "42" in the large one; 150 shows the
            // unread_99 string in the large one.
            if (count < 10) {
                findCachedView(R.id.unreadLarge)!!.visibility = View.GONE
                findCachedView(R.id.unreadSmall)!!.visibility = View.VISIBLE
                (findCachedView(R.id.unreadSmall) as TextView).text = count.toString()
            } else {
                findCachedView(R.id.unreadSmall)!!.visibility = View.GONE
                findCachedView(R.id.unreadLarge)!!.visibility = View.VISIBLE
                (findCachedView(R.id.unreadLarge) as TextView).text =
                        if (count > 99) context.getString(R.string.unread_99) else count.toString()
            }
        }
        invalidate()
    }

    /**
     * A null lookup result is stored but still fails the null check, so a missing id is searched
     * again on every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
