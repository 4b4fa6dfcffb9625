/*
 * Turns a custom message's JSON payload into an attachment: payload type 1 becomes an
 * OfficialNoticeAttachment filled from the parsed data, while any other type or a null result from
 * fromJson becomes an EmptyAttachment, so parse never returns null.
 */
package app.chat

import app.util.common.fromJson
import com.netease.meowcam.model.CustomMessage
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser

object CustomAttachmentParser : MsgAttachmentParser {
    override fun parse(s: String): MsgAttachment {
        val data = s.fromJson(CustomMessage::class.java)
        val attachment = if (data != null) {
            when (data.type) {
                1 -> {
                    OfficialNoticeAttachment()
                }

                else -> EmptyAttachment()
            }
        } else EmptyAttachment()
        if (attachment !is EmptyAttachment && data != null) {
            attachment.applyMessage(data)
        }
        return attachment
    }
}
