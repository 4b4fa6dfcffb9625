/*
 * Shows the state of a photo upload in three panels (uploading, success, failure), chosen by an
 * integer status in setStatus. On success or failure it can also reveal a row of recommended
 * topics, at most once per calendar day, using a timestamp kept in preferences. Callers fill the
 * progress and count texts and up to five topic slots through setters. Click actions for the
 * more-topics button and the topic row are stored callbacks read at click time, so they can be set
 * after construction. Topic views and clicks are logged and sent as analytics events.
 */
package com.netease.meowcam.ui.dorlevik

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.netease.meowcam.R
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.umeng.analytics.MobclickAgent
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.DensityUtils
import kotlinx.android.synthetic.main.layout_upload_status.view.*
import java.util.Calendar
import java.util.Date
import kotlin.math.min

class UploadPhotoStatusView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_upload_status, this)
        moreTopic.setPressAlphaDefault()
        // The lambda reads moreTopicClick when the click happens, so a handler set later through
        // setMoreTopicClick still runs even though it is assigned after this init block.
        moreTopic.setClickListenerWithDefaults {
            moreTopicClick?.invoke()
            val params = mapOf<String, Any>("topic" to "更多话题")
            Logger.log("[report event] eventId topic_recommend_miao_click params $params")
            MobclickAgent.onEventObject(context, "topic_recommend_miao_click", params)
        }
        recTopicLayout.setClickListenerWithDefaults {
            topicLayoutClick?.invoke()
        }
    }

    /**
     * 0 means uploading, 1 success and 2 failure; any other value makes the view visible but
     * leaves the panels as they were.
     */
    private var mStatus: Int = 0
    private var mRetryClickCallback: (() -> Unit)? = null
    private var mCloseClickCallback: (() -> Unit)? = null
    val retryClickListener: (() -> Unit)?
        get() = mRetryClickCallback
    val closeClickCallback: (() -> Unit)?
        get() = mCloseClickCallback

    private var moreTopicClick: (() -> Unit)? = null
    private var topicLayoutClick: (() -> Unit)? = null

    /**
     * If the topic row is showing, the view stays visible and its margins are changed so the row
     * sits at the top; otherwise the whole view is hidden.
     */
    fun hideView() {
        uploadingLayout.visibility = View.GONE
        successLayout.visibility = View.GONE
        failLayout.visibility = View.GONE
        if (recTopicLayout.visibility != View.VISIBLE) {
            visibility = View.GONE
        } else {
            (recTopicLayout.layoutParams as MarginLayoutParams).topMargin = 0
            (layoutParams as MarginLayoutParams).topMargin = DensityUtils.dp2px(context, 26)
            (layoutParams as MarginLayoutParams).bottomMargin = DensityUtils.dp2px(context, 10)
        }
    }

    /**
     * Replacing the listener with a no-op stops an empty slot from still opening the topic it
     * showed after a shorter list arrives.
     */
    private fun resetRecTopicTv(textView: TextView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        textView.text = ""
        textView.setClickListenerWithDefaults {

        }
    }

    /**
     * Both callbacks are replaced on every call and become null when omitted, so an earlier retry
     * or close action does not carry over.
     */
    fun setStatus(status: Int, retryClickCallback: (() -> Unit)? = null, closeClickCallback: (() -> Unit)? = null) {
        this.mStatus = status
        this.mRetryClickCallback = retryClickCallback
        this.mCloseClickCallback = closeClickCallback
        visibility = View.VISIBLE
        when (this.mStatus) {
            0 -> {
                uploadingLayout.visibility = View.VISIBLE
                successLayout.visibility = View.GONE
                failLayout.visibility = View.GONE
            }
            1 -> {
                uploadingLayout.visibility = View.GONE
                successLayout.visibility = View.VISIBLE
                failLayout.visibility = View.GONE
                showTopicLayout()
            }
            2 -> {
                uploadingLayout.visibility = View.GONE
                successLayout.visibility = View.GONE
                failLayout.visibility = View.VISIBLE
                showTopicLayout()

                // Retry and close are wired only in the failure state; the listeners read the
                // stored fields at click time, so a later setStatus call changes what they do.
                retry.setClickListenerWithDefaults { mRetryClickCallback?.invoke() }
                close.setClickListenerWithDefaults { mCloseClickCallback?.invoke() }
            }
        }
    }

    /**
     * The progress string is inserted as given, so the caller decides its format.
     */
    fun setUploadProgress(progress: String, isRetryFailed: Boolean) {
        if (isRetryFailed) {
            uploadingText.text = String.format("正重新尝试上传 (%s)", progress)
        } else {
            uploadingText.text = String.format("正在上传 (%s)", progress)
        }

    }

    // Shows the recommended topics at most once per calendar day.
    private fun showTopicLayout() {
        // The default of 0 is the epoch, so on the first call the year differs and the row is
        // shown.
        val timeStamp = context.getPreference("dorlevik_upload_show_topic_last_time", 0L)
        val now = System.currentTimeMillis()
        val timeDate = Date(timeStamp)
        val nowDate = Date(now)
        val timeCalendar = Calendar.getInstance()
        val nowCalendar = Calendar.getInstance()
        timeCalendar.time = timeDate
        nowCalendar.time = nowDate
        // Compares calendar dates in the default time zone, not elapsed hours. A row shown at
        // 23:50 can show again at 00:10, because DAY_OF_YEAR has changed.
        val isShow = timeCalendar[Calendar.YEAR] != nowCalendar[Calendar.YEAR] || timeCalendar[Calendar.DAY_OF_YEAR] != nowCalendar[Calendar.DAY_OF_YEAR]

        if (isShow) {
            recTopicLayout.visibility = View.VISIBLE
            // The time is saved only when the row is shown, and the view event is reported only
            // then.
            context.putPreference("dorlevik_upload_show_topic_last_time", System.currentTimeMillis())
            Logger.log("[report event] eventId topic_recommend_miao_view params null")
            MobclickAgent.onEvent(context, "topic_recommend_miao_view")
        }
    }

    private fun updateRecTopic(textView: TextView, topic: Topic) {
        var icon = R.drawable.ic_comm_icontagtit3
        topic.tagStyles?.let {
            if (it.isNotEmpty()) {
                // Tag 2 wins over everything, tag 3 only replaces tag 1.
                var weight = it[0]
                it.forEach { tag ->
                    if (tag == 2 || (tag == 3 && weight == 1)) {
                        weight = tag
                    }
                }

                // A null or empty tagStyles list skips this block, so the default icon set above
                // is used.
                icon = when (weight) {
                    2 -> R.drawable.ic_comm_taghot
                    3 -> R.drawable.ic_comm_tagnew
                    else -> R.drawable.ic_comm_icontagtit3
                }
            }
        }

        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        textView.text = topic.title
        textView.setPressAlphaDefault()
        textView.setClickListenerWithDefaults {
            // The click opens the topic by its id and reports that id as the clicked topic.
            TopicDetailActivity.startNewTopicDetail(context, topic.id, "")
            val params = mapOf<String, Any>("topic" to topic.id)
            Logger.log("[report event] eventId topic_recommend_miao_click params $params")
            MobclickAgent.onEventObject(context, "topic_recommend_miao_click", params)
        }
    }

    fun setMoreTopicClick(onClick: () -> Unit) {
        moreTopicClick = onClick
    }

    fun setTopicLayoutClick(onClick: () -> Unit) {
        topicLayoutClick = onClick
    }


    fun setUploadFailCount(count: Int) {
        uploadFailText.text = String.format("%d条记录上传失败", count)
    }

    fun setUploadSuccessCount(count: Int) {
        uploadSuccText.text = String.format("成功上传%d条记录", count)
    }

    fun setUploadSuccessRecTopic(topics: List<Topic>) {
        // Caps the topics at five slots and ignores the rest. With three topics, slots 1–3 are
        // filled and slots 4–5 stay cleared by the reset loop.
        val recTopicSize = min(5, topics.size)
        val recTopicTvs = listOf<TextView>(recTopic1, recTopic2, recTopic3, recTopic4, recTopic5)
        recTopicTvs.forEach { topicTv ->
            resetRecTopicTv(topicTv)
        }

        for (index in 0 until recTopicSize) {
            updateRecTopic(recTopicTvs[index], topics[index])
        }
    }
}
