/*
 * Keeps the parent's binding and swaps only the row layout before any row is created.
 */
package core.cloud.app.adapter;

import com.cj.yun.chibi.R;

/**
 * 搜索结果里的号：头像和名称（条目同推荐的号，只是布局不同）。
 */
public class PlatformSearchAdapter extends PlatformRecommendAdapter {

    public PlatformSearchAdapter() {
        itemLayoutId = R.layout.item_platform_search;
    }
}
