// Stand-in for MobTech ShareSDK's Wechat platform (cn.sharesdk.wechat.friends.Wechat), which no registry serves: its
// client is not in this build, so a share to it reports an error (see Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
