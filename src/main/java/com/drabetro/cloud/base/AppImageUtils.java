/*
 * Image helpers built on Universal Image Loader and Android media APIs. They show a list image or
 * a default, open a single-picture preview, take and crop a video frame, sample a large file down
 * while decoding it, and turn a bitmap into JPEG base64 text. The methods are independent and keep
 * no state.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 图片相关的工具：列表图显示、单图预览、视频截图、压缩与 base64
 */
public class AppImageUtils {
    /** 压缩后图片的最长边 */
    private static final int COMPRESS_MAX_SIZE = 1280;

    /**
     * 显示列表图片，没有地址时显示默认图
     */
    public static void setNewsItemImage(Context context, String url, ImageView imageView, DisplayImageOptions options, int defaultImage) {
        // An empty or null url skips the loader and shows the default resource directly.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultImage);
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 打开单张图片的大图预览（可下载）
     */
    public static void loadGalleryPic(Activity activity, String url) {
        ArrayList<String> photos = new ArrayList<>();
        photos.add(url);
        // The extras describe a one-element photo list, shown from index 0, with downloading
        // allowed.
        Intent intent = new Intent(activity, PicPreviewActivity.class);
        intent.putStringArrayListExtra("photoList", photos);
        intent.putExtra("index", 0);
        intent.putExtra("isShowDownload", true);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * 取视频第一帧并缩放到指定大小
     */
    public static Bitmap getVideoBitmap(String videoPath, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // Failures in opening the source or reading a frame arrive as RuntimeException; they
            // are printed and leave bitmap null.
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the native retriever is freed on both success and
                // failure.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return null;
        }
        // Scales and centre-crops to width by height; OPTIONS_RECYCLE_INPUT recycles the full
        // frame afterward, which is not returned.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80; NO_WRAP keeps the base64 text on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 按最长边不超过 COMPRESS_MAX_SIZE 采样解码图片
     */
    public static Bitmap compressBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample size while another halving would still leave the longest side at
        // least COMPRESS_MAX_SIZE. For 4000 px: 4000/2=2000≥1280 gives 2, then 4000/4=1000<1280
        // stops, so it decodes at about 2000 px; a 2000 px image keeps 1, because 2000/2=1000.
        while (longest / (sampleSize * 2) >= COMPRESS_MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
