/*
 * Shows the same paged news list as ContentListFragment, but each page comes from the keyword news
 * request.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;

import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * 带某个关键词的新闻。
 * <p>
 * 参数：keyword、contentId（从哪条内容点开的关键词，可为空）
 */
public class KeywordFragment extends ContentListFragment {
    private String keyword;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // super reads contentId, which is sent with the keyword and may be null.
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
        }
    }

    @Override
    protected OpenCmsClient requestPage(int page, CmsSubscriber<NewsItemEntity> subscriber) {
        // Uses the same page size and reply handling as ContentListFragment.
        return CTMediaCloudRequest.getInstance().requestKeywordNews(keyword, contentId, page, PAGE_SIZE,
                NewsItemEntity.class, subscriber);
    }
}
