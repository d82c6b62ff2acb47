package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Downloads a new version of the app with the system's download manager, reports the progress, and hands
 * the downloaded package to the installer.
 */
public class UpdateApkManager {
    private static final long POLL_INTERVAL = 500;
    private final Activity activity;
    private final String downloadUrl;
    private final DownloadManager downloadManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UploadProgressCallback callback;
    private long downloadId = -1;

    public UpdateApkManager(Activity activity, String downloadUrl) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * True when this app may install packages; otherwise opens the setting where the user allows it and
     * returns false.
     */
    public static boolean canPackageInstall(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls()) {
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
        return false;
    }

    public void setUploadProgressCallback(UploadProgressCallback callback) {
        this.callback = callback;
    }

    /** Starts the download (shown in the notification bar too) and follows it until it ends. */
    public void startUpadateApk() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl))
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS,
                        "update_" + System.currentTimeMillis() + ".apk");
        downloadId = downloadManager.enqueue(request);
        handler.post(poll);
    }

    /** Opens the installer on the downloaded package. */
    public void installApk() {
        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor == null) {
                return;
            }
            try {
                if (!cursor.moveToFirst()) {
                    return;
                }
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                long current = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    if (callback != null) {
                        callback.onFinish(UpdateApkManager.this);
                    } else {
                        installApk();
                    }
                    return;
                }
                if (status == DownloadManager.STATUS_FAILED) {
                    return;
                }
                if (callback != null && total > 0) {
                    callback.onLoading(total, current);
                }
                handler.postDelayed(this, POLL_INTERVAL);
            } finally {
                cursor.close();
            }
        }
    };

    public interface UploadProgressCallback {
        void onFinish(UpdateApkManager updateApkManager);

        void onLoading(long total, long current);
    }
}
