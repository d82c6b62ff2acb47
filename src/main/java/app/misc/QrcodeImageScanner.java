/*
 * Loads an image from a URL and tries to read a QR code from it. A decoded scan-to-login link
 * starts ScanToLoginEngine. Any other non-empty text opens QrcodeWebActivity with that text under
 * "qrcodeStr". Load failures, cancellations and images with no code are dropped without any
 * message. The context is held weakly while the image loads, and the work stops if it has been
 * collected by the time the image arrives.
 */
package app.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.drabetro.cloud.activities.QrcodeWebActivity;
import com.drabetro.cloud.mvvm.model.ScanToLoginEngine;
import com.example.qrcode.decode.QrCodeDecoder;
import com.google.zxing.Result;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * 二维码扫描图片
 */

public class QrcodeImageScanner {

    /**
     * 加载图片并识别二维码
     *
     * @param context  上下文
     * @param imageUrl 图片url
     */
    public static void loadAndScanQrcode(Context context, String imageUrl) {
        // The callback can run long after this call, so the weak reference keeps the pending load
        // from holding the caller alive.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        // An empty URL returns before any load is started.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        ImageLoader
                .getInstance()
                .loadImage(imageUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    // A failed load produces no feedback and no retry.
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Result result = QrCodeDecoder.decodeBitmap(loadedImage);
                        Context currentContext = contextRef.get();
                        // Nothing is launched if the context is gone, no code was found, or the
                        // decoded text is empty.
                        if (currentContext == null || result == null || TextUtils.isEmpty(result.getText())) {
                            return;
                        }
                        // Haptic feedback needs a window's decor view, so it runs only when the
                        // context is an Activity.
                        boolean isActivty = currentContext instanceof Activity;
                        if (isActivty) {
                            ((Activity) currentContext).getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        }
                        // Login links are handed to ScanToLoginEngine, which returns before any
                        // web page is opened.
                        if (ScanToLoginEngine.isScanLoginUrl(result.getText())) {
                            new ScanToLoginEngine(currentContext, result.getText()).startLogin();
                            return;
                        }

                        // Reached only for text that is not a login link.
                        if (isActivty) {
                            ((Activity) currentContext).getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        }
                        Intent intent = new Intent(currentContext, QrcodeWebActivity.class);
                        intent.putExtra("qrcodeStr", result.getText());
                        currentContext.startActivity(intent);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

    }
}
