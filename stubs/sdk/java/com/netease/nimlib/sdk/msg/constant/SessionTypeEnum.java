// Stand-in for the NIM IM SDK's SessionTypeEnum: the app only has one-to-one sessions.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /**
     * Only P2P exists here; the real SessionTypeEnum also has team, chat-room and system sessions.
     */
    P2P
}
