/*
 * Shows the user's comments as tabs on a ViewPager linked to a TabPageIndicator: a news tab, then
 * a post tab only when ActivityUtils.addBackgroundSwitch(this, 3010) returns true. initData reads
 * the url extra, and afterViewInit hands it to the post fragment through its arguments.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.fragments.NewsCommentFragment;
import com.drabetro.cloud.fragments.PostFragment;
import com.cmstopcloud.librarys.utils.BgTool;
import com.viewpagerindicator.TabPageIndicator;

import ext.core.app.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultiCommentActivity extends BaseActivity {
    private TextView backButton;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    /**
     * Null when the intent has no url extra; the post fragment then receives a null url.
     */
    private String url;

    private NewsCommentFragment newsFragment;
    private PostFragment postFragment;

    @Override
    protected void initView() {
        backButton = findView(R.id.title_left);
        tabIndicator = findView(R.id.indicator);
        viewPager = findView(R.id.vp_content);

        BgTool.setTextColorAndIcon(this, backButton, R.string.text_icon_back, R.color.color_222222, true);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiCommentActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_comment;
    }

    @Override
    protected void afterViewInit() {
        newsFragment = new NewsCommentFragment();
        newsFragment.setPageTitle("\u65b0\u95fb");
        postFragment = new PostFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        postFragment.setArguments(bundle);
        postFragment.setPageTitle("\u5e16\u5b50");

        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(newsFragment);

        // With the switch off only the news tab is shown, and the post fragment built above goes
        // unused.
        if (ActivityUtils.addBackgroundSwitch(this, 3010))
            fragmentList.add(postFragment);

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);

        viewPager.setAdapter(adapter);
        // The adapter must be set first, because the indicator builds its tabs from the pager's
        // adapter and rejects a pager that has none.
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.url = getIntent().getStringExtra("url");
    }

    @Override
    public void onClick(View v) {

    }
}
