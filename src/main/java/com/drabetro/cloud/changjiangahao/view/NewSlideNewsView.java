/*
 * Banner carousel that shows the items of a SlideNewsEntity in a ChildViewPager, together with a
 * title, a current/total counter, an indicator and a tag badge. initView inflates the layout into
 * this view and hides it. setSlideData then builds one placeholder ImageView per page and attaches
 * a SlideImageAdapter and a PageChangeListener. With two or more items the pager holds two extra
 * edge pages, and the listener maps them back onto real items. Both the first fill and later page
 * changes reach the screen through the handler, which reads the shared currentPage field when it
 * runs, not when the message is queued.
 */
package com.drabetro.cloud.changjiangahao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.ChildViewPager;
import com.drabetro.cloud.views.CustomIndicator;
import com.cmstopcloud.librarys.utils.HandlerUtil;

import app.views.slide.adapter.SlideImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewSlideNewsView extends BaseSlideNewsView {
    private SlideNewsEntity mSlideNewsEntity;
    private List<ImageView> imageViews;
    private Context context;
    private int screenWidth;
    private ChildViewPager viewpager;
    private TextView title;
    private LinearLayout pagerBottom;
    private RelativeLayout bg_layout;
    private TextView top_tv;
    private TextView top_ic;
    private LinearLayout ll_top;
    /**
     * Pager position of the shown item. With a single item it equals the item index; with edge
     * pages it is the item index plus one. setSlideData and onPageSelected write it, and the
     * handler reads it.
     */
    private int currentPage;
    private TextView three_slideindex, three_index;
    private CustomIndicator nIndicator;
    /**
     * pageCount is the number of real items and is shown as the counter total. raw is the number
     * of extra edge pages added when there are two or more items.
     */
    private int pageCount, raw = 2;
    private View rootView;

    public NewSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewSlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Built on the thread that constructs the view, and runs queued updates there. Case 0 serves a
     * single item at position 0. Case 1 serves the looped layout, where pager position n shows
     * item n - 1.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {

                        List<NewItem> p = (List<NewItem>) msg.obj;

                        viewpager.setCurrentItem(0, false);
                        if (p != null)
                            title.setText(p.get(currentPage).getTitle());
                        three_slideindex.setText("" + (currentPage + 1));
                        three_index.setText(pageCount + "");
                        viewpager.setCurrentIt(currentPage);
                        setTagIcon(p.get(currentPage));
                    }
                    break;
                case 1:
                    if (msg.obj != null) {
                        List<NewItem> p = (List<NewItem>) msg.obj;

                        // Jumps without animation from an edge page to the matching real page.
                        // With 3 items, position 0 was remapped to 3 and position 4 to 1 by
                        // onPageSelected.
                        viewpager.setCurrentItem(currentPage, false);
                        if (p != null) {
                            title.setText(p.get(currentPage - 1).getTitle());

                            // currentPage already equals the one-based item number here, so it is
                            // shown unchanged.
                            three_slideindex.setText(currentPage + "");
                            three_index.setText(pageCount + "");
                            viewpager.setCurrentIt(currentPage - 1);
                            setTagIcon(p.get(currentPage - 1));
                        }
                    }
                    break;

            }

        }
    };

    /**
     * Runs first in initView, so imageViews and context exist before setSlideData uses them.
     */
    private void initData(Context context) {
        this.context = context;
        imageViews = new ArrayList<ImageView>();
    }

    private void initView(Context context) {
        initData(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.new_view_indicator, this);
        bg_layout = (RelativeLayout) rootView.findViewById(R.id.mHome_bg);
        viewpager = (ChildViewPager) rootView.findViewById(R.id.mHome_viewpager);
        pagerBottom = (LinearLayout) rootView.findViewById(R.id.pager_bottom);
        top_tv = (TextView) rootView.findViewById(R.id.mHome_tag);
        top_ic = (TextView) rootView.findViewById(R.id.mHome_tag_ic);
        ll_top = (LinearLayout) rootView.findViewById(R.id.mHome_tag_ll);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewpager
                .getLayoutParams();
        lp.width = screenWidth;
        // Keeps a 16:9 box using integer division; for example, a width of 1080 gives a height of
        // 607.
        lp.height = lp.width * 9 / 16;
        viewpager.setLayoutParams(lp);
        three_slideindex = (TextView) rootView.findViewById(R.id.three_slideindex);
        three_index = (TextView) rootView.findViewById(R.id.three_index);
        nIndicator = (CustomIndicator) rootView.findViewById(R.id.mHome_indicator);
        title = (TextView) rootView.findViewById(R.id.mHome_indicatortitle);
        // Stays hidden until setSlideData receives at least one item.
        setVisibile(false);
    }

    /**
     * A poster_id of 0 picks the tag by the item's appid; otherwise has_ident selects tag -2. An
     * item matching neither case leaves the badge views as the previous item set them.
     */
    private void setTagIcon(NewItem item) {
        if (item == null)
            return;
        if (item.getPoster_id() == 0) {
            setTagImage(item.getAppid());
        } else if (item.isHas_ident()) {
            setTagImage(-2);
        }
    }

    private void setTagImage(int appid) {
        top_tv.setVisibility(View.VISIBLE);
        top_ic.setVisibility(View.VISIBLE);
        ll_top.setVisibility(View.VISIBLE);
        ActivityUtils.setNewsItemTag(getContext(), ll_top, top_tv, top_ic, appid, R.color.color_ffffff);
    }

    /**
     * Empty hook, open to subclasses, that receives the raw pager position. That position can be
     * an edge page (0 or size + 1) rather than an item index.
     */
    public void onPageChanged(int position) {
    }

    private void setAutoScrollTime(long time) {
        if (viewpager != null)
            viewpager.setAutoScrollTime(time);
    }

    @Override
    public boolean hasSlides() {
        // Checks the placeholder list. Empty data returns before that list is cleared, so the
        // previous answer remains after such a call.
        return imageViews != null && imageViews.size() > 0;
    }

    @Override
    public void startAutoScroll() {
        if (viewpager != null)
            viewpager.startAutoScroll();
    }

    @Override
    public void stopAutoScroll() {
        if (viewpager != null)
            viewpager.stopAutoScroll();
    }

    @Override
    public SlideNewsEntity getSlideEntity() {
        return mSlideNewsEntity;
    }

    /**
     * rootView is this view itself, because inflate with a root returns that root. Index 0 draws
     * it beneath the parent's other children. It must not already have a parent, or addView
     * throws.
     */
    public void setParentView(RelativeLayout mRelatView) {
        mRelatView.addView(rootView, 0);
    }


    @Override
    public void setSingleTouchListener(SingleTouchListener onSingleTouchListener) {
        // A null listener is ignored, so any listener set before is kept.
        if (onSingleTouchListener != null)
            viewpager.setOnSingleTouchListener(onSingleTouchListener);
    }

    /**
     * GONE, rather than INVISIBLE, means the hidden banner takes up no space.
     */
    public void setVisibile(boolean isShow) {
        if (isShow) {
            bg_layout.setVisibility(View.VISIBLE);
        } else {
            bg_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Takes a View visibility constant and applies it to the pager and its bottom bar only,
     * leaving bg_layout unchanged.
     */
    public void setVisibile(int isShow) {
        viewpager.setVisibility(isShow);
        pagerBottom.setVisibility(isShow);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private List<NewItem> p;

        private PageChangeListener(List<NewItem> p) {
            this.p = p;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // arg0 is the raw position. For 3 items, 0 maps to 3, 4 maps to 1, and 1 to 3 keep
            // their value before the handler reads currentPage.
            currentPage = arg0;
            // A single item has no edge pages, so case 0 is used.
            if (p.size() == 1)
                HandlerUtil.sendMessages(handler, 0, 0, p);
            else {
                if (currentPage == 0) {
                    currentPage = p.size();
                } else {
                    if (arg0 == p.size() + 1) {
                        currentPage = 1;
                    }
                }

                HandlerUtil.sendMessages(handler, 1, 0, p);
            }


            // Receives the raw position, not the remapped currentPage.
            onPageChanged(arg0);
        }

    }

    /*
     *填充轮播item
     */
    @Override
    public void setSlideData(SlideNewsEntity mEntity) {
        // A null, missing or empty list hides the banner and leaves the previous entity,
        // placeholders and adapter untouched.
        if (mEntity == null || mEntity.getLists() == null || mEntity.getLists().size() == 0) {
            setVisibile(false);
            return;
        }
        setVisibile(true);
        mSlideNewsEntity = mEntity;
        final List<NewItem> p = mEntity.getLists();
        if (imageViews != null) {
            imageViews.clear();
        }
        if (nIndicator != null) {
            nIndicator.removeAllViews();
        }

        // For example, 3 items give num = 5 pages starting at position 1, the first real item; 1
        // item gives 1 page at position 0.
        int num;
        //加2的目的是通过虚拟的第一页和最后一页实现首页到未页之间的循环和滑动
        if (p.size() == 1) {
            num = p.size();
            currentPage = 0;
        } else {
            num = p.size() + raw;
            currentPage = 1;
        }
        for (int i = 0; i < num; i++) {
            ImageView view = new ImageView(context);
            view.setBackgroundResource(R.drawable.loading_top_default_bg);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(view);
        }
        SlideImageAdapter adapter = new SlideImageAdapter(imageViews, p);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new PageChangeListener(p));
        // pageCount removes the raw edge pages again, so it equals p.size() in both branches. The
        // queued message then shows the first item and the counter.
        if (p.size() == 1) {
            pageCount = imageViews.size();
            nIndicator.setCount(pageCount);
            viewpager.setTopNum(pageCount);
            HandlerUtil.sendMessages(handler, 0, 0, p);

        } else {
            pageCount = imageViews.size() - raw;
            nIndicator.setCount(pageCount);
            viewpager.setTopNum(pageCount);
            HandlerUtil.sendMessages(handler, 1, 0, p);
        }

        // getQtime is multiplied by 1000 as a float and truncated to long; for example, 2.5 gives
        // 2500.
        setAutoScrollTime((long) (mEntity.getQtime() * 1000.0F));
    }


}
