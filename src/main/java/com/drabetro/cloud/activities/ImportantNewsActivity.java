/*
 * Loads up to 100 pushed news items in one request, groups consecutive items by publish day and
 * shows them in a grouped list whose groups stay expanded. loadNews moves the LoadingView through
 * loading, no-data, failed and finished states, and tapping the failed state repeats the same
 * request. After each load, showNews replaces groupTitles and childNews together and hands them to
 * the adapter. onChildClick reads childNews, so a tapped position matches the item shown.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.ImportantNews;
import com.drabetro.cloud.views.IphoneTreeView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.adapter.GroupedNewsAdapter;

/**
 * 要闻：推送过的新闻按日期分组，组标题在顶部停留，点一条打开详情。
 * 子类给出列表的模板（{@link #getTemplates()}）和分组列表的适配器（{@link #createAdapter()}）。
 */
public class ImportantNewsActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
    /**
     * Only the first page of this size is requested, so at most 100 items appear and there is no
     * further paging.
     */
    private static final int PAGE_SIZE = 100;

    /** 分组标题（日期） */
    protected ArrayList<String> groupTitles = new ArrayList<>();
    /** 每组的新闻 */
    protected ArrayList<List<ImportantNews>> childNews = new ArrayList<>();
    /** 分组列表 */
    protected IphoneTreeView treeView;
    private GroupedNewsAdapter adapter;
    private LoadingView loadingView;
    private OpenCmsClient listClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_important_news;
    }

    /**
     * 新闻列表的模板
     */
    protected int getTemplates() {
        return 5;
    }

    /**
     * 分组列表的适配器
     */
    protected GroupedNewsAdapter createAdapter() {
        // Built with the initial empty lists; showNews later passes the filled lists through
        // updateData.
        return new GroupedNewsAdapter(groupTitles, childNews, treeView, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.important_news_title);
        titleView.setTitle("要闻推送");
        loadingView = findView(R.id.important_news_loading);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadNews();
            }
        });
        treeView = findView(R.id.important_news_tree);
        adapter = createAdapter();
        treeView.setHeaderView(adapter.createGroupTextView(this));
        treeView.setAdapter(adapter);
        treeView.setOnChildClickListener(this);
        // Returning true consumes the click, so tapping a date title never collapses its group.
        treeView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 分组始终展开
                return true;
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadNews();
    }

    private void loadNews() {
        loadingView.startLoading();
        listClient = CTMediaCloudRequest.getInstance().requestPushNewsList(getTemplates(), null, 1, PAGE_SIZE, String.class,
                new CmsSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String body) {
                        // The body is parsed by hand. A missing data object or lists array counts
                        // as an empty result and shows the no-data state instead of failing.
                        JSONObject data = JSON.parseObject(body).getJSONObject("data");
                        JSONArray lists = data == null ? null : data.getJSONArray("lists");
                        List<ImportantNews> news = lists == null ? new ArrayList<ImportantNews>()
                                : lists.toJavaList(ImportantNews.class);
                        if (news.isEmpty()) {
                            loadingView.showNoData();
                            return;
                        }
                        loadingView.stopLoading();
                        showNews(news);
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    /**
     * 按发布日期分组（新闻已按时间先后排好）
     */
    private void showNews(List<ImportantNews> news) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<List<ImportantNews>> groups = new ArrayList<>();
        for (ImportantNews item : news) {
            // published is a string of seconds since the epoch, multiplied by 1000 for Date; for
            // example, 86400 becomes 86400000 ms. The day string is formatted in the device's time
            // zone.
            String day = format.format(new Date(Long.parseLong(item.getPublished()) * 1000));
            // A new group starts only when the day differs from the previous item's. Items must
            // therefore arrive sorted by time; if a day reappears after another day, it gets a
            // second group.
            if (titles.isEmpty() || !titles.get(titles.size() - 1).equals(day)) {
                titles.add(day);
                groups.add(new ArrayList<ImportantNews>());
            }
            groups.get(groups.size() - 1).add(item);
        }
        groupTitles = titles;
        childNews = groups;
        adapter.updateData(groupTitles, childNews);
        // Each group is expanded in code because group clicks are consumed and could not expand
        // them.
        for (int i = 0; i < groupTitles.size(); i++) {
            treeView.expandGroup(i);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The positions index the lists replaced in showNews, which are the same lists given to
        // the adapter.
        ActivityUtils.startNewsDetailActivity(this, childNews.get(groupPosition).get(childPosition));
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        cancelApiRequest(listClient);
        super.onDestroy();
    }
}
