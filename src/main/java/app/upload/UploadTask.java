package app.upload;

/**
 * 一次上传；{@link #start2()} 开始（或在断点处继续）上传。
 */
public abstract class UploadTask {

    /**
     * FileUploader calls this once per upload.
     */
    public abstract void start2();
}
