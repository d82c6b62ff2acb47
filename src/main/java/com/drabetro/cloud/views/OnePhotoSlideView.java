/*
 * Shows one horizontally looping slider of news items under a styled header with an icon and an
 * optional subtitle. The constructors inflate the layout and find the child views. bindData then
 * fills them from a NewItem and builds a fresh NewsListAdapter for the item's slider type. It also
 * attaches one of two page indicators to the pager and starts the automatic loop. A tap on a slide
 * is resolved back to the item's contents list and opens the news detail screen.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.cjy.home.views.ListSlideNewsPointsView;
import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.recyclerviewpager.LoopRecyclerViewPager;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.NewsListAdapter;
import app.misc.FontUtils;

public class OnePhotoSlideView extends LinearLayout {
    private Context context;
    private TextView titleView, subtitleView;
    private CardSlideNewsPointsView cardPoints;
    private ListSlideNewsPointsView headPoints;
    private NewsListAdapter adapter;
    private LoopRecyclerViewPager recyclerView;
    private ImageView headIcon;
    private NewItem newItem;

    public OnePhotoSlideView(Context context) {
        this(context, null);
    }

    public OnePhotoSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnePhotoSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates through the context that AppData.getScaleContext returns for the given context, the
     * same one later handed to the adapter. The pager gets its horizontal, non-reversed layout
     * manager here once, and bindData only swaps adapters.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(AppData.getInstance().getScaleContext(context)).inflate(R.layout.layout_one_photo_slide, this);
        titleView = (TextView) findViewById(R.id.tv_header);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        headIcon = (ImageView) findViewById(R.id.head_icon);
        headPoints = findViewById(R.id.head_points);
        cardPoints = findViewById(R.id.topic_points);
        recyclerView = (LoopRecyclerViewPager) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }


    public void bindData(final NewItem item) {
        this.newItem = item;
        // With null or empty contents the item is still stored, but nothing is shown or changed,
        // so earlier text and the earlier adapter stay on screen.
        if (item.getContents() == null || item.getContents().size() == 0) return;
        titleView.setTypeface(FontUtils.getTypeface(getContext()));
        titleView.setTextColor(ActivityUtils.getThemeColor(getContext()));
        titleView.setText(item.getTitle());
        // Slider type 1 shows the subtitle and, further down, the card-style indicator; any other
        // type hides the subtitle and uses the header indicator instead.
        subtitleView.setVisibility(item.getSlidertype()==1 ? VISIBLE : GONE);
        ImageLoader.getInstance().displayImage(item.getIcon(), headIcon);
        adapter = new NewsListAdapter(item.getSlidertype());
        recyclerView.setAdapter(adapter);
        adapter.setData(AppData.getInstance().getScaleContext(context), item.getContents());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //循环轮播时，点击位置的下标需要减1才是对应数据的下标
                if (recyclerView.getActualItemCount() >= recyclerView.getMinLoopStartCount()) {
                    position -= 1;
                }
                // The list is read from the captured item when the tap happens, so the adjusted
                // position indexes item.getContents() directly.
                ActivityUtils.startNewsDetailActivity(getContext(), (NewItem) item.getContents().get(position));
            }
        });
        if (item.getSlidertype() == 1) {
            cardPoints.setVisibility(VISIBLE);
            cardPoints.setRecyclerViewPager(recyclerView);
            headPoints.setVisibility(GONE);
        } else {
            headPoints.setVisibility(VISIBLE);
            headPoints.setRecyclerViewPager(recyclerView);
            cardPoints.setVisibility(GONE);
        }
        // With two or more items the pager is moved to position 1 through post, which runs the
        // call from the view's message queue after bindData returns. A single item keeps its start
        // position.
        if (item.getContents().size() > 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToItem(1, 1);
                }
            });
        }
        // qtime is in seconds and the loop takes milliseconds, e.g. a qtime of 5 gives an interval
        // of 5000. The loop is started even when there is only one item.
        recyclerView.startLoop(item.getQtime() * 1000);
    }

}
