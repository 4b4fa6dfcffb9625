// Stand-in for ShareSDK's cached platform data: an in-memory record shared by all instances.
package cn.sharesdk.framework.utils;

public class DataCache {
    /** The cached values; fields are read and written directly. */
    public static class Info {
        public volatile String redirectUri;
    }

    private static final Info INFO = new Info();

    public Info getInfo() {
        return INFO;
    }
}
