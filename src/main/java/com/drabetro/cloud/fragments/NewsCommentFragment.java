/*
 * Pages through the current member's comments. Each page is added to the comments list, and the
 * whole list is handed to the inner CommentListAdapter after every page. Loading continues while
 * the last page had comments and fewer than total_number have been gathered. Tapping a row opens
 * LinkActivity with the commented item's url and title, and rows without a url ignore the tap.
 */
package com.drabetro.cloud.fragments;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshRecyclerAdapter;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.comment.entity.ReplySendComment;
import com.drabetro.cloud.comment.response.UserCommentResp;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论（新闻）：当前会员发表过的评论，每条显示评论内容、所评的内容标题和时间，点一条打开所评的内容。
 */
public class NewsCommentFragment extends PagedListFragment<UserCommentResp> {
    private static final int PAGE_SIZE = 20;

    private CommentListAdapter adapter;
    /**
     * Cleared when the first page arrives and extended by each later page. onItemClick indexes it
     * with the tapped position.
     */
    private final List<ReplySendComment> comments = new ArrayList<>();

    @Override
    protected void setAdapter(RecyclerViewWithHeaderFooter recyclerView) {
        adapter = new CommentListAdapter(currentActivity);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected OpenCmsClient requestPage(int page, CmsSubscriber<UserCommentResp> subscriber) {
        return CTMediaCloudRequest.getInstance().requestMyComments(AccountUtils.getMemberId(currentActivity),
                page, PAGE_SIZE, UserCommentResp.class, subscriber);
    }

    @Override
    protected boolean showPage(UserCommentResp resp, boolean first) {
        if (first) {
            comments.clear();
        }
        if (resp != null && resp.comments != null) {
            comments.addAll(resp.comments);
        }
        // Set after every page, so a cleared first page is also shown.
        adapter.setList(comments);
        // Example: with total_number 45 and 20 per page, after page 2 there are 40 < 45, so more
        // is expected; after page 3 there are 45 and loading stops. An empty page stops loading
        // even if the total says more.
        return resp != null && resp.comments != null && !resp.comments.isEmpty()
                && comments.size() < resp.total_number;
    }

    @Override
    protected boolean isListEmpty() {
        return comments.isEmpty();
    }

    @Override
    public void onItemClick(int position, View view) {
        ReplySendComment comment = comments.get(position);
        // With no url there is nothing to open.
        if (TextUtils.isEmpty(comment.getTopic_url())) {
            return;
        }
        Intent intent = new Intent(currentActivity, LinkActivity.class);
        intent.putExtra("url", comment.getTopic_url());
        intent.putExtra("title", comment.getTopic_title());
        startActivity(intent);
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
            // Not attached here, because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_news_comment_item, parent, false);
            return new RecyclerViewWithHeaderFooter.BaseViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
            // mList is the list handed over in setList.
            ReplySendComment comment = mList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.news_comment_content)).setText(comment.getContent());
            ((TextView) holder.itemView.findViewById(R.id.news_comment_title)).setText(comment.getTopic_title());
            ((TextView) holder.itemView.findViewById(R.id.news_comment_time)).setText(
                    TimerUtils.friendly_time_zerodis(mContext, comment.getCreate_time() * 1000));
        }
    }
}
