/*
 * Shows a header and three tabs built from the first three children of a NewItem, and lists up to
 * three contents of the selected tab beneath them. The constructor inflates the layout, caches the
 * theme and gray colors, and creates one adapter bound to the view's own contents list. bindData
 * fills in the tab titles and icons, then selects tab 1 and loads its contents. Each tab click
 * repeats that select-then-load pair for its tab. Loading refills the shared contents list in
 * place and notifies the adapter, and a row tap opens the detail screen for that row's item.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.Tag24NewsAdapter;
import app.misc.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class ThreePageView extends LinearLayout
        implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    private Context context;
    private Tag24NewsAdapter adapter;
    private ImageView iconTabOne;
    private ImageView iconTabTwo;
    private ImageView iconTabThree;
    private TextView tabOneText;
    private TextView tabTwoText;
    private TextView tabThreeText;
    private ImageView tabBgImage;
    private LinearLayout tabOneLayout;
    private LinearLayout tabTwoLayout;
    private LinearLayout tabThreeLayout;
    private LinearLayout tabBgLayout;
    private RecyclerView recyclerContent;
    private NewItem item;
    /**
     * Children of the bound item, one per tab in order; set by bindData and read by
     * loadTabContents on every tab change.
     */
    private List<NewItem> items;
    /**
     * Tint for icons of tabs that are not selected; read once at construction.
     */
    private int grayColor;
    /**
     * Theme color used for the selected tab's text and icon; fetched once, so later theme changes
     * are not picked up by this view.
     */
    private int themeColor;
    private ModuleHeaderView headerView;
    /**
     * Rows shown in the recycler; the same list object is handed to the adapter once, so it must
     * be cleared and refilled, never replaced.
     */
    private List<NewItem> contents;

    public ThreePageView(Context context) {
        this(context, null);
    }

    public ThreePageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // which the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_three_tab, this);
        this.recyclerContent = findViewById(R.id.recycler_content);

        this.tabBgLayout = findViewById(R.id.ll_tab_bg);
        this.tabBgImage = findViewById(R.id.iv_tab_bg);
        this.tabOneLayout = findViewById(R.id.ll_tab_one);
        this.tabTwoLayout = findViewById(R.id.ll_tab_two);
        this.tabThreeLayout = findViewById(R.id.ll_tab_three);
        this.iconTabOne = findViewById(R.id.icon_tab_one);
        this.iconTabTwo = findViewById(R.id.icon_tab_two);
        this.iconTabThree = findViewById(R.id.icon_tab_three);
        this.tabOneText = findViewById(R.id.tv_tab_one);
        this.tabTwoText = findViewById(R.id.tv_tab_two);
        this.tabThreeText = findViewById(R.id.tv_tab_three);

        this.headerView = findViewById(R.id.headerView);
        this.tabOneLayout.setOnClickListener(this);
        this.tabTwoLayout.setOnClickListener(this);
        this.tabThreeLayout.setOnClickListener(this);

        tabOneText.setTypeface(FontUtils.getTypeface(this.context));
        tabTwoText.setTypeface(FontUtils.getTypeface(this.context));
        tabThreeText.setTypeface(FontUtils.getTypeface(this.context));
        themeColor = ActivityUtils.getThemeColor(this.context);
        grayColor = getResources().getColor(R.color.color_707070);
        setupRecycler();
    }

    private void setupRecycler() {
        // Created before the adapter so setData receives this exact list; loadTabContents later
        // mutates it and only calls notifyDataSetChanged.
        contents = new ArrayList<>();
        recyclerContent.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new Tag24NewsAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setData(context, contents);
        recyclerContent.setAdapter(adapter);
    }

    public void bindData(NewItem newItem) {
        this.item = newItem;

        // The header's visibility is reset on every bind, so a recycled view does not keep a
        // header from its previous item.
        if (newItem.isIs_head_show()) {
            headerView.setVisibility(VISIBLE);
            headerView.bindItem(newItem);
        } else {
            headerView.setVisibility(GONE);
        }

        this.items = newItem.getItems();
        // With fewer than three children the method returns before touching titles, icons or rows,
        // so those keep whatever an earlier bind set. items already holds the short list, so later
        // tab clicks read it.
        if (this.items == null || this.items.size() < 3) {
            return;
        }

        NewItem tabOne = items.get(0);
        tabOneText.setText(tabOne.getTitle());

        NewItem tabTwo = items.get(1);
        tabTwoText.setText(tabTwo.getTitle());

        NewItem tabThree = items.get(2);
        tabThreeText.setText(tabThree.getTitle());

        String iconUrl = tabOne.getIcon();
        // A missing or empty icon URL hides that tab's icon so only its title shows.
        if (iconUrl == null || TextUtils.isEmpty(iconUrl)) {
            iconTabOne.setVisibility(GONE);
        } else {
            // Only the first tab's ImageView gets a tint list here; the other two icons are
            // colored only through applyTint on their drawables.
            iconTabOne.setImageTintList(new ColorStateList(new int[][]{{0}},
                    new int[]{themeColor}));
            iconTabOne.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(iconUrl, iconTabOne);
        }

        iconUrl = tabTwo.getIcon();
        if (iconUrl == null || TextUtils.isEmpty(iconUrl)) {
            iconTabTwo.setVisibility(GONE);
        } else {
            iconTabTwo.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(iconUrl, iconTabTwo);
        }

        iconUrl = tabThree.getIcon();
        if (iconUrl == null || TextUtils.isEmpty(iconUrl)) {
            iconTabThree.setVisibility(GONE);
        } else {
            iconTabThree.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(iconUrl, iconTabThree);
        }
        // Every bind starts on the first tab, whichever tab was selected before.
        selectTab(1);
        loadTabContents(1);
    }

    private void loadTabContents(int tabIndex) {
        // tabIndex is 1-based, so this check keeps index tabIndex - 1 in range. For example,
        // tabIndex 3 with only two children returns here.
        if (items == null || items.size() < tabIndex) {
            return;
        }
        NewItem article = items.get(tabIndex - 1);
        List<NewItem> contentList = article.getContents();
        // With no contents list, the rows from the previously selected tab stay on screen.
        if (contentList == null) {
            return;
        }
        contents.clear();
        // At most three rows are shown. A tab with five contents shows the first three, and one
        // with two shows both. addAll copies from the subList view into the shared list.
        if (contentList.size() > 3) {
            contents.addAll(contentList.subList(0, 3));
        } else {
            contents.addAll(contentList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Swaps the strip background to the tab's drawable, tints the icons, and colors the chosen
     * title with the theme color and the other two with a fixed dark gray. Values other than 1 to
     * 3 change nothing.
     */
    private void selectTab(int tabIndex) {
        switch (tabIndex) {
            case 1:
                tabBgImage.setBackgroundResource(R.drawable.three_tab_one);
                applyTint(1);
                tabOneText.setTextColor(themeColor);
                tabTwoText.setTextColor(getResources().getColor(R.color.color_2b2b2b));
                tabThreeText.setTextColor(getResources().getColor(R.color.color_2b2b2b));
                break;
            case 2:
                tabBgImage.setBackgroundResource(R.drawable.three_tab_two);
                applyTint(2);
                tabOneText.setTextColor(getResources().getColor(R.color.color_2b2b2b));
                tabTwoText.setTextColor(themeColor);
                tabThreeText.setTextColor(getResources().getColor(R.color.color_2b2b2b));
                break;
            case 3:
                tabBgImage.setBackgroundResource(R.drawable.three_tab_three);
                applyTint(3);
                tabOneText.setTextColor(getResources().getColor(R.color.color_2b2b2b));
                tabTwoText.setTextColor(getResources().getColor(R.color.color_2b2b2b));
                tabThreeText.setTextColor(themeColor);
                break;

        }
    }

    /**
     * Tints whatever drawable each icon holds at call time: the selected index gets themeColor and
     * the other two get grayColor. A null drawable is skipped.
     */
    private void applyTint(int index) {
        Drawable iconOne = iconTabOne.getDrawable();
        Drawable iconTwo = iconTabTwo.getDrawable();
        Drawable iconThree = iconTabThree.getDrawable();
        switch (index) {
            case 1:
                if (iconOne != null) {
                    iconOne.setTint(themeColor);
                }
                if (iconTwo != null) {
                    iconTwo.setTint(grayColor);
                }
                if (iconThree != null) {
                    iconThree.setTint(grayColor);
                }
                break;
            case 2:
                if (iconOne != null) {
                    iconOne.setTint(grayColor);
                }
                if (iconTwo != null) {
                    iconTwo.setTint(themeColor);
                }
                if (iconThree != null) {
                    iconThree.setTint(grayColor);
                }
                break;
            case 3:
                if (iconOne != null) {
                    iconOne.setTint(grayColor);
                }
                if (iconTwo != null) {
                    iconTwo.setTint(grayColor);
                }
                if (iconThree != null) {
                    iconThree.setTint(themeColor);
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Maps each tab's layout id to its 1-based tab number and runs the same select-then-load
        // pair as bindData.
        switch (v.getId()) {
            case R.id.ll_tab_one:
                selectTab(1);
                loadTabContents(1);
                break;
            case R.id.ll_tab_two:
                selectTab(2);
                loadTabContents(2);
                break;
            case R.id.ll_tab_three:
                selectTab(3);
                loadTabContents(3);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the capped row list of the tab shown right now, not the tab's full
        // contents.
        ActivityUtils.startNewsDetailActivity(context, contents.get(position));
    }
}
