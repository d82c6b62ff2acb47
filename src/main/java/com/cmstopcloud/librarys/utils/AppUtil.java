package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drabetro.cloud.officialaccount.entity.PlatformItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class AppUtil {
    /** Key of the list of content ids the user has read (a List of String kept with saveDataToLocate). */
    static final String READED_IDS_KEY = "readed_contentids";

    /** Keeps a serializable object in the app's own storage under {@code key}. */
    public static void saveDataToLocate(Context context, String key, Object data) {
        File file = localFile(context, key);
        // Errors are only printed, so the caller cannot tell that a save failed. A later load of
        // an unreadable file gives null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** What saveDataToLocate kept under {@code key}, or null. */
    public static Object loadDataFromLocate(Context context, String key) {
        File file = localFile(context, key);
        // A missing file and a read error both give null.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Marks as read ({@code setIsReaded(1)}) the items whose content id is in the read list; the items that
     * carry a read mark are the PlatformItem ones.
     */
    public static <T> List<T> setReadedProperty(Context context, List<T> items) {
        if (items == null || items.isEmpty()) {
            return items;
        }
        Object saved = loadDataFromLocate(context, READED_IDS_KEY);
        // When nothing is saved or the value is not a List, the items come back unchanged.
        if (!(saved instanceof List)) {
            return items;
        }
        List<?> readIds = (List<?>) saved;
        for (T item : items) {
            // contains compares with equals, so the content id must be of the stored type. Items
            // are changed in place, and the same list is returned.
            if (item instanceof PlatformItem && readIds.contains(((PlatformItem) item).getContentid())) {
                ((PlatformItem) item).setIsReaded(1);
            }
        }
        return items;
    }

    /** The name of the mobile operator, "--" when there is none. */
    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // The network operator's name is used first, then the SIM operator's when it is empty.
        if (TextUtils.isEmpty(name) && tm != null) {
            name = tm.getSimOperatorName();
        }
        return TextUtils.isEmpty(name) ? "--" : name;
    }

    /** The user agent of the app's HTTP client. */
    public static String getAppUserAgent() {
        String agent = System.getProperty("http.agent");
        // An empty string, not null, when the property is unset.
        return agent == null ? "" : agent;
    }

    private static File localFile(Context context, String key) {
        // Every key becomes a file name under files/locate, so a key must be a valid file name.
        File dir = new File(context.getFilesDir(), "locate");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }
}
