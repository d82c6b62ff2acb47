/*
 * Starts a code scanner for the web page. Templates numbered 5 or higher use FiveScannerActivity
 * with scanning from pictures enabled and a frame sized from dimension resources. Lower template
 * numbers use CaptureActivity. Both receive isFromJsSdk = true.
 */
package app.jssdk;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.activities.FiveScannerActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.obsessive.zbar.CaptureActivity;
import com.zt.player.R;

public class ScanLauncher {
    private Activity activity;

    public ScanLauncher(Activity activity) {
        this.activity = activity;
    }

    public void startScanner() {
        boolean isFive = TemplateManager.getTemplates(activity) >= 5;
        Intent intent = new Intent(activity, isFive ? FiveScannerActivity.class : CaptureActivity.class);
        intent.putExtra("isFromJsSdk", true);

        if (isFive) {
            intent.putExtra("is_enable_scan_from_pic", true);
            intent.putExtra("scan_frame_top_padding", activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_180DP));
            intent.putExtra("scan_frame_width", activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP));
            intent.putExtra("scan_frame_height", activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP));
        }

        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
