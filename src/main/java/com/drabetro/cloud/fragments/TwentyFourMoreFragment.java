/*
 * Pages through one site's content list. The contentId, the paging and PAGE_SIZE come from
 * ContentListFragment. This class adds the siteid argument and supplies requestPage, so each page
 * is fetched by contentId and siteId.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;

import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * 24 小时热点（模块“更多”）：一个站点的内容列表（contentId）中的新闻。
 * <p>
 * 参数：contentId、siteid
 */
public class TwentyFourMoreFragment extends ContentListFragment {
    private String siteId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // super runs first so the parent's own argument handling is done before siteid is read.
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            siteId = getArguments().getString("siteid");
        }
    }

    @Override
    protected OpenCmsClient requestPage(int page, CmsSubscriber<NewsItemEntity> subscriber) {
        // A missing siteid argument leaves siteId null, and it is passed to the request as is.
        return CTMediaCloudRequest.getInstance().requestContentListData(contentId, siteId, page, PAGE_SIZE,
                NewsItemEntity.class, subscriber);
    }
}
