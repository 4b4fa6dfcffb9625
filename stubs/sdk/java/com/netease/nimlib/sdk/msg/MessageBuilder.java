// Stand-in for the NIM IM SDK's MessageBuilder: builds outgoing messages for MsgService.sendMessage.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return NimStandIn.newMessage(sessionId, sessionType, NimStandIn.currentAccount(), text, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return NimStandIn.newMessage(sessionId, sessionType, NimStandIn.currentAccount(), null, attachment);
    }
}
