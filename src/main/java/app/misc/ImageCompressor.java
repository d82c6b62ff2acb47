/*
 * Shrinks images listed for upload and points each entry at its smaller copy. compressImages runs
 * on the calling thread, while compressImagesAsync runs it on a new thread and then signals a
 * Handler. clearCompressCache deletes the whole Compress folder in the background.
 */
package app.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.WebViewTool;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ImageCompressor {
    

    public static void compressImages(Context context, List<UploadFileEntity> list) throws IOException {
        // A null or empty list returns at once; otherwise each entry's path is replaced in place,
        // so the caller's list objects change.
        if (list == null || list.size() <= 0) return;
        for (int i = 0; list != null && i < list.size(); i++) {
            String filePath = list.get(i).getPath();
            File compressFolder = new File(FileUtlis.IMAGE_FLODER_PATH + "Compress/");
            if (!compressFolder.exists()) {
                compressFolder.mkdirs();
            }
            // Each copy is named by the current time in milliseconds, giving paths such as
            // IMAGE_FLODER_PATH + "Compress/<millis>.png".
            String fileName = System.currentTimeMillis() + "";
            StringBuffer sb = new StringBuffer();
            String compressFilePath = sb.append(FileUtlis.IMAGE_FLODER_PATH).append("Compress/")
                    .append(fileName).append(".png").toString();
            Bitmap bitmap = AppImageUtils.compressBitmap(filePath);
            ImageLoaderUtil.saveBitmapToFile(context, bitmap, "Compress/" + fileName);
            list.get(i).setPath(compressFilePath);
        }
    }


    public static void clearCompressCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String compressFilePath = new StringBuffer(FileUtlis.IMAGE_FLODER_PATH).append("Compress").toString();
                WebViewTool.deleteFile(new File(compressFilePath));
            }
        }).start();
    }

    public static void compressImagesAsync(final Context context, final List<UploadFileEntity> imageList, final int messageWhat, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageCompressor.compressImages(context, imageList);
                } catch (IOException io) {
                } finally {
                    // The message is sent from finally, so the Handler hears back whether
                    // compression finished or an IOException cut the loop short. Entries handled
                    // before a failure already carry their new paths.
                    handler.sendEmptyMessage(messageWhat);
                }
            }
        }).start();
    }
}
