/*
 * Shows one TwentyFourMoreFragment under a title bar and passes it the content and site ids from
 * the launching intent. launch builds that intent, initData reads it back with the same keys, and
 * afterViewInit adds the fragment only if the container is still empty.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.fragments.TwentyFourMoreFragment;
import com.drabetro.cloud.views.TitleView;
import com.mobile.auth.R;

/**
 * 24小时更多
 */
public class TwentyFourMoreActivity extends BaseFragmentActivity {
    protected String contentId;
    private String title,siteId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. The site id
     * goes under the lowercase key "siteid", which initData reads back.
     */
    public static void launch(Context context, String contentId, String title, String siteId) {
        Intent intent = new Intent(context, TwentyFourMoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("contentId", contentId);
        intent.putExtra("title", title);
        intent.putExtra("siteid", siteId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return com.cj.yun.chibi.R.layout.aty_24_hotnews_more;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent the fields stay null, and the fragment then receives null ids.
        if (intent != null) {
            contentId = intent.getStringExtra("contentId");
            title = intent.getStringExtra("title");
            siteId = intent.getStringExtra("siteid");
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(com.cj.yun.chibi.R.id.title_view);
        titleView.initTitleBar();
        // An empty or missing title leaves the bar as initTitleBar set it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);//标题
        }
    }

    @Override
    protected void afterViewInit() {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        // If the container already holds a fragment, for example one the FragmentManager restored
        // after recreation, it is kept, so the screen never holds two copies.
        if (fm.findFragmentById(R.id.container) != null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.container, createFragment());
        transaction.commit();
    }

    /**
     * Protected so a subclass can supply a different fragment; the ids are passed under the keys
     * "contentId" and "siteid".
     */
    protected BaseFragment createFragment() {
        TwentyFourMoreFragment fragment = new TwentyFourMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        bundle.putString("siteid", siteId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
