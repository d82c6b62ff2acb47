/*
 * Opens WeChat and then asks it to launch a released mini program at a given page. openMiniProgram
 * picks the app id, checks that WeChat is available and starts its launcher activity. Then, 500 ms
 * later on the main looper, it sends a WXLaunchMiniProgram request through the same IWXAPI
 * instance; if the check fails, it only shows a toast.
 */
package app.misc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.TemplateManager;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wondertek.cj_yun.AppConfig2;

import java.util.List;

public class WeChatLauncher {

    /**
     * Passes when the API reports WeChat installed with a support level above the fixed threshold.
     * Otherwise it scans installed packages for com.tencent.mm ignoring case, so an installed
     * client with a lower support level still passes.
     */
    private static boolean isWeChatAvailable(IWXAPI api, Context context) {
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() > 620756993) {
            return true;
        }
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo info = packages.get(i);
                if (info.packageName.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * App打开微信，打开微信后再唤起小程序
     *
     * @param userName    小程序原始id
     * @param path        小程序页面路径
     */
    public static void openMiniProgram(final Context context, final String packageName, final String userName, final String path) {
        // A non-empty TemplateManager.wxApiId overrides AppConfig2.wxAppId.
        String appId = TextUtils.isEmpty(TemplateManager.wxApiId) ? AppConfig2.wxAppId : TemplateManager.wxApiId;
        final IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!isWeChatAvailable(api, context)) {
            ToastUtils.show(context, R.string.ssdk_wechat_client_inavailable);
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        context.startActivity(intent);
        Handler handler = new Handler(Looper.getMainLooper());
        // The request is posted 500 ms after the launch intent rather than sent at once, and
        // userName and path are used as given.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                req.path = path;                  //拉起小程序页面的可带参路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
        }, 500);
    }
}
