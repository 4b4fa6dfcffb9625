// Stand-in for ShareSDK's ShareSDK: hands out the platforms by name (one instance each).
package cn.sharesdk.framework;

import cn.sharesdk.oasis.Oasis;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    private static final Map<String, HashMap<String, Object>> devInfos = new HashMap<>();

    private ShareSDK() {
    }

    /** Keeps a platform's developer settings (app key, client sharing), as the app hands them over. */
    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
        devInfos.put(name, new HashMap<>(devInfo));
    }

    /** The developer settings given for that platform, or null. */
    public static synchronized HashMap<String, Object> getPlatformDevInfo(String name) {
        return devInfos.get(name);
    }

    /** The platform of that name, or null for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else if (Oasis.NAME.equals(name)) {
                platform = new Oasis();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
