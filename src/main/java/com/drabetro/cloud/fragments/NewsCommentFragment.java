package com.drabetro.cloud.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.comment.entity.ReplySendComment;
import com.drabetro.cloud.comment.response.UserCommentResp;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论（新闻）：当前会员发表过的评论，每条显示评论内容、所评的内容标题和时间，点一条打开所评的内容。
 */
public class NewsCommentFragment extends BaseFragment implements
        PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, OnAddPhotoListener {
    private static final int PAGE_SIZE = 20;

    private LoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private CommentListAdapter adapter;
    private final List<ReplySendComment> comments = new ArrayList<>();
    private int pageIndex = 1;
    private boolean hasNextPage;
    private String pageTitle = "";
    private OpenCmsClient listClient;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_content_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.content_list_loading);
        refreshView = findView(R.id.content_list_refresh);
        refreshView.setPullLoadEnabled(true);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        RecyclerViewWithHeaderFooter recyclerView = refreshView.getRefreshableView();
        adapter = new CommentListAdapter(currentActivity);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                reloadData();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        reloadData();
    }

    @Override
    public void reloadData() {
        pageIndex = 1;
        loadingView.startLoading();
        loadPage();
    }

    private void loadPage() {
        listClient = CTMediaCloudRequest.getInstance().requestMyComments(AccountUtils.getMemberId(currentActivity),
                pageIndex, PAGE_SIZE, UserCommentResp.class, new CmsSubscriber<UserCommentResp>(currentActivity) {
                    @Override
                    public void onSuccess(UserCommentResp resp) {
                        finishRefresh();
                        if (pageIndex == 1) {
                            comments.clear();
                        }
                        if (resp != null && resp.comments != null) {
                            comments.addAll(resp.comments);
                        }
                        adapter.setList(comments);
                        hasNextPage = resp != null && resp.comments != null && !resp.comments.isEmpty()
                                && comments.size() < resp.total_number;
                        refreshView.setHasMoreData(hasNextPage);
                        pageIndex++;
                        if (comments.isEmpty()) {
                            loadingView.showNoData();
                        } else {
                            loadingView.stopLoading();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        finishRefresh();
                        if (comments.isEmpty()) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    private void finishRefresh() {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
        pageIndex = 1;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
        if (hasNextPage) {
            loadPage();
        } else {
            finishRefresh();
            refreshView.setHasMoreData(false);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        ReplySendComment comment = comments.get(position);
        if (TextUtils.isEmpty(comment.getTopic_url())) {
            return;
        }
        Intent intent = new Intent(currentActivity, LinkActivity.class);
        intent.putExtra("url", comment.getTopic_url());
        intent.putExtra("title", comment.getTopic_title());
        startActivity(intent);
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        cancelApiRequest(listClient);
        super.onDestroy();
    }

    /**
     * 一条我的评论：内容、所评内容的标题、时间
     */
    private static class CommentListAdapter extends RefreshRecyclerAdapter<ReplySendComment> {
        CommentListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_news_comment_item, parent, false);
            return new RecyclerViewWithHeaderFooter.BaseViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
            ReplySendComment comment = mList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.news_comment_content)).setText(comment.getContent());
            ((TextView) holder.itemView.findViewById(R.id.news_comment_title)).setText(comment.getTopic_title());
            ((TextView) holder.itemView.findViewById(R.id.news_comment_time)).setText(
                    TimerUtils.friendly_time_zerodis(mContext, comment.getCreate_time() * 1000));
        }
    }
}
