// Stand-in for the NIM IM SDK's MsgAttachmentParser: turns a custom message's JSON back into an
// attachment (registered with MsgService.registerCustomAttachmentParser).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
