// Stand-in for MobTech ShareSDK's QZone platform (cn.sharesdk.tencent.qzone.QZone), which no registry serves: its
// client is not in this build, so a share to it reports an error (see Platform).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
