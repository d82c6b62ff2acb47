/*
 * Shows whether the user follows a property and toggles it through PropertyFollower. The button
 * starts as not followed; a logged-in user's state is checked after the views exist. Each click
 * sends the opposite action, and the callback's answer becomes the shown and stored state.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.PropertyEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.TitleView;

import app.misc.PropertyFollower;

/**
 * 属性详情（文章里点开的属性）：显示是否已关注，可关注或取消关注（PropertyFollower）。
 * <p>
 * 参数：property
 */
public class DetailPropertyActivity extends BaseActivity {
    private PropertyEntity property;
    private TextView followView;
    /**
     * Mirrors what the button shows and decides which action the next click sends.
     */
    private boolean followed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_property;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        property = (PropertyEntity) getIntent().getSerializableExtra("property");
        // An empty property stands in so reading propertyid never meets null.
        if (property == null) {
            property = new PropertyEntity();
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.detail_property_title);
        titleView.setTitle("属性");
        followView = findView(R.id.detail_property_follow);
        followView.setOnClickListener(this);
        showFollowState(false);
    }

    @Override
    protected void afterViewInit() {
        // Guests skip the check and keep the not-followed state.
        if (AccountUtils.isLogin(this)) {
            PropertyFollower.requestFollow(this, "checkFollow", property.propertyid, false, new PropertyFollower.FollowCallback() {
                @Override
                public void onResult(boolean isFollow) {
                    showFollowState(isFollow);
                }
            });
        }
    }

    private void showFollowState(boolean followed) {
        this.followed = followed;
        followView.setText(followed ? "已关注" : "关注");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.detail_property_follow) {
            return;
        }
        // Guests go to login instead of sending a request.
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
            return;
        }
        // The action comes from the current state; the button changes only when the callback
        // answers with the new state.
        PropertyFollower.requestFollow(this, followed ? "cancelFollow" : "follow", property.propertyid, followed,
                new PropertyFollower.FollowCallback() {
                    @Override
                    public void onResult(boolean isFollow) {
                        showFollowState(isFollow);
                    }
                });
    }
}
