// Stand-in for the Qiniu Android SDK (com.qiniu.android.storage.UpProgressHandler), which is not on the
// build's classpath: told on the main thread how much of an upload is sent (0.0 to 1.0).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
