// Stand-in for MobTech ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ), which no registry serves: its
// client is not in this build, so a share to it reports an error (see Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
