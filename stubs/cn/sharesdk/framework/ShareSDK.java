// Stand-in for MobTech ShareSDK (cn.sharesdk.framework.ShareSDK), which no registry serves. Knows the five
// platforms the app names (Wechat, WechatMoments, QQ, QZone, SinaWeibo); the platform list holds those
// given developer info. Their shares report an error: nothing is sent (see Platform).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, HashMap<String, Object>> DEV_INFOS = new LinkedHashMap<>();

    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
        DEV_INFOS.put(name, devInfo);
    }

    /** The platforms configured with setPlatformDevInfo. */
    public static synchronized Platform[] getPlatformList() {
        Platform[] platforms = new Platform[DEV_INFOS.size()];
        int i = 0;
        for (String name : DEV_INFOS.keySet()) {
            platforms[i++] = getPlatform(name);
        }
        return platforms;
    }

    /** The platform of that name, null for one the SDK does not have. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }

    /** Usage statistics of the SDK's demo: nothing is collected here. */
    public static void logDemoEvent(int type, Platform platform) {
    }
}
