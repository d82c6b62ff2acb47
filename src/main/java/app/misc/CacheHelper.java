/*
 * Loads and saves two kinds of per-item cache entries off the calling thread: a like-state map
 * keyed by id, source and type, and an audio list keyed by id. Each method starts its own
 * HandlerThread, posts one empty message to a Handler bound to that thread's looper, and builds
 * the key and does the storage call inside handleMessage before quitting the thread. Loads hand
 * the stored object to the caller's Handler with what 101 for likes or 103 for audio, and saves
 * report nothing back. A load finds a save's data only if both build the key from the same
 * areaCode, id and suffix.
 */
package app.misc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.drabetro.cloud.cjy.changeareas.AreaChangeChecker;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CacheHelper {
    /**
     * Because this is static final, the area is read once when the class initializes, and keys
     * built later keep that area even if AreaChangeChecker.currentArea changes.
     */
    public static final String cachePrefix = "all_media_live_" + AreaChangeChecker.currentArea;

    public static void loadLikesCache(final Context context, final String areaCode, final String id, final String source, final int type, final Handler handler) {
        HandlerThread thread = new HandlerThread("read_likes_cache");
        thread.start();
        new Handler(thread.getLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String key;
                // With prefix P, id "7", source "s" and type 2, an empty areaCode gives "P_7_s_2"
                // and areaCode "A" gives "P_A_7_s_2". saveLikesCache uses the same shape, so a
                // save and a load with equal arguments meet on one key.
                if (StringUtils.isEmpty(areaCode))
                    key = cachePrefix + "_" + id + "_" + source + "_" + type;
                else
                    key = cachePrefix + "_" + areaCode + "_" + id + "_" + source + "_" + type;
                Message message = Message.obtain();
                message.what = 101;
                // The object is passed through untyped, so the receiving handler must cast it.
                message.obj = AppUtil.loadDataFromLocate(context, key);
                handler.sendMessage(message);
                // Quitting here ends the thread after its single task, since every call starts a
                // fresh thread.
                thread.quit();
            }
        }.sendEmptyMessage(0);


    }

    /**
     * Follows the same one-shot thread pattern as loadLikesCache, but the audio entry comes back
     * with what 103.
     */
    public static void loadAudioPlayedCache(final Context context, final String areaCode, final String id, final Handler handler) {
        HandlerThread handlerThread = new HandlerThread("read_audio_played_cache");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String key = "";
                // Audio keys end in "_audio" instead of source and type, for example
                // "P_A_7_audio". This keeps them apart from like entries, whose last segment is
                // the numeric type.
                if (StringUtils.isEmpty(areaCode))
                    key = cachePrefix + "_" + id + "_" + "audio";
                else
                    key = cachePrefix + "_" + areaCode + "_" + id + "_" + "audio";
                Message message = Message.obtain();
                message.what = 103;
                message.obj = AppUtil.loadDataFromLocate(context, key);
                handler.sendMessage(message);
                handlerThread.quit();
            }
        }.sendEmptyMessage(0);

    }

    /**
     * Nothing is reported back, and the write runs on its own thread, so a load started right
     * after may run before it.
     */
    public static void saveLikesCache(final Context context, final String areaCode, final String id, final String source, final int type, final HashMap<Integer, Boolean> map) {
        HandlerThread thread = new HandlerThread("save_likes_cache");
        thread.start();
        new Handler(thread.getLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String key;
                if (StringUtils.isEmpty(areaCode))
                    key = cachePrefix + "_" + id + "_" + source + "_" + type;
                else
                    key = cachePrefix + "_" + areaCode + "_" + id + "_" + source + "_" + type;
                AppUtil.saveDataToLocate(context, key, map);
                thread.quit();
            }
        }.sendEmptyMessage(0);
    }

    public static void saveAudioCache(final Context context, final String areaCode, final String id, final ArrayList<String> data) {
        HandlerThread handlerThread = new HandlerThread("save_likes_cache");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String key;
                if (StringUtils.isEmpty(areaCode))
                    key = cachePrefix + "_" + id + "_" + "audio";
                else
                    key = cachePrefix + "_" + areaCode + "_" + id + "_" + "audio";
                AppUtil.saveDataToLocate(context, key, data);
                handlerThread.quit();
            }
        }.sendEmptyMessage(0);
    }

}
