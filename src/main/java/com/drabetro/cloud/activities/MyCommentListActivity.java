/*
 * Hosts NewsCommentFragment in a titled container to list the member's comments; it reads no
 * extras and handles no clicks of its own.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.fragments.NewsCommentFragment;
import com.drabetro.cloud.views.TitleView;

/**
 * 我的评论：当前会员发表过的评论（{@link NewsCommentFragment}）
 */
public class MyCommentListActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.my_comment_title);
        titleView.setTitle("我的评论");
    }

    @Override
    protected void afterViewInit() {
        // A recreated screen already has the restored fragment in the container, so adding again
        // would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.my_comment_container) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.my_comment_container, new NewsCommentFragment())
                .commit();
    }

    @Override
    public void onClick(View v) {
    }
}
