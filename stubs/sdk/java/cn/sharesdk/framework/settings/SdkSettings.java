// Stand-in for ShareSDK's settings holder: one shared instance, no settings are read from it.
package cn.sharesdk.framework.settings;

public final class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    private SdkSettings() {
    }

    public static SdkSettings getInstance() {
        return INSTANCE;
    }
}
