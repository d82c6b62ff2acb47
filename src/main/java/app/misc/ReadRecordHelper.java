/*
 * Checks whether a news id was read, and saves the read-id list on a one-shot HandlerThread.
 */
package app.misc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.drabetro.cloud.cjy.changeareas.AreaChangeChecker;
import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.List;

public class ReadRecordHelper {
    public static boolean containsReadId(String newsId, List<String> list) {
        // A null list is treated as nothing read yet.
        if (list == null) return false;
        return list.contains(newsId);
    }

    public static void saveReadList(final Context context, final List<String> readList, final int isReadMeList) {
        HandlerThread thread = new HandlerThread("save_read");
        thread.start();
        new Handler(thread.getLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The area is read at save time, so area A with flag 1 gives
                // "readme_readid_list_A_1" and each area and list kind keeps its own entry.
                String key = "readme_readid_list_" + AreaChangeChecker.currentArea + "_" + isReadMeList;
                AppUtil.saveDataToLocate(context, key, readList);
                thread.quit();
            }
        }.sendEmptyMessage(0);
    }
}
