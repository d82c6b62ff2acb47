// Stand-in for the Qiniu Android SDK (com.qiniu.android.storage.UploadManager), which is not on the build's
// classpath. It does not talk to Qiniu's cloud: it sends the file as a multipart form (fields "token", "key",
// the options' params, and the file in "file") to the stand-in server's Qiniu upload path, which is
// "qiniu/upload" under the content API's base URL (system property ctmediacloud.baseurl), and answers with
// what the server stores: {"hash": ..., "key": ...}. Progress and the result are told on the main thread.
// Without ctmediacloud.baseurl there is nowhere to upload, and the upload fails saying so.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UploadManager {
    private static final String BASE_URL_PROPERTY = "ctmediacloud.baseurl";
    private static final String UPLOAD_PATH = "qiniu/upload";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null completion handler is not checked here, while the SDK's put throws
     * IllegalArgumentException for it; here the failure comes only when the result is posted to
     * the main thread.
     */
    public void put(final File file, final String key, final String token, final UpCompletionHandler completionHandler,
                    final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file, key, token, completionHandler, options);
            }
        }, "qiniu-upload").start();
    }

    private void upload(File file, final String key, String token, final UpCompletionHandler completionHandler,
                        final UploadOptions options) {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl == null) {
            finish(completionHandler, key, new ResponseInfo(-1, "no upload server: " + BASE_URL_PROPERTY + " is not set"), null);
            return;
        }
        String boundary = "----qiniu" + System.nanoTime();
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("token", token == null ? "" : token);
        if (key != null) {
            fields.put("key", key);
        }
        if (options != null && options.params != null) {
            fields.putAll(options.params);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + UPLOAD_PATH).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setChunkedStreamingMode(64 * 1024);
            try (OutputStream out = connection.getOutputStream()) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                            + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
                String mimeType = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                if (!sendFile(file, key, out, options)) {
                    finish(completionHandler, key, new ResponseInfo(-2, "cancelled"), null);
                    return;
                }
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : readAll(in);
            JSONObject reply = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            if (status == 200 && reply.optBoolean("state")) {
                finish(completionHandler, key, new ResponseInfo(status, null), reply.optJSONObject("data"));
            } else {
                finish(completionHandler, key, new ResponseInfo(status, reply.optString("message", body)), null);
            }
        } catch (Exception e) {
            finish(completionHandler, key, new ResponseInfo(-1, e.toString()), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Sends the file's bytes, telling progress; false when the options' signal cancels it. */
    private boolean sendFile(File file, final String key, OutputStream out, UploadOptions options) throws IOException {
        // An empty file is uploaded here with no progress call, since the divisor is held at 1;
        // the SDK instead reports a zero-size file as an error without sending anything.
        final long total = Math.max(1, file.length());
        long sent = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                    return false;
                }
                out.write(buffer, 0, read);
                sent += read;
                if (options != null && options.progressHandler != null) {
                    final double percent = (double) sent / total;
                    final UpProgressHandler progressHandler = options.progressHandler;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressHandler.progress(key, percent);
                        }
                    });
                }
            }
        }
        return true;
    }

    private void finish(final UpCompletionHandler completionHandler, final String key, final ResponseInfo info,
                        final JSONObject response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(key, info, response);
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
