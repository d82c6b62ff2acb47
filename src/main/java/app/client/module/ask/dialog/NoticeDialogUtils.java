/*
 * Builds and shows a message dialog at once; its single button has a null listener, so a tap only
 * dismisses it.
 */
package app.client.module.ask.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.cj.yun.chibi.R;

/**
 * 填写说明的提示框（只有“知道了”）。
 */
public class NoticeDialogUtils {

    public static void showNotice(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.knowed, null)
                .show();
    }
}
