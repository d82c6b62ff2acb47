// Stand-in for MobTech ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo.SinaWeibo), which no registry serves: its
// client is not in this build, so a share to it reports an error (see Platform).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
