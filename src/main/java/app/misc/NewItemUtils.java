/*
 * Decides whether a list item skips the content-detail request, by an exact match on its producer
 * string.
 */
package app.misc;

import com.drabetro.cloud.entities.NewItem;

/**
 * 列表条目的判断
 */
public class NewItemUtils {

    /**
     * 推荐系统给出的条目（producer 为 recommendation）不是媒体云的内容，不向内容接口取详情
     */
    public static boolean shouldSkipContent(NewItem item) {
        // Calling equals on the literal means a null producer gives false rather than throwing.
        return "recommendation".equals(item.getProducer());
    }
}
