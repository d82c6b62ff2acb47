/*
 * Reports the current network type as a networkGetInfo reply posted as JSON in message 200 on the
 * shared handler.
 */
package app.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkNetworkEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.NetWorkUtil;
import com.cmstopcloud.librarys.utils.StringUtils;

public class JsSdkNetworkBridge {
    private Activity activity;
    private Handler handler;

    public JsSdkNetworkBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void sendNetworkInfo() {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod("networkGetInfo");
        JsSdkNetworkEntity jsSdkNetworkEntity = new JsSdkNetworkEntity();
        String networkType = NetWorkUtil.getCurrentNetworkType(activity);
        // An empty type from NetWorkUtil means state false with no type; otherwise state is true
        // and the type string is passed on unchanged.
        if (StringUtils.isEmpty(networkType)) {
            jsSdkNetworkEntity.setState(false);
        } else {
            jsSdkNetworkEntity.setState(true);
            jsSdkNetworkEntity.setType(networkType);
        }
        jsSdkEntity.setData(jsSdkNetworkEntity);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = json;
            handler.sendMessage(message);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
