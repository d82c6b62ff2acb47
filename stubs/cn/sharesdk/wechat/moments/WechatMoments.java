// Stand-in for MobTech ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments.WechatMoments), which no registry serves: its
// client is not in this build, so a share to it reports an error (see Platform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
