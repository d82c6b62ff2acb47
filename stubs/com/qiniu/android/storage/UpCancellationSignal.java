// Stand-in for the Qiniu Android SDK (com.qiniu.android.storage.UpCancellationSignal), which is not on the
// build's classpath: asked while sending whether the upload should stop.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
