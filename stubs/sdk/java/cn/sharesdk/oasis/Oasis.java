// Stand-in for ShareSDK's Oasis platform (shares through com.sina.oasis; see Platform).
package cn.sharesdk.oasis;

import cn.sharesdk.framework.Platform;

public class Oasis extends Platform {
    public static final String NAME = "Oasis";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String clientPackage() {
        return "com.sina.oasis";
    }
}
