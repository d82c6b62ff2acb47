/*
 * Displays one tag's news list inside a special topic; the hosting topic page pushes the data in
 * instead of this fragment requesting it. setPageData picks this fragment's tag from the result,
 * keeps a local copy of every item received, records whether more pages exist and the next page
 * number, and updates the adapter if it exists. Data can arrive before the view is created, so
 * afterViewInit seeds the adapter from the items collected so far. The host reads getPageNo and
 * isLoadMoreEnabled to request further pages.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;

import app.adapter.FiveNewsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题中一个标签的内容列表。数据由专题页按标签分页请求后交来（setFirstPageData / setPageData），
 * 本页按 FiveNewsAdapter 显示，点击进入详情。参数 tagId 选出结果中本标签的列表（另有 contentId、shareSiteId，请求由专题页发出）。
 */
public class SpecialPage extends BaseFragment implements OnAddPhotoListener {

    private String tagId;
    private RecyclerViewWithHeaderFooter recyclerView;
    private FiveNewsAdapter newsAdapter;
    /**
     * Collects every page received, so a view created later can show all of them.
     */
    private final List<NewItem> items = new ArrayList<>();
    /**
     * 下一次要请求的页码，1 表示还没有数据
     */
    private int pageNo = 1;
    private boolean loadMoreEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.special_page_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            tagId = args.getString("tagId");
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView = findView(R.id.recyclerView);
        newsAdapter = new FiveNewsAdapter(currentActivity, recyclerView);
        newsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(newsAdapter);
    }

    @Override
    protected void afterViewInit() {
        newsAdapter.setList(new ArrayList<>(items));
    }

    /**
     * 专题第一次请求的结果（含本标签的第一页）
     */
    public void setFirstPageData(SpecialItemListEntity result) {
        setPageData(result, 1);
    }

    /**
     * 第 page 页的结果：第 1 页替换，其余追加
     */
    public void setPageData(SpecialItemListEntity result, int page) {
        SpecialItemListEntity.TagListEntity tag = findTag(result);
        // A missing tag or a null list counts as an empty page. It still clears the items on page
        // 1 and still advances pageNo.
        List<NewItem> lists = tag == null || tag.getLists() == null ? new ArrayList<NewItem>() : tag.getLists();
        if (page == 1) {
            items.clear();
        }
        items.addAll(lists);
        loadMoreEnabled = tag != null && tag.isNextpage();
        // Example: setFirstPageData stores page 1 and pageNo becomes 2; a later
        // setPageData(result, 2) appends and pageNo becomes 3.
        pageNo = page + 1;
        if (newsAdapter != null) {
            if (page == 1) {
                newsAdapter.setList(new ArrayList<>(lists));
            } else {
                newsAdapter.appendToList(new ArrayList<>(lists));
            }
        }
    }

    private SpecialItemListEntity.TagListEntity findTag(SpecialItemListEntity result) {
        if (result == null || result.getList() == null || result.getList().isEmpty()) {
            return null;
        }
        for (SpecialItemListEntity.TagListEntity tag : result.getList()) {
            if (tag.getTagid() != null && tag.getTagid().equals(tagId)) {
                return tag;
            }
        }
        // When no tag id matches, including when tagId is null, the first tag in the result is
        // used.
        return result.getList().get(0);
    }

    public int getPageNo() {
        return pageNo;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    @Override
    public void onItemClick(int position, View view) {
        // Opens the detail screen with the position and the adapter's current list.
        ActivityUtils.startNewsDetailActivity(currentActivity, position, newsAdapter.getDataList());
    }

    @Override
    public void onClick(View v) {
    }
}
