package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Taking photos with the camera app, picking them from the gallery and cropping them. Files are handed to
 * other apps through the app's FileProvider ({@code <package>.fileprovider}).
 */
public class MediaUtils {
    /** Photos taken with startCamera, kept until deleteBakFile. */
    private static final List<String> bakFiles = new ArrayList<>();

    /** Opens the camera app; the photo is written to {@link FileUtlis#IMAGE_FLODER_PATH} + {@code fileName}. */
    public static void startCamera(Fragment fragment, int requestCode, String fileName) {
        fragment.startActivityForResult(cameraIntent(fragment.requireContext(), fileName), requestCode);
    }

    /** Opens the camera app from an activity; the photo goes where {@link #startCamera(Fragment, int, String)} puts it. */
    public static void startCamera(Activity activity, int requestCode, String fileName) {
        activity.startActivityForResult(cameraIntent(activity, fileName), requestCode);
    }

    private static Intent cameraIntent(Context context, String fileName) {
        File file = new File(FileUtlis.IMAGE_FLODER_PATH + fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(context, Uri.fromFile(file)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        synchronized (bakFiles) {
            bakFiles.add(file.getPath());
        }
        return intent;
    }

    /** Puts a photo the camera took upright, following the orientation the camera wrote into it. */
    public static void afterCamera(Context context, String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            try (OutputStream out = new FileOutputStream(path)) {
                rotated.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            bitmap.recycle();
            rotated.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the photos taken with startCamera once they are no longer needed. */
    public static void deleteBakFile() {
        synchronized (bakFiles) {
            for (String path : bakFiles) {
                new File(path).delete();
            }
            bakFiles.clear();
        }
    }

    /** Opens the gallery to pick one image; the result's data is its uri. */
    public static void selectImageFromAlbum(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Crops {@code source} to the ratio {@code aspectX}:{@code aspectY} with the system's crop screen into {@code output}. */
    public static void startUCrop(Fragment fragment, int requestCode, Uri source, Uri output,
                                  int aspectX, int aspectY, boolean scale) {
        Context context = fragment.requireContext();
        if ("file".equals(output.getScheme())) {
            File parent = new File(output.getPath()).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(shareable(context, source), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", scale);
        intent.putExtra("scaleUpIfNeeded", scale);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(context, output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    private static Uri shareable(Context context, Uri uri) {
        if (!"file".equals(uri.getScheme())) {
            return uri;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath()));
    }
}
