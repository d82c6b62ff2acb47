/*
 * Shows a department page: name and icon in the title, an optional banner and description, and a
 * tabbed pager of its content lists. The DepartmentItem arrives as the "departmentItem" extra, is
 * read in initData and used throughout initView, which picks one of two description layouts and
 * then builds the pager. DepartmentPagerAdapter turns each content-list entry into a fragment when
 * constructed, and the TabPageIndicator takes its tab titles from that adapter.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.DepartmentItem;
import com.drabetro.cloud.fragments.ContentListFragment;
import com.drabetro.cloud.fragments.PostFragment;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.TitleView;
import com.viewpagerindicator.TabPageIndicator;

import app.adapter.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDetailActivity extends BaseFragmentActivity {

    private TitleView titleView;
    private TextView descView;
    private DepartmentItem departmentItem;
    private CardView cardDescContainer;
    private TextView cardDescView;
    private View dividerLine;

    /**
     * Launcher that stores the item under the key initData reads.
     */
    public static void start(Context context, DepartmentItem departmentItem) {
        Intent intent = new Intent(context, DepartmentDetailActivity.class);
        intent.putExtra("departmentItem", departmentItem);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_department_detail;
    }

    @Override
    protected void initData(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null) {
            departmentItem = (DepartmentItem) intent.getSerializableExtra("departmentItem");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        // Relies on departmentItem already set by initData; a null item would fail at the first
        // title call.
        titleView = (TitleView) findView(R.id.title_view);
        descView = (TextView) findView(R.id.tv_desc);
        cardDescContainer = (CardView) findView(R.id.card_desc);
        cardDescView = (TextView) findView(R.id.tv_card_desc);
        dividerLine = findView(R.id.line);
        ImageView imageView = findViewById(R.id.iv_back);  //顶部背景图
        titleView.setTitleText(departmentItem.getName());
        titleView.setTitleIcon(departmentItem.getIcon());
        // Without a background image the description goes in the plain text view with a divider,
        // or is hidden when empty; with one, the banner is shown and the description moves into
        // the card instead.
        if (TextUtils.isEmpty(departmentItem.getBackground())) {
            imageView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(departmentItem.getDesc())) {
                descView.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
                descView.setText(departmentItem.getDesc());
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The banner spans the screen width at a 3:1 ratio, e.g. 1080 px wide gives 360 px
            // high.
            layoutParams.width = ScreenUtils.getScreenWidth(this);
            layoutParams.height = layoutParams.width / 3;
            imageView.setLayoutParams(layoutParams);
            imageLoader.displayImage(departmentItem.getBackground(), imageView);
            if (TextUtils.isEmpty(departmentItem.getDesc())) {
                cardDescContainer.setVisibility(View.GONE);
            } else {
                cardDescContainer.setVisibility(View.VISIBLE);
                cardDescView.setText(departmentItem.getDesc());
            }
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        DepartmentPagerAdapter adapter = new DepartmentPagerAdapter(getSupportFragmentManager(), departmentItem.getContentlists());
        viewPager.setAdapter(adapter);
        tabPageIndicator.setViewPager(viewPager);
    }

    @Override
    protected void afterViewInit() {

    }


    /**
     * Builds all page fragments up front from the content lists; the size of the fragment list
     * sets the page count.
     */
    class DepartmentPagerAdapter extends BaseFragmentPagerAdapter {

        List<BaseFragment> fragments = new ArrayList<>();
        List<DepartmentItem.ContentlistsBean> contentLists;

        public DepartmentPagerAdapter(FragmentManager fm, List<DepartmentItem.ContentlistsBean> contentLists) {
            super(fm);
            this.contentLists = contentLists;
            loadFragments();
        }

        // "list" entries show a content list, "link" entries a web page
        private void loadFragments() {
            // A null list gives no pages; entries whose bind_type is neither list nor link get no
            // fragment and are skipped.
            if (contentLists == null) return;
            for (DepartmentItem.ContentlistsBean bean : contentLists) {
                BaseFragment fragment = null;
                Bundle bundle = new Bundle();
                if (bean.getBind_type().equals("list")) {
                    // List pages get the content list id under contentId; link pages get the link
                    // under url.
                    fragment = new ContentListFragment();
                    bundle.putString("contentId", bean.getContentlistid());
                } else if (bean.getBind_type().equals("link")) {
                    fragment = new PostFragment();
                    bundle.putString("url", bean.getLink());
                }
                if (fragment != null) {
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from contentLists at the same index as the page.
            return contentLists.get(position).getName();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
