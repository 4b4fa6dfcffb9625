/*
 * Attachment for unrecognized payloads; it keeps no data, so toJson yields the text null.
 */
package app.chat

import com.netease.meowcam.model.CustomMessage

class EmptyAttachment : CustomMessageAttachment(0) {
    override fun toMessage(): CustomMessage? {
        return null
    }

    override fun applyMessage(data: CustomMessage) {

    }
}
