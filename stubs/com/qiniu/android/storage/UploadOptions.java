// Stand-in for the Qiniu Android SDK (com.qiniu.android.storage.UploadOptions), which is not on the build's
// classpath: extra form fields, the file's MIME type, and the progress and cancellation hooks of an upload.
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {
    final Map<String, String> params;
    final String mimeType;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    /** checkCrc is accepted and not used: the stand-in server does not check a CRC. */
    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        // Kept whole, whereas Qiniu keeps only non-empty x: params.
        this.params = params;
        this.mimeType = mimeType;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
