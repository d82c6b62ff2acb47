package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Short messages at the bottom of the screen; callable from any thread. */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        showOnMain(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        showOnMain(context.getApplicationContext(), context.getString(resId), duration);
    }

    private static void showOnMain(final Context context, final String message, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, duration).show();
                }
            });
        }
    }
}
