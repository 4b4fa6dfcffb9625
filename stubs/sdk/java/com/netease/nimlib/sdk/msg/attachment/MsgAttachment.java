// Stand-in for the NIM IM SDK's MsgAttachment: the payload of a custom message, carried as JSON.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
