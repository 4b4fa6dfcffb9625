// Stand-in for ShareSDK's WechatMoments platform (shares through com.tencent.mm; see Platform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String clientPackage() {
        return "com.tencent.mm";
    }
}
