/*
 * Implements a text span that opens its row's notice through the adapter's normal click callback
 * when tapped.
 */
package app.cache.factory

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.netease.meowcam.R
import com.netease.meowcam.model.Notice

class NoticeClickableSpan(
    private val view: View,
    private val holder: NoticeAdapter.NoticeViewHolder,
    private val notice: Notice,
    position: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        holder.adapter.mOnNormalItemClickListener(notice)
    }

    /**
     * Draws the span without an underline and in the color_000000 resource color.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = view.context.getColor(R.color.color_000000)
    }
}
