// Stand-in for the NIM IM SDK's MsgService: the session the user is reading, message and
// recent-contact queries, unread counts, sending, and the custom-attachment parser.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import java.util.List;

public interface MsgService {
    /** Passed to setChattingAccount when no session is open. */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    /** Messages of that session count as read while it is open, and raise no notification. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** Up to limit messages older than beforeTime (0 = the newest), oldest first. */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long beforeTime, int limit);

    /** Every session, the most recently active first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    int getTotalUnreadCount();

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /**
     * Takes only the message here; the real MsgService.sendMessage also takes a boolean saying
     * whether this is a resend.
     */
    InvocationFuture<Void> sendMessage(IMMessage message);
}
