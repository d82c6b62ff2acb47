/*
 * Shows one of two question ranking boards, chosen by the title passed in the launching intent.
 * initData reads the title and member id, initView binds the grid, list, header image and date
 * label, and afterViewInit fires either the praise ranking request or the reply ranking request.
 * Both requests handle a response the same way: the first three entries feed the grid through
 * RankAdapter, the remaining entries feed the list through RankListAdapter with rank numbers
 * starting at 4, and a missing or empty response hides the all_right view.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.RankEntity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.views.ScrollViewGridView;
import com.drabetro.cloud.views.ScrollViewListview;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.CalendarUtils;

import ask.news.adapters.RankAdapter;
import ask.news.adapters.RankListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政排行榜页
 */
public class AskRankActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    private String rankTitle;
    private ImageView rankImageView;
    private String memberId;
    private ScrollViewListview rankListView;
    private ScrollViewGridView rankGridView;
    private TitleView titleView;
    private TextView rankNumText;
    /**
     * Holds the top entries. With three or more results this is a subList view over the response
     * list, not a separate list.
     */
    private List<RankEntity> topRankList;
    /**
     * Entries ranked fourth and lower, each with its index string set to its one-based rank.
     */
    private ArrayList<RankEntity> otherRankList;
    private RankListAdapter otherRankAdapter;
    private RankAdapter rankGridAdapter;
    private View allRightView;

    @Override
    protected int getLayoutId() {
        return R.layout.ask_rank_list_activity;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Relies on rankTitle from initData and rankImageView from initView. Any title other than the
     * exact satisfaction-ranking string, including the empty default, loads the reply ranking and
     * its header image.
     */
    @Override
    protected void afterViewInit() {
        if ("满意度排行".equals(rankTitle)) {
            loadPraiseRank();
            rankImageView.setImageResource(R.drawable.mydphb_top);
        } else {
            loadReplyRank();
            rankImageView.setImageResource(R.drawable.hflphb_top);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ActivityUtils.setStatusBarTransparent(this);
        memberId = AccountUtils.getMemberId(this);
        // A missing title extra becomes an empty string, which selects the reply ranking and
        // leaves the header title blank.
        rankTitle = getIntent().getStringExtra("tittle") != null ? getIntent().getStringExtra("tittle") : "";
    }

    @Override
    protected void initView() {
        rankListView = (ScrollViewListview) findViewById(R.id.recycler_rank);
        // A transparent selector removes the default pressed highlight on list rows; the grid gets
        // the same treatment below.
        rankListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        rankListView.setOnItemClickListener(this);
        rankGridView = findViewById(R.id.rank_grid);
        rankGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        rankGridView.setOnItemClickListener(this);
        rankNumText = findViewById(R.id.rank_num);
        titleView = (TitleView) findView(R.id.five_detail_news_top_view);
        titleView.setTitle(rankTitle);
        // Both the header's middle title and its left label are forced to white text.
        TextView tittle = (TextView) titleView.findViewById(R.id.title_middle);
        tittle.setTextColor(Color.WHITE);
        TextView left = (TextView) findViewById(R.id.title_left);
        left.setTextColor(Color.WHITE);
        allRightView = findViewById(R.id.all_right);
        rankImageView = findViewById(R.id.rank_iv);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void loadPraiseRank() {
        CTMediaCloudRequest.getInstance().PraisetoplistData(RankEntity.class, new CmsSubscriber<RankEntity>(activity) {
            @Override
            public void onSuccess(RankEntity rankEntity) {
                // A null response, a null list or zero entries all hide the all_right view and
                // leave the grid and list without adapters.
                if (rankEntity != null && rankEntity.app != null && rankEntity.app.size() != 0) {
                    rankNumText.setText(CalendarUtils.getAskRankTiem());
                    // 前三名显示在网格中，其余名次显示在列表中
                    if (rankEntity.app.size() >= 3) {
                        // With 5 entries the grid gets positions 0 to 2. With 2 entries the grid
                        // gets both of them and the list below stays empty.
                        topRankList = rankEntity.app.subList(0, 3);
                    } else {
                        topRankList = rankEntity.app;
                    }
                    rankGridAdapter = new RankAdapter(activity, topRankList, "rank_list");
                    rankGridView.setAdapter(rankGridAdapter);
                    rankGridAdapter.notifyDataSetChanged();

                    // Three or fewer entries give a fresh empty list, so the numbering loop adds
                    // nothing.
                    List<RankEntity> otherList = rankEntity.app.size() > 3
                            ? rankEntity.app.subList(3, rankEntity.app.size()) : new ArrayList<RankEntity>();
                    otherRankList = new ArrayList<>();
                    for (int i = 0; i < otherList.size(); i++) {
                        RankEntity entity = otherList.get(i);
                        // The first list entry (i = 0) becomes rank 4. For example, 5 entries give
                        // the two list rows the indices "4" and "5". This writes into the entity
                        // objects held by the response.
                        entity.index = (i + 4) + "";
                        otherRankList.add(entity);
                    }
                    otherRankAdapter = new RankListAdapter(AskRankActivity.this, otherRankList);
                    rankListView.setAdapter(otherRankAdapter);
                } else {
                    allRightView.setVisibility(View.GONE);
                }
            }

            // On failure the page keeps its laid-out state and shows no message.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void loadReplyRank() {
        // Uses the same slicing and numbering as loadPraiseRank; only the request differs, so a
        // change to either must be made in both places.
        CTMediaCloudRequest.getInstance().ReplytoplistData(RankEntity.class, new CmsSubscriber<RankEntity>(activity) {
            @Override
            public void onSuccess(RankEntity rankEntity) {
                if (rankEntity != null && rankEntity.app != null && rankEntity.app.size() != 0) {
                    rankNumText.setText(CalendarUtils.getAskRankTiem());
                    if (rankEntity.app.size() >= 3) {
                        topRankList = rankEntity.app.subList(0, 3);
                    } else {
                        topRankList = rankEntity.app;
                    }
                    rankGridAdapter = new RankAdapter(activity, topRankList, "rank_list");
                    rankGridView.setAdapter(rankGridAdapter);
                    rankGridAdapter.notifyDataSetChanged();

                    List<RankEntity> otherList = rankEntity.app.size() > 3
                            ? rankEntity.app.subList(3, rankEntity.app.size()) : new ArrayList<RankEntity>();
                    otherRankList = new ArrayList<>();
                    for (int i = 0; i < otherList.size(); i++) {
                        RankEntity entity = otherList.get(i);
                        entity.index = (i + 4) + "";
                        otherRankList.add(entity);
                    }
                    otherRankAdapter = new RankListAdapter(AskRankActivity.this, otherRankList);
                    rankListView.setAdapter(otherRankAdapter);
                } else {
                    allRightView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

}
