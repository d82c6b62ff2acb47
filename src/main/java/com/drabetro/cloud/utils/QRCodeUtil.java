/*
 * Encodes text as a QR code with ZXing at the highest error-correction level, draws it into a
 * black-and-white bitmap, optionally overlays a centered logo, and writes it as a JPEG. Invalid
 * input, an encoding failure, a failed compress or an IOException all give false rather than
 * throwing. Parent directories of the target path are created before writing.
 */
package com.drabetro.cloud.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码并存成 JPEG 文件（在子线程调用）。
 */
public class QRCodeUtil {

    /**
     * @return 文件写成功时为 true
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        // An empty or null content, or a non-positive size, is rejected before any encoding or
        // file work is done.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return false;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H is used whether or not there is a logo, which leaves room for the center to be
        // covered by one.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of 1 keeps the quiet zone around the code to one module instead of ZXing's
        // wider default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return false;
        }
        // Row-major ARGB buffer: the module at (x, y) goes to index y * width + x, so a
        // 300-pixel-wide image puts (2, 1) at 302.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // The logo is scaled into a square one fifth of the shorter side. For 400x300 this
            // gives logoSize 60, left 170 and top 120, which is centered on the code.
            int logoSize = Math.min(width, height) / 5;
            int left = (width - logoSize) / 2;
            int top = (height - logoSize) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The result of mkdirs is not checked. If the directory still cannot be created,
            // opening the stream throws and the catch below returns false.
            dir.mkdirs();
        }
        // try-with-resources closes the stream on every path. The method returns compress's own
        // result, at quality 100.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
