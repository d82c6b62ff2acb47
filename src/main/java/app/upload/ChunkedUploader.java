/*
 * Uploads one file in 1 MiB pieces to the media service and forwards progress and the final result
 * to a single UploadSubscriber. start2 first obtains a unique upload ID from the service, caches
 * it, and starts the chunk loop on a new thread. Each chunk's success advances the byte offset and
 * sends the next chunk until the whole size is covered. A later start2 call reuses the cached ID
 * and the current offset, so it resumes from the first chunk not yet confirmed.
 */
package app.upload;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VmsFileIdEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.ctmediacloud.util.FileUtils;

import java.io.File;

/**
 * 分片上传流程
 */
public class ChunkedUploader extends UploadTask {

    private UploadFileEntity fileEntity;
    private UploadSubscriber<FileEntity> subscriber;
    private Context context;
    private int uploadType;

    // 记录全局上传进度
    private long uploadedBytes;
    /**
     * File length is read once in the constructor; later changes to the file do not update it.
     */
    private long totalSize;

    /**
     * Null until the ID request succeeds; start2 uses it to decide whether the ID request is
     * needed.
     */
    private String vmsUniqueId = null;

    public ChunkedUploader(Context context, UploadFileEntity entity, int uploadType, UploadSubscriber subscriber) {
        this.fileEntity = entity;
        this.subscriber = subscriber;
        this.context = context;
        this.uploadType = uploadType;
        totalSize = new File(entity.getPath()).length();
    }

    private void requestVmsFileId() {
        CTMediaCloudRequest.getInstance().getVmsFileId(FileUtils.getFileWithNoSuffix(fileEntity.getPath()),
                fileEntity.getType(), VmsFileIdEntity.class, new CmsBackgroundSubscriber<VmsFileIdEntity>(context) {
                    @Override
                    public void onSuccess(VmsFileIdEntity entity) {
                        // With no entity or an empty unique ID, nothing is uploaded and the
                        // subscriber is not called.
                        if (entity == null || TextUtils.isEmpty(entity.unique)) {
                            return;
                        }
                        vmsUniqueId = entity.unique;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                uploadChunk(entity.unique);
                            }
                        };
                        new Thread(runnable).start();
                    }

                    @Override
                    public void onFailure(String message) {
                        subscriber.onFailure(new Throwable(message));
                    }
                });
    }

    /**
     * partSize is 1 MiB unless at most 1 MiB remains, in which case it is exactly the remainder.
     * For 2621440 bytes, the chunks at offsets 0 and 1048576 send 1048576 each and the one at
     * 2097152 sends 524288. After that the offset 3145728 is past the size, so the last chunk's
     * response goes to onSuccess. An empty file sends one chunk of 0 bytes.
     */
    private void uploadChunk(String unique) {
        // 每次上传的字节数
        int partSize;
        if (uploadedBytes >= totalSize - 1048576L) {
            partSize = (int) (totalSize - uploadedBytes);
        } else {
            partSize = 1048576;
        }
        CTMediaCloudRequest.getInstance().uploadFile(fileEntity.getType(), fileEntity.getPath(), 3, unique,
                totalSize, uploadedBytes, FileUtils.getFileWithNoSuffix(fileEntity.getPath()), FileUtils.getFileSuffix(fileEntity.getPath()),
                partSize, uploadType, FileEntity.class, new UploadSubscriber<FileEntity>() {
                    // The offset advances by a full 1 MiB even after the shorter final piece; that
                    // still makes it reach or pass totalSize, so the loop ends there.
                    @Override
                    public void onSuccess(FileEntity entity) {
                        // 读取的 byte 数
                        uploadedBytes += 1048576L;
                        // 判断是否上传完成
                        if (uploadedBytes < totalSize) {
                            uploadChunk(unique);
                        } else {
                            subscriber.onSuccess(entity);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed chunk leaves uploadedBytes unchanged, so calling start2 again
                        // resends that chunk.
                        subscriber.onFailure(e);
                    }

                    @Override
                    public void onLoading(long progress, long total) {
                        // progress counts bytes within the current chunk, so adding the confirmed
                        // offset gives whole-file progress; for example, 300000 bytes into the
                        // second chunk reports 1348576 of totalSize.
                        subscriber.onLoading(uploadedBytes + progress, totalSize);
                    }
                });
    }

    @Override
    public void start2() {
        if (TextUtils.isEmpty(vmsUniqueId)) {
            requestVmsFileId();
        } else {
            uploadChunk(vmsUniqueId);
        }
    }
}
