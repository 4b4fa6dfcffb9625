// Stand-in for the NIM IM SDK's MsgTypeEnum: the kinds of IM message the app meets.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    /**
     * Only text and custom exist here; the real MsgTypeEnum also has image, audio, video, file,
     * location and other kinds.
     */
    text,
    custom
}
