/*
 * Hosts the home-page slide carousel: a horizontal LoopRecyclerViewPager of image-and-title pages,
 * sized to 16:9 of the screen width, with an optional FiveSlideNewsPointsView under it. The
 * constructor inflates the layout and sizes the pager. setSlideData then builds a fresh adapter,
 * scrolls to the first real page and wires up the points view. Adapter positions from clicks are
 * converted to indexes into the entity's list before they reach the SingleTouchListener. Auto
 * scroll starts only when the pager has enough items to loop, using the entity's qtime in seconds
 * as the interval.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.recyclerviewpager.LoopRecyclerViewPager;

import java.util.List;

import app.adapter.BaseRecyclerAdapter;

/**
 * 首页式幻灯片：横向逐页滑动、首尾循环的图片列表，下方为每页一个的进度点。
 * 布局（{@link #getLayoutId()}）里要有 id 为 recyclerView 的 LoopRecyclerViewPager，
 * 可有 id 为 five_points_slide_view 的 {@link FiveSlideNewsPointsView}。
 */
public class FiveSlideNewsView extends BaseSlideNewsView {
    protected Context context;
    /** 轮播区域（其父布局为 FrameLayout） */
    protected View sliderView;
    protected LoopRecyclerViewPager recyclerViewPager;
    protected BaseRecyclerAdapter<NewItem> adapter;
    private SlideNewsEntity slideEntity;
    private SingleTouchListener singleTouchListener;

    public FiveSlideNewsView(Context context) {
        this(context, null);
    }

    public FiveSlideNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveSlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // getLayoutId can be overridden, so a subclass may supply another layout as long as it
        // keeps the recyclerView id. attachToRoot is false because addAdaptiveView adds the view
        // itself.
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        recyclerViewPager = itemView.findViewById(R.id.recyclerView);
        // Must be set before addAdaptiveView, which sizes sliderView.
        sliderView = recyclerViewPager;
        recyclerViewPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addAdaptiveView(itemView);
    }

    protected int getLayoutId() {
        return R.layout.five_slide_news_view;
    }

    /** 轮播区域左右的留白 */
    protected int getPadding() {
        return 0;
    }

    /**
     * 按 16:9 设定轮播区域的大小后加入布局。
     */
    protected void addAdaptiveView(View itemView) {
        // For example, a 1080px screen with no padding gives 1080 x 607, since 1080 * 9 / 16 =
        // 607.5 is truncated.
        int width = ScreenUtils.getScreenWidth(context) - getPadding() * 2;
        sliderView.setLayoutParams(new FrameLayout.LayoutParams(width, width * 9 / 16));
        addChildView(itemView);
    }

    protected void addChildView(View view) {
        addView(view);
    }

    /** 每页的适配器，默认为图片加标题 */
    protected BaseRecyclerAdapter<NewItem> getSlideAdapter() {
        return new SlideAdapter();
    }

    @Override
    public void setSlideData(SlideNewsEntity entity) {
        slideEntity = entity;
        // slideEntity is stored even when it has no items, so hasSlides reports false and
        // startAutoScroll does nothing.
        if (entity == null || entity.getLists() == null || entity.getLists().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A new adapter is created on every call, so the click listener below always belongs to
        // the current data.
        adapter = getSlideAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (singleTouchListener != null) {
                    // Converted to a data index first, so the listener can index entity.getLists()
                    // directly.
                    singleTouchListener.onSingleTouch(toDataPosition(position));
                }
            }
        });
        adapter.setData(context, entity.getLists());
        recyclerViewPager.setAdapter(adapter);
        // Called after setAdapter so that the pager already knows its item count when it scrolls.
        bindSlideData(0);
    }

    /**
     * 数据装入后定位到第 position 项（循环模式下第 0 项前有一页首尾衔接的副本）。
     */
    protected void bindSlideData(int position) {
        // For example, in loop mode position 0 scrolls to adapter index 1; below the loop
        // threshold it stays 0.
        int start = recyclerViewPager.getActualItemCount() >= recyclerViewPager.getMinLoopStartCount() ? position + 1 : position;
        recyclerViewPager.scrollToItem(start, start);
        // The points view is optional. A layout without five_points_slide_view simply shows no
        // indicator.
        View pointsView = findViewById(R.id.five_points_slide_view);
        if (pointsView instanceof FiveSlideNewsPointsView) {
            ((FiveSlideNewsPointsView) pointsView).setRecyclerViewPager(recyclerViewPager);
        }
    }

    private int toDataPosition(int adapterPosition) {
        if (recyclerViewPager.getActualItemCount() >= recyclerViewPager.getMinLoopStartCount()) {
            int count = recyclerViewPager.getActualItemCount();
            // Same mapping as in FiveSlideNewsPointsView. With 4 slides, adapter index 1 -> 0, 0
            // -> 3, 5 -> 0.
            return ((adapterPosition - 1) % count + count) % count;
        }
        return adapterPosition;
    }

    @Override
    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    @Override
    public boolean hasSlides() {
        return slideEntity != null && slideEntity.getLists() != null && !slideEntity.getLists().isEmpty();
    }

    @Override
    public void startAutoScroll() {
        if (hasSlides() && recyclerViewPager.getActualItemCount() >= recyclerViewPager.getMinLoopStartCount()) {
            // qtime is in seconds and floored at 1. For example, qtime 0 gives 1000 ms and qtime 5
            // gives 5000 ms. Below the loop threshold nothing starts.
            recyclerViewPager.startLoop(Math.max(1, slideEntity.getQtime()) * 1000L);
        }
    }

    @Override
    public void stopAutoScroll() {
        // Stopping is done by passing a zero interval to startLoop.
        recyclerViewPager.startLoop(0);
    }

    @Override
    public void setSingleTouchListener(SingleTouchListener listener) {
        this.singleTouchListener = listener;
    }

    private static class SlideAdapter extends BaseRecyclerAdapter<NewItem> {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.five_slide_news_item, parent, false);
            return new BaseViewHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            List<NewItem> list = items;
            NewItem item = list.get(position);
            ImageView imageView = holder.itemView.findViewById(R.id.five_slide_image);
            TextView titleView = holder.itemView.findViewById(R.id.five_slide_title);
            titleView.setText(item.getTitle());
            ImageLoadUtils.displayImage(item.getThumb(), imageView, ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_SIXTEEN_NINE));
        }
    }
}
