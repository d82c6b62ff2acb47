/*
 * Shows a headline strip: an icon plus a horizontal, auto-looping pager of news items with
 * indicator dots. bindData loads the icon, builds an adapter with the item's per-page count,
 * attaches the dots and starts auto-paging.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.cjy.home.views.ListSlideNewsPointsView;
import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.recyclerviewpager.LoopRecyclerViewPager;

import app.adapter.NewsPagerAdapter;

public class Slide24NewsView extends LinearLayout {
    private Context context;
    private ImageView iconView; //轮播图标
    private ListSlideNewsPointsView pointsView; //轮播指示点
    private LoopRecyclerViewPager viewPager; //轮播
    private NewItem item;

    private NewsPagerAdapter adapter;

    public Slide24NewsView(Context context) {
        this(context, null);
    }

    public Slide24NewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Slide24NewsView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_slide_24_news, this);

        iconView = findViewById(R.id.head_icon);
        pointsView = findViewById(R.id.head_points);
        viewPager = findViewById(R.id.recyclerView);
        // The pager scrolls horizontally.
        viewPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void bindData(NewItem item) {
        this.item = item;
        ImageLoader.getInstance().displayImage(item.getIcon(), iconView);

        // The adapter receives the item's show count.
        adapter = new NewsPagerAdapter(context, item.getShownum());
        viewPager.setAdapter(adapter);
        adapter.setData(context, item.getLists());
        pointsView.setRecyclerViewPager(viewPager);

        // Only when there are more items than the show count does the pager, after the next layout
        // pass, jump to position 1.
        if (item.getLists().size() > item.getShownum()) {
            post(new Runnable() {
                @Override
                public void run() {
                    viewPager.scrollToItem(1, 1);
                }
            });
        }

        // qtime is in seconds; e.g. 4 pages every 4000 ms. Auto-paging starts whatever the item
        // count.
        viewPager.startLoop(item.getQtime() * 1000);
    }
}
