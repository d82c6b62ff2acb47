/*
 * Uploads one local file in chunks through ChunkedUploader and reports progress, success and
 * failure to an UploadCallback. Images may first be compressed on a background thread, after which
 * the upload starts on the main looper; other files start at once. A null result counts as
 * failure, and the returned file_identifier is set to the caller's localPath.
 */
package app.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.IOException;
import java.util.Collections;

import app.misc.ImageCompressor;

/**
 * 上传一个本地文件（图片、视频、音频）到媒体云，分片上传，进度和结果回调到主线程。
 */
public class FileUploader {

    public interface UploadCallback {
        /**
         * @param total   文件总字节数
         * @param current 已上传字节数
         * @param done    是否已传完
         * @param path    本地文件
         */
        void onProgress(long total, long current, boolean done, String path);

        void onFailure();

        /** 结果的 file_identifier 为本地文件路径 */
        void onSuccess(FileEntity fileEntity);
    }

    /**
     * @param type       文件类型：image、video、sound
     * @param path       要上传的文件
     * @param localPath  记到结果 file_identifier 上的本地路径
     * @param compress   图片先压缩再上传
     * @param uploadType 上传去处（站点或业务编号），随分片请求发出
     */
    public static void upload(final Context context, final String type, final String path, final String localPath,
                              final boolean compress, final UploadCallback callback, final int uploadType) {
        // The entity starts at the original path. If compression throws an IOException, the path
        // is set back to this one, so the uncompressed file is uploaded.
        final UploadFileEntity entity = new UploadFileEntity(path, type, 0);
        // Only the "image" type is compressed; compress is ignored for any other type.
        if (compress && "image".equals(type)) {
            // Bound to the main looper, so start runs on the main thread whichever thread called
            // upload.
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ImageCompressor.compressImages(context, Collections.singletonList(entity));
                    } catch (IOException e) {
                        entity.setPath(path);
                    }
                    // Posted after compression or after its IOException, so the upload goes ahead
                    // in both cases.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            start(context, entity, localPath, callback, uploadType);
                        }
                    });
                }
            }).start();
        } else {
            start(context, entity, localPath, callback, uploadType);
        }
    }

    /** 即 {@link #upload} */
    public static void uploadFile(Context context, String type, String path, String localPath, boolean compress,
                                  UploadCallback callback, int uploadType) {
        // Same arguments and same behaviour as upload.
        upload(context, type, path, localPath, compress, callback, uploadType);
    }

    private static void start(Context context, UploadFileEntity entity, final String localPath,
                              final UploadCallback callback, int uploadType) {
        UploadTask task = new ChunkedUploader(context, entity, uploadType, new UploadSubscriber<FileEntity>() {
            @Override
            public void onSuccess(FileEntity fileEntity) {
                // A success carrying no entity is reported as failure, so onSuccess never receives
                // null.
                if (fileEntity == null) {
                    callback.onFailure();
                    return;
                }
                // Overwrites the identifier in the upload result with the caller's localPath.
                fileEntity.setFile_identifier(localPath);
                callback.onSuccess(fileEntity);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFailure();
            }

            @Override
            public void onLoading(long current, long total) {
                // done is true once current reaches total: 512 of 1024 bytes gives false, and 1024
                // of 1024 gives true. The argument order here is the reverse of onLoading's.
                callback.onProgress(total, current, current >= total, localPath);
            }
        });
        task.start2();
    }
}
