/*
 * Builds a horizontal row in code: a 44dp rounded thumbnail and a weighted column holding the
 * title and the count. The one click listener set in init reads the current topic and callback at
 * tap time. So setUp or bind may come before or after setTopic, and a tap before any topic is set
 * does nothing. The image loader is read only inside setTopic, so it must be given first for the
 * thumbnail to load.
 */
package com.netease.meowcam.ui.topic

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.log.ImageLoader
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import com.netease.meowcam.R
import com.netease.meowcam.model.Topic
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * One topic row of a random-topic card: thumb, title and discussion count. Its views are built in
 * code. [setUp] / [bind] give the image loader and the click callback, [setTopic] shows a topic.
 */
class TopicCardItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val thumb = QMUIRadiusImageView(context)
    private val title = TextView(context)
    private val count = TextView(context)

    private var imageLoader: ImageLoader? = null
    private var onClick: ((Topic) -> Unit)? = null
    private var topic: Topic? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = QMUIDisplayHelper.dp2px(context, 44)
        thumb.cornerRadius = QMUIDisplayHelper.dp2px(context, 6)
        thumb.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(thumb, LayoutParams(size, size))
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        title.setTextColor(Color.parseColor("#FF212121"))
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        title.maxLines = 1
        title.ellipsize = TextUtils.TruncateAt.END
        count.setTextColor(Color.parseColor("#FF999999"))
        count.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        texts.addView(title)
        texts.addView(count)
        // Width 0 with weight 1 lets the text column take all the room right of the thumb. A long
        // title then ends in an ellipsis on its one line instead of widening the row.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = QMUIDisplayHelper.dp2px(context, 10)
        })
        setPressAlphaDefault()
        setClickListenerWithDefaults {
            topic?.let { onClick?.invoke(it) }
        }
    }

    fun setUp(imageLoader: ImageLoader, onClick: () -> Unit) {
        this.imageLoader = imageLoader
        // Wrapped so both setters fill the same (Topic) -> Unit field. This variant ignores which
        // topic was tapped.
        this.onClick = { onClick() }
    }

    fun bind(imageLoader: ImageLoader, onClick: (Topic) -> Unit) {
        this.imageLoader = imageLoader
        this.onClick = onClick
    }

    fun setTopic(topic: Topic) {
        this.topic = topic
        // Example: title "cats", discussCount 12 gives "#cats" and "12人参与讨论".
        title.text = "#${topic.title}"
        count.text = "${topic.discussCount}人参与讨论"
        // A null thumb is passed on as an empty URL, along with the default picture resource.
        imageLoader?.loadUrl(topic.thumb ?: "", thumb, R.drawable.ic_album_default_pic)
    }
}
