package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cj.yun.chibi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Sharing through ShareSDK: the platform chooser, and copying pictures where the platforms can read them. */
public class ShareSDKUtils {
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
    private static final int[] PLATFORM_LABELS = {R.string.ssdk_wechat, R.string.ssdk_wechatmoments, R.string.ssdk_qq,
            R.string.ssdk_qzone, R.string.ssdk_sinaweibo};

    /**
     * Lets the user choose a platform and shares a web page to it: {@code title}, {@code text} and
     * {@code imageUrl}, linking to {@code url}. The outcome is told in a toast.
     */
    public static void showShare(final Context context, int appId, String platformName, final String text,
                                 final String url, final String imageUrl, final String title) {
        final List<Platform> platforms = new ArrayList<>();
        List<CharSequence> labels = new ArrayList<>();
        for (int i = 0; i < PLATFORMS.length; i++) {
            Platform platform = ShareSDK.getPlatform(PLATFORMS[i]);
            if (platform == null) {
                continue;
            }
            if (PLATFORMS[i].equals(platformName)) {
                share(context, platform, text, url, imageUrl, title);
                return;
            }
            platforms.add(platform);
            labels.add(context.getString(PLATFORM_LABELS[i]));
        }
        new AlertDialog.Builder(context)
                .setItems(labels.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        share(context, platforms.get(which), text, url, imageUrl, title);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Copies the drawable {@code resId} to a PNG file of the app and returns its path. */
    public static String copyImage2Data(int resId, Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return copyBitmap2Data(bitmap, context);
    }

    /** Writes {@code bitmap} to a PNG file of the app and returns its path (null if it could not be written). */
    public static String copyBitmap2Data(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "share");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void share(final Context context, Platform platform, String text, String url, String imageUrl,
                              String title) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setTitleUrl(url);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtils.show(context, R.string.share_completed);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtils.show(context, t == null ? null : t.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        platform.share(params);
    }
}
