// Stand-in for the NIM IM SDK's CustomNotification: a server push that is not stored as a message;
// pushPayload carries the app's data (its "attach" entry is a nested map).
package com.netease.nimlib.sdk.msg.model;

import java.util.HashMap;
import java.util.Map;

public class CustomNotification {
    private String fromAccount;
    private String content;
    private long time = System.currentTimeMillis();
    private Map<String, Object> pushPayload = new HashMap<>();

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload != null ? pushPayload : new HashMap<String, Object>();
    }

    @Override
    public String toString() {
        return "CustomNotification(from=" + fromAccount + ", content=" + content + ", payload=" + pushPayload + ")";
    }
}
