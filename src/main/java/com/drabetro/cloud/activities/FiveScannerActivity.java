/*
 * Scans QR codes from the camera preview or, when allowed, from an album image. afterViewInit
 * starts a decode thread, listens for the preview surface and asks for the camera permission if
 * missing. openCamera succeeds only once the surface is ready and the permission is held,
 * whichever comes last. Preview frames are taken one at a time: each is decoded off the UI thread,
 * and a miss asks for the next frame. The first text found sets scanned and goes to handleResult,
 * which either starts a scan login or opens the web page and returns the text as this page's
 * result.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.HapticFeedbackConstants;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.mvvm.model.ScanToLoginEngine;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.example.qrcode.decode.QrCodeDecoder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 扫一扫：相机取景识别二维码，可从相册选图识别（is_enable_scan_from_pic）；取景框的位置与大小由
 * scan_frame_top_padding、scan_frame_width、scan_frame_height 给出。扫码登录的码交给 ScanToLoginEngine，
 * 其他内容用 QrcodeWebActivity 打开（qrcodeStr），并作为本页结果返回。
 */
public class FiveScannerActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Request codes for the permission prompt and the album pick.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PICK_IMAGE = 1002;

    /**
     * Layout values come from intent extras; the defaults are the 180dp top padding and 200dp
     * frame side resources, in pixels.
     */
    private boolean scanFromPic;
    private int frameTopPadding;
    private int frameWidth;
    private int frameHeight;
    private SurfaceView previewView;
    private View frameView;
    private TextView tipView;
    private TextView albumView;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; the camera cannot show its preview without
     * it.
     */
    private boolean surfaceReady;
    /**
     * Set by the first non-empty result; it stops further frame requests and results until
     * onResume clears it.
     */
    private boolean scanned;
    /**
     * Decoding runs on this thread so the UI thread is not blocked; onDestroy quits it.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * One reader, used only on the decode thread and reset after every frame; album images go
     * through QrCodeDecoder instead.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_five_scanner;
    }

    @Override
    protected void initData(Bundle bundle) {
        Intent intent = getIntent();
        int defaultSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP);
        scanFromPic = intent.getBooleanExtra("is_enable_scan_from_pic", false);
        frameTopPadding = intent.getIntExtra("scan_frame_top_padding", getResources().getDimensionPixelSize(R.dimen.DIMEN_180DP));
        frameWidth = intent.getIntExtra("scan_frame_width", defaultSize);
        frameHeight = intent.getIntExtra("scan_frame_height", defaultSize);
    }

    @Override
    protected void initView() {
        previewView = (SurfaceView) findView(R.id.sv_preview);
        frameView = findView(R.id.v_scan_frame);
        tipView = (TextView) findView(R.id.tv_scan_tip);
        albumView = (TextView) findView(R.id.tv_album);
        findView(R.id.tv_back).setOnClickListener(this);
        albumView.setOnClickListener(this);
        albumView.setVisibility(scanFromPic ? View.VISIBLE : View.GONE);

        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) frameView.getLayoutParams();
        frameParams.width = frameWidth;
        frameParams.height = frameHeight;
        frameParams.topMargin = frameTopPadding;
        frameView.setLayoutParams(frameParams);
        // The frame's 2dp white border is drawn in code.
        GradientDrawable border = new GradientDrawable();
        border.setStroke(getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP), ContextCompat.getColor(this, R.color.color_ffffff));
        frameView.setBackground(border);

        FrameLayout.LayoutParams tipParams = (FrameLayout.LayoutParams) tipView.getLayoutParams();
        // The tip sits just under the frame: with the defaults its top margin is the 180dp value
        // plus the 200dp value, in pixels.
        tipParams.topMargin = frameTopPadding + frameHeight;
        tipView.setLayoutParams(tipParams);
        tipView.setText("将二维码放入框内，即可自动扫描");
    }

    @Override
    protected void afterViewInit() {
        // The decode handler exists before the surface callback is added, so it is ready for the
        // first frame.
        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        previewView.getHolder().addCallback(this);
        // When permission must be asked for, the camera opens from onRequestPermissionsResult
        // instead.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void openCamera() {
        // Called from surfaceCreated, onResume and the permission result; all but the last call to
        // meet every condition return here, and an open camera is never opened twice.
        if (camera != null || !surfaceReady || !hasCameraPermission()) {
            return;
        }
        try {
            // Opens the first back-facing camera; null means the device has none.
            camera = Camera.open();
            if (camera == null) {
                tipView.setText("没有可用的相机");
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only where supported; other devices keep their default focus
            // mode.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Turns the on-screen preview for portrait; the frame bytes given to onPreviewFrame
            // are not rotated.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(previewView.getHolder());
            camera.startPreview();
            requestFrame();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseCamera();
            tipView.setText("无法打开相机");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The frame callback is cleared before the camera is stopped and released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * A one-shot callback gives one frame; the next is asked for only after a decode misses, so at
     * most one frame is in flight.
     */
    private void requestFrame() {
        if (camera != null && !scanned) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (scanned || data == null) {
            return;
        }
        // The preview size is read here, on the camera callback, so the decode thread never calls
        // into the camera.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                // The decode runs on the background thread and its outcome goes back to the UI
                // thread; a miss asks for another frame, which does nothing if the camera is gone
                // or a result was already taken.
                final Result result = decodeFrame(data, size.width, size.height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            handleResult(result.getText());
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    private Result decodeFrame(byte[] data, int width, int height) {
        try {
            // The whole preview frame is the luminance source, not only the area inside the drawn
            // frame; its first width times height bytes are read as brightness.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // Reset in finally so no reader state carries over into the next frame.
            reader.reset();
        }
    }

    private void handleResult(String text) {
        // scanned is set before anything else, so a late frame result or album result cannot act a
        // second time.
        if (scanned || text == null || text.length() == 0) {
            return;
        }
        scanned = true;
        getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        // Login codes go to ScanToLoginEngine and the page stays open without setting a result.
        if (ScanToLoginEngine.isScanLoginUrl(text)) {
            new ScanToLoginEngine(this, text).startLogin();
            return;
        }
        // Any other text is set as the result under qrcodeStr, then opened in QrcodeWebActivity,
        // and this page closes.
        Intent data = new Intent();
        data.putExtra("qrcodeStr", text);
        setResult(RESULT_OK, data);
        Intent intent = new Intent(this, QrcodeWebActivity.class);
        intent.putExtra("qrcodeStr", text);
        startActivity(intent);
        finish();
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Two passes over the image: the first reads only its size, the second decodes with a sample
     * size doubled until both sides are at most 1024. Example: 4000x3000 goes 2 (2000x1500), then
     * 4 (1000x750), and decodes at 4. If the size cannot be read, both sides are -1 and the sample
     * size stays 1. Read errors give null.
     */
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream bounds = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(bounds, null, options);
            if (bounds != null) {
                bounds.close();
            }
            int sampleSize = 1;
            while (options.outWidth / sampleSize > 1024 || options.outHeight / sampleSize > 1024) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            InputStream input = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            if (input != null) {
                input.close();
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick carrying an image uri is decoded.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The album image is decoded on the UI thread and ends in the same handleResult as camera
        // frames.
        Result result = QrCodeDecoder.decodeBitmap(loadBitmap(data.getData()));
        if (result == null) {
            ToastUtils.show(this, "未识别到二维码");
            return;
        }
        handleResult(result.getText());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // The permission is checked again rather than read from grantResults.
        if (hasCameraPermission()) {
            openCamera();
        } else {
            tipView.setText("需要相机权限才能扫码");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released with its surface; surfaceCreated opens it again.
        surfaceReady = false;
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing scanned lets scanning go on after coming back, for example from the login flow.
        // Both calls do nothing until the surface and camera exist.
        scanned = false;
        openCamera();
        requestFrame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is held only while the page is in the foreground.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        // Quitting the thread drops any frame still queued for decoding.
        if (decodeThread != null) {
            decodeThread.quit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_album) {
            pickImage();
        }
    }
}
