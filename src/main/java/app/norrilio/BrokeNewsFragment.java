/*
 * Builds a tabbed pager of BrokeMediaFragment pages, one for each menu item, from the data passed
 * to setData. That data is read only in initView, so setData must be called before the view is
 * built. The pages list backs the pager adapter and is also what reloadData uses to refresh only
 * the page on screen.
 */
package app.norrilio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆料栏目：爆料设置的提示语，每个栏目一个标签页（{@link BrokeMediaFragment}），首个为“最新”。
 */
public class BrokeNewsFragment extends BaseFragment {
    private BrokeMenuEntity brokeMenu;
    private NewsBrokeSettingItem settingItem;
    private final List<BrokeMediaFragment> pages = new ArrayList<>();
    private ViewPager viewPager;

    public void setData(BrokeMenuEntity brokeMenu, NewsBrokeSettingItem settingItem) {
        this.brokeMenu = brokeMenu;
        this.settingItem = settingItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broke_news;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        TextView noticeView = findView(R.id.broke_news_notice);
        // Without a notice, the view keeps whatever visibility the layout gives it.
        if (settingItem != null && !TextUtils.isEmpty(settingItem.getNotice())) {
            noticeView.setText(settingItem.getNotice());
            noticeView.setVisibility(View.VISIBLE);
        }
        viewPager = findView(R.id.broke_news_pager);
        TabLayout tabLayout = findView(R.id.broke_news_tabs);
        // A null menu or null list gives zero pages; the tabs are then hidden and the pager is
        // empty.
        final List<BrokeMenuItem> items = brokeMenu == null || brokeMenu.getList() == null
                ? new ArrayList<BrokeMenuItem>() : brokeMenu.getList();
        // The list is cleared so that rebuilding the view does not add a second set of pages.
        pages.clear();
        for (BrokeMenuItem item : items) {
            BrokeMediaFragment fragment = new BrokeMediaFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("menuItem", item);
            fragment.setArguments(bundle);
            pages.add(fragment);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from the same items list that built pages, in the same order, so
                // title index matches page index.
                return items.get(position).getName();
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // For example, one item hides the tab strip while its page still shows; three items show
        // scrollable tabs.
        tabLayout.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void afterViewInit() {
    }

    /** 刷新当前栏目（如发了新爆料之后） */
    @Override
    public void reloadData() {
        if (viewPager == null || pages.isEmpty()) {
            return;
        }
        // getCurrentItem is also the index into pages. BrokeMediaFragment.reloadData itself
        // ignores the call if that page has not built its view yet.
        pages.get(viewPager.getCurrentItem()).reloadData();
    }

    @Override
    public void onClick(View v) {
    }
}
