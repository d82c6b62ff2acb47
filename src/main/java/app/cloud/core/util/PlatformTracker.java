/*
 * Records a read key in a list kept in local storage and greys out the title of the given item
 * view.
 */
package app.cloud.core.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 号（政务号、公众号）文章的已读记录：记下键值，并把条目标题变灰。
 */
public class PlatformTracker {
    private static final String READ_KEYS = "platform_read_keys";

    @SuppressWarnings("unchecked")
    public static void markRead(Context context, View itemView, String key) {
        Object saved = AppUtil.loadDataFromLocate(context, READ_KEYS);
        // Stored data that is not a List is dropped and a fresh list is used; the new list is a
        // copy, so the loaded object itself is never edited.
        ArrayList<String> keys = saved instanceof List ? new ArrayList<>((List<String>) saved) : new ArrayList<String>();
        // A key that is already present is not saved again, so the stored list holds each key
        // once.
        if (!keys.contains(key)) {
            keys.add(key);
            AppUtil.saveDataToLocate(context, READ_KEYS, keys);
        }
        // A null view only records the key; the title is recoloured only when the news_item_top
        // view is a TextView.
        if (itemView != null) {
            View title = itemView.findViewById(R.id.news_item_top);
            if (title instanceof TextView) {
                ((TextView) title).setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            }
        }
    }
}
