/*
 * Base for the custom attachments: toJson serializes whatever toMessage returns, and a null
 * message or a null serialization is written as the text null.
 */
package app.chat

import app.util.common.toJson
import com.netease.meowcam.model.CustomMessage
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

abstract class CustomMessageAttachment(type: Int) : MsgAttachment {
    override fun toJson(send: Boolean): String {
        return toMessage().toJson() ?: "null"
    }

    abstract fun toMessage(): CustomMessage?
    abstract fun applyMessage(data: CustomMessage)
}
