// Stand-in for the Qiniu Android SDK (com.qiniu.android.http.ResponseInfo), which is not on the build's
// classpath: the outcome of one upload made by the stand-in UploadManager (HTTP status and error text).
package com.qiniu.android.http;

public final class ResponseInfo {
    private final int statusCode;
    private final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    /** The upload was stored (HTTP 200 with a reply). */
    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
