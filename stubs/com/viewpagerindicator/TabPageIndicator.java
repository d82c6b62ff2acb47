// Stand-in for the app's fork of ViewPagerIndicator (JakeWharton, com.viewpagerindicator.TabPageIndicator),
// which no registry serves: a horizontally scrolling row of tabs, one per page of a ViewPager (its page
// title, or its logo when the adapter is an IconPagerAdapter that has one). A tap on a tab switches the
// pager; a page change selects and scrolls to its tab. Only the members the app calls.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

/**
 * Builds one tab per page of the pager's adapter inside a horizontal LinearLayout, and listens to
 * the pager for page changes. A tab is either a Glide-loaded logo 20dp high, with a width of that
 * height times the adapter's ratio (density 2 and ratio 1.5 give 40 by 60 px), or a 15sp
 * single-line title. setViewPager must come before notifyDataSetChanged, which reads viewPager
 * unchecked. A tab tap sets the pager's item. onPageSelected recolours the tabs and posts a smooth
 * scroll that centres the chosen tab.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#333333");

    private final LinearLayout tabLayout;
    private final int tabPadding;
    private final int logoHeight;
    private ViewPager viewPager;
    private int selectedIndex;
    private int selectTextColor = Color.parseColor("#E52E2E");

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        tabPadding = (int) (15 * density);
        logoHeight = (int) (20 * density);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
        updateTabColors();
    }

    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            String logo = adapter instanceof IconPagerAdapter ? ((IconPagerAdapter) adapter).getPageLogo(i) : null;
            View tab;
            if (!TextUtils.isEmpty(logo)) {
                float ratio = ((IconPagerAdapter) adapter).getLogoRatio(i);
                ImageView logoView = new ImageView(getContext());
                logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int width = ratio > 0 ? (int) (logoHeight * ratio) : ViewGroup.LayoutParams.WRAP_CONTENT;
                logoView.setLayoutParams(new LinearLayout.LayoutParams(width, logoHeight));
                Glide.with(getContext()).load(logo).into(logoView);
                LinearLayout holder = new LinearLayout(getContext());
                holder.setGravity(Gravity.CENTER);
                holder.addView(logoView);
                tab = holder;
            } else {
                CharSequence title = adapter.getPageTitle(i);
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setText(title == null ? "" : title);
                tab = textView;
            }
            final int index = i;
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        selectedIndex = Math.min(viewPager.getCurrentItem(), Math.max(count - 1, 0));
        updateTabColors();
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        updateTabColors();
        final View tab = tabLayout.getChildAt(position);
        if (tab != null) {
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabColors() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == selectedIndex);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == selectedIndex ? selectTextColor : NORMAL_TEXT_COLOR);
            }
        }
    }
}
