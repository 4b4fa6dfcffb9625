/*
 * Lists IM messages in a RecyclerView, picking each row's holder and layout from its
 * messageItemType and labelling rows that contain a time view with a relative send time. Items
 * live in mChatMessages, exposed as-is through messages; the adapter never calls a notify method,
 * so code that edits that list must. Notice rows show the notice title and content, with tappable
 * ranges whose uri is handed to mOnClickUriItem.
 */
package app.chat

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import com.netease.meowcam.R
import com.netease.meowcam.model.OfficialNotice
import com.netease.meowcam.model.OfficialNoticeEntity
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ChatMessageAdapter(
    private val accid: String,
    private val mOnClickUriItem: (String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mChatMessages: MutableList<ChatMessageItem> = mutableListOf()
    val messages: MutableList<ChatMessageItem>
        get() = mChatMessages
    override fun getItemCount(): Int = mChatMessages.size
    override fun getItemViewType(position: Int): Int {
        return mChatMessages[position].messageItemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns MessageViewHolder subclasses.
        val h = holder as MessageViewHolder
        val message = mChatMessages[position]
        val timeView = h.itemView.findViewById<TextView>(R.id.time)
        // A layout with no R.id.time view gets no label; the holder-specific bind below still
        // runs.
        timeView?.let {
            val messageTime = Date(message.message.time)
            val calendar = Calendar.getInstance()
            calendar.time = messageTime
            // Local midnight at the start of today; anything before it is treated as an older
            // message.
            val todayBegin = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.time
            // Exactly one day before that midnight: a message at 23:00 last night is before
            // todayBegin but not before this, so it reads 昨天 23:00.
            val yesterdayTime = Date(
                todayBegin.time - DateUtils.DAY_IN_MILLIS
            )
            val format = if (messageTime.before(todayBegin)) {
                if (messageTime.before(yesterdayTime)) {
                    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                    // Still older messages omit the year only when it is the current one, giving
                    // output like 3-5 09:07; other years get a four-digit year in front.
                    if (calendar[Calendar.YEAR] == currentYear) {
                        "M-d HH:mm"
                    } else {
                        "yyyy-M-d HH:mm"
                    }
                } else {
                    "昨天 HH:mm"
                }
            } else {
                // Anything from midnight on, including times later than now, gets 12-hour time
                // behind a half-day word chosen from the hour: 15:30 reads 下午 3:30, 09:05 reads 上午
                // 9:05.
                val ds = calendar[Calendar.HOUR_OF_DAY]
                StringBuilder().append(if (ds < 12) "上午" else "下午").append(" h:mm").toString()
            }
            // SimpleDateFormat treats only ASCII letters as pattern letters, so the Chinese words,
            // hyphens and colons pass through unchanged.
            timeView.text = SimpleDateFormat(
                format,
                Locale.getDefault()
            ).format(messageTime)
        }

        h.bind(position, message.message)
    }

    // View types: 1000 = sent by accid, 1001 = sent by anyone else, 1002 = official notice sent by accid
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Every other type, 1001 included, falls through to item_message_right_known with
        // SelfViewHolder.
        return when (viewType) {
            1000 -> KnownViewHolder(
                layoutInflater.inflate(
                    com.netease.meowcam.R.layout.item_message_left_known, parent, false
                )
            )

            1002 -> SysViewHolder(
                layoutInflater.inflate(
                    com.netease.meowcam.R.layout.item_message_left_sys, parent, false
                )
            )

            else -> SelfViewHolder(
                layoutInflater.inflate(
                    com.netease.meowcam.R.layout.item_message_right_known, parent, false
                )
            )
        }
    }

    /**
     * Classifies each message as the view-type comment describes, then keeps only 1002 items;
     * messages from others or without an OfficialNoticeAttachment drop out, and the result is not
     * added to the adapter.
     */
    fun getSystemMessages(messages: List<IMMessage>): List<ChatMessageItem> {
        return messages.map { message ->
            ChatMessageItem(
                message,
                if (message.fromAccount == accid) {
                    // CustomAttachmentParser produces OfficialNoticeAttachment for payload type 1,
                    // so a notice must also be a custom message.
                    if (message.msgType == MsgTypeEnum.custom && message.attachment is OfficialNoticeAttachment) {
                        1002
                    } else {
                        1000
                    }
                } else {
                    1001
                },
            )
        }.filter {
            it.messageItemType == 1002
        }
    }

    abstract inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(position: Int, message: IMMessage)
    }

    inner class KnownViewHolder(itemView: View) : MessageViewHolder(itemView) {
        override fun bind(position: Int, message: IMMessage) {

        }
    }

    inner class SelfViewHolder(itemView: View) : MessageViewHolder(itemView) {
        override fun bind(position: Int, message: IMMessage) {

        }
    }

    inner class SysViewHolder(itemView: View) : MessageViewHolder(itemView) {
        override fun bind(position: Int, message: IMMessage) {
            val attachment = message.attachment
            if (attachment is OfficialNoticeAttachment) {
                // With another attachment type or a null notice, the title and content views keep
                // their current text.
                attachment.notice?.let { notice ->
                    itemView.findViewById<TextView>(ViewIds.title).text = notice.title
                    val content = SpannableStringBuilder(notice.content)
                    // Each entity links characters start up to start + length - 1, so start 4 with
                    // length 3 covers 4 to 6; the range must fit the content or setSpan throws.
                    notice.entities.forEach { entity ->
                        content.setSpan(
                            LinkSpan(itemView, entity, this, notice),
                            entity.start,
                            entity.start + entity.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    // Without LinkMovementMethod, taps are not dispatched to the ClickableSpan
                    // objects and the links stay inert.
                    itemView.findViewById<TextView>(ViewIds.content).movementMethod =
                        LinkMovementMethod.getInstance()
                    itemView.findViewById<TextView>(ViewIds.content).text = content
                }
            }
        }

        private inner class LinkSpan(
            private val view: View,
            private val entity: OfficialNoticeEntity,
            private val holder: SysViewHolder,
            notice: OfficialNotice,
        ) :
            ClickableSpan() {
            /**
             * An entity without a uri still looks like a link but ignores taps.
             */
            override fun onClick(widget: View) {
                entity.uri?.let { mOnClickUriItem(it) }
            }

            /**
             * Replaces the default link look: no underline, and color_000000 instead of the
             * paint's link color.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = view.context.getColor(com.netease.meowcam.R.color.color_000000)
            }
        }
    }

    class ChatMessageItem(
        val message: IMMessage,
        val messageItemType: Int,
        val showTime: Boolean = false,
    ) {
        /**
         * Equality compares the message with its own equals, plus type and showTime, like a
         * generated data class.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || ((other is ChatMessageItem)
                    && message == other.message
                    && messageItemType == other.messageItemType
                    && showTime == other.showTime)
        }

        /**
         * Fields fold in order with multiplier 31: for message hash h, type 1002 and showTime true
         * the result is 31*(31*h + 1002) + 1.
         */
        override fun hashCode(): Int {
            var result = message.hashCode()
            result = 31 * result + messageItemType
            result = 31 * result + if (showTime) 1 else 0
            return result
        }

        override fun toString(): String {
            return "ChatMessageItem(message=$message, messageItemType=$messageItemType, showTime=$showTime)"
        }
    }
}
