/*
 * Holds an official notice parsed from a custom message's body; toMessage gives null, so the
 * attachment serializes as the text null.
 */
package app.chat

import app.util.common.fromJson
import com.netease.meowcam.model.CustomMessage
import com.netease.meowcam.model.OfficialNotice

class OfficialNoticeAttachment : CustomMessageAttachment(1) {
    var notice: OfficialNotice? = null

    override fun toMessage(): CustomMessage? {
        return null
    }

    override fun applyMessage(data: CustomMessage) {
        notice = (data.body ?: "").fromJson(OfficialNotice::class.java)
    }
}
