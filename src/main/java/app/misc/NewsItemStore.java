/*
 * Process-wide singleton that holds one NewsItemEntity. Each set replaces the previous value, and
 * get returns the last value set, or null before the first set.
 */
package app.misc;

import com.drabetro.cloud.entities.NewsItemEntity;

/**
 * 打开详情页前放下条目列表（含当前位置），详情页取出后可左右切换相邻条目；
 * 列表可能很长，不经 Intent 传。
 */
public class NewsItemStore {
    private static final NewsItemStore INSTANCE = new NewsItemStore();
    private NewsItemEntity newsItemEntity;

    public static NewsItemStore getInstance() {
        return INSTANCE;
    }

    public void setNewsItemEntity(NewsItemEntity newsItemEntity) {
        this.newsItemEntity = newsItemEntity;
    }

    public NewsItemEntity getNewsItemEntity() {
        return newsItemEntity;
    }
}
