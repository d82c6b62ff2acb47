/*
 * Shows a single special-topic page from the NewItem passed in the "newItem" extra. The item's
 * title goes on the bar, and a fragment chosen by FragmentFactory from the item's numeric type
 * fills the container. initView and afterViewInit read the newItem field that initData sets, so it
 * must be set before either runs.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.TitleView;

import app.fragment.FragmentFactory;

/**
 * 新闻专题页面：按专题的类型（列表项的 type，与专题接口的 type 相同）由 FragmentFactory 建专题页
 */
public class NewsSpecialActivity extends BaseFragmentActivity {
    private NewItem newItem;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_special;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.initTitleBar();
        titleView.setTitle(newItem.getTitle());
    }

    @Override
    protected void afterViewInit() {
        // After a recreation the fragment manager restores the earlier fragment into the
        // container. Adding another here would stack a second page on top, so returning keeps
        // exactly one.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        // The type is a string, and Integer.parseInt throws NumberFormatException unless it is a
        // plain integer; for example "3" selects type 3.
        BaseFragment fragment = FragmentFactory.createFragment(this, Integer.parseInt(newItem.getType())).getFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the whole item under the "entity" key.
        bundle.putSerializable("entity", newItem);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment);
        transaction.commit();
    }
}
