/*
 * Reuses all of ContentListFragment and only changes where pages come from: the current member's
 * collected items, fetched by member id with PAGE_SIZE items per page.
 */
package com.drabetro.cloud.fragments;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * 我的收藏（新闻）：当前会员收藏的内容，点一条打开详情。
 */
public class NewsCollectFragment extends ContentListFragment {

    @Override
    protected OpenCmsClient requestPage(int page, CmsSubscriber<NewsItemEntity> subscriber) {
        return CTMediaCloudRequest.getInstance().requestCollectList(AccountUtils.getMemberId(currentActivity), page,
                PAGE_SIZE, NewsItemEntity.class, subscriber);
    }
}
