/*
 * Shows a two-tab education panel: a school list fed by setData and a "my subscriptions" grid
 * loaded from the network by loadMySubscribe. switchTab(0) and switchTab(1) swap the tab styling
 * and show one of the two lists, and both lists share contentLayout, which is hidden whenever the
 * active list is empty. The "more" tab opens a different activity depending on currentTab, so it
 * follows whichever tab was last switched to. Tapping a school or a subscribed account opens
 * EducationDetailActivity with that entry's account id.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.EducationGroupsActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.EduSubscribeListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.activity.EducationDetailActivity;
import com.drabetro.cloud.officialaccount.activity.MySubscriptionActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.StringUtils;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.CtMediaIconAdapter;
import app.cloud.ui.adapter.EducationAdapter;

import java.util.List;

public class CtmediaIconView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView schoolListTab;
    private TextView mySubscribeTab;
    private TextView moreTab;
    private RecyclerView itemsRecycler;
    private RecyclerView mySubRecycler;
    private List<NewItem> items;
    private CtMediaIconAdapter mySubAdapter;
    private List<PlatformDetailEntity> subscribedAccounts;
    /**
     * 0 while the school list is shown and 1 while subscriptions are shown; it only becomes 1
     * after the login check in switchTab passes, and onClick reads it to pick the "more"
     * destination.
     */
    private int currentTab;
    private RelativeLayout mySubLayout;
    private GradientDrawable selectedBackground;
    private GradientDrawable unselectedBackground;
    private LoadingView loadingView;
    private RelativeLayout contentLayout;

    public CtmediaIconView(Context context) {
        this(context, null);
    }

    public CtmediaIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtmediaIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_ctmedia_icon, this);
        schoolListTab = (TextView) findViewById(R.id.tv_school_list);
        mySubscribeTab = (TextView) findViewById(R.id.tv_my_subscribe);
        moreTab = (TextView) findViewById(R.id.tv_more);
        itemsRecycler = (RecyclerView) findViewById(R.id.recycler_items);
        mySubRecycler = (RecyclerView) findViewById(R.id.recycler_my_sub);
        mySubLayout = (RelativeLayout) findViewById(R.id.rela_my_sub);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        contentLayout = (RelativeLayout) findViewById(R.id.rela_content);
        // Two 8dp rounded rectangles, blue for the active tab and white for the inactive one;
        // switchTab swaps these same two instances between the tabs, so each tab holds exactly one
        // of them at a time.
        selectedBackground = ShapeUtils.createRectangleGradientDrawable(
                getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_8DP),
                getResources().getColor(R.color.color_2777fa));
        unselectedBackground = ShapeUtils.createRectangleGradientDrawable(
                getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_8DP),
                getResources().getColor(R.color.color_ffffff));
        schoolListTab.setOnClickListener(this);
        mySubscribeTab.setOnClickListener(this);
        moreTab.setOnClickListener(this);
        // Both grids use four columns, and the first argument of each decoration repeats that
        // count, so changing one means changing the other.
        itemsRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        itemsRecycler.addItemDecoration(new GridSpaceDecoration(4,
                getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP),
                getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_20DP),
                false));
        mySubRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        mySubRecycler.addItemDecoration(new GridSpaceDecoration(4,
                getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP),
                getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_20DP),
                false));
    }

    private void switchTab(int index) {
        if (index == 0) {
            currentTab = 0;
            schoolListTab.setBackground(selectedBackground);
            mySubscribeTab.setBackground(unselectedBackground);
            schoolListTab.setTextColor(getResources().getColor(R.color.color_ffffff));
            mySubscribeTab.setTextColor(getResources().getColor(R.color.color_666666));
            mySubLayout.setVisibility(GONE);
            itemsRecycler.setVisibility(VISIBLE);
            // On the school tab, content visibility depends only on items, whatever the last
            // subscription load returned.
            if (items == null || items.size() == 0) {
                contentLayout.setVisibility(GONE);
            } else {
                contentLayout.setVisibility(VISIBLE);
            }
        } else {
            // When logged out this opens the login screen and returns, leaving currentTab, the tab
            // colors and the visible list as they were.
            if (!AccountUtils.isLogin(context)) {
                ActivityUtils.startLoginActivity(context, LoginType.DEFAULT_TYPE);
            } else {
                currentTab = 1;
                schoolListTab.setBackground(unselectedBackground);
                mySubscribeTab.setBackground(selectedBackground);
                schoolListTab.setTextColor(getResources().getColor(R.color.color_666666));
                mySubscribeTab.setTextColor(getResources().getColor(R.color.color_ffffff));
                mySubLayout.setVisibility(VISIBLE);
                itemsRecycler.setVisibility(GONE);
                // Every successful switch to the subscription tab, including a repeat tap,
                // triggers a new request.
                loadMySubscribe();
            }
        }
    }

    public void setData(NewItem newItem) {
        items = newItem.getItems();
        String title = newItem.getTitle();
        if (!StringUtils.isEmpty(title)) {
            schoolListTab.setText(title);
        }
        // New data always resets the panel to the school tab, even if the subscription tab was
        // active.
        switchTab(0);
        if (items == null || items.size() == 0) {
            contentLayout.setVisibility(GONE);
            return;
        }
        contentLayout.setVisibility(VISIBLE);
        // A new adapter is built on each call, replacing the one set by the previous call.
        BaseRecyclerAdapter<NewItem> adapter = new EducationAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, EducationDetailActivity.class);
                // The listener reads the items field at click time, so the position indexes the
                // most recent list passed to setData.
                intent.putExtra("accountid", items.get(position).getAccount_id());
                context.startActivity(intent);
            }
        });
        itemsRecycler.setAdapter(adapter);
        adapter.setData(context, items);
    }

    public void loadMySubscribe() {
        // While a request is in flight a second call is ignored, so repeated taps on the
        // subscription tab don't stack requests.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.startLoading();
        CTMediaCloudRequest.getInstance().requestEduMySubscribe(AccountUtils.getMemberId(context), "", EduSubscribeListEntity.class,
                new CmsSubscriber<EduSubscribeListEntity>(context) {

                    @Override
                    public void onSuccess(EduSubscribeListEntity euSubscribeListEntity) {
                        loadingView.loadSuccess();
                        // A null response, null accounts or an empty list hides the content; an
                        // existing adapter keeps its old rows but stays hidden.
                        if (euSubscribeListEntity == null || euSubscribeListEntity.getAccounts() == null || euSubscribeListEntity.getAccounts().size() == 0) {
                            contentLayout.setVisibility(GONE);
                        } else {
                            contentLayout.setVisibility(VISIBLE);
                            subscribedAccounts = euSubscribeListEntity.getAccounts();
                            // The adapter and its listener are created on the first non-empty
                            // response and reused afterwards; the listener reads
                            // subscribedAccounts at click time, so it follows the newest list.
                            if (mySubAdapter == null) {
                                mySubAdapter = new CtMediaIconAdapter();
                                mySubAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        PlatformDetailEntity entity = subscribedAccounts.get(position);
                                        Intent intent = new Intent(context, EducationDetailActivity.class);
                                        intent.putExtra("accountid", entity.getAccountId());
                                        context.startActivity(intent);
                                    }
                                });
                                mySubRecycler.setAdapter(mySubAdapter);
                            }
                            mySubAdapter.setData(context, subscribedAccounts);
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                        // On failure only the loading view changes; contentLayout keeps whatever
                        // visibility it had before.
                        loadingView.loadFailed();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_school_list:
                switchTab(0);
                break;
            case R.id.tv_my_subscribe:
                switchTab(1);
                break;
            case R.id.tv_more:
                Intent intent = new Intent();
                // Tab 0 opens the groups list; tab 1 opens the subscription screen with the
                // "isEdu" flag set.
                if (currentTab == 0) {
                    intent.setClass(context, EducationGroupsActivity.class);
                } else {
                    intent.setClass(context, MySubscriptionActivity.class);
                    intent.putExtra("isEdu", true);
                }
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
