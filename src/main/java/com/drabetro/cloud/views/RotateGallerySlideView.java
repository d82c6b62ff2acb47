/*
 * Shows a looping, auto-playing banner of slide items with a scaling page transformer and a
 * drawable indicator, plus an optional module header. initView configures the banner once,
 * bindData supplies the slides and interval, and a page click opens the news detail for that
 * slide.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.widget.transformer.ScalePageTransformer;
import com.zhpan.bannerview.BannerViewPager;

import java.util.List;

//轮播
public class RotateGallerySlideView extends RelativeLayout implements BannerViewPager.OnPageClickListener {
    private Context context;
    private BannerViewPager<NewItem, RotateGalleryViewHolder> bannerView;
    private ModuleHeaderView headerView; //轮播头部
    private DrawableIndicator indicator;
    private List<NewItem> slides;

    public RotateGallerySlideView(Context context) {
        this(context, null);
    }

    public RotateGallerySlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateGallerySlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_rotate_slide, this);
        bannerView = findViewById(R.id.bannerView);
        headerView = findViewById(R.id.slide_header);
        indicator = findViewById(R.id.indicator_view);
        // Indicator width, height and spacing come from dimension resources of the player library.
        int indicatorWidth = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_6DP);
        int indicatorHeight = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_27DP);
        indicator.setSpacing(getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_7DP));
        indicator.setBitmaps(R.drawable.grey_dot_indicator, R.drawable.bg_home_indicator);
        indicator.setSize(indicatorWidth, indicatorWidth, indicatorHeight, indicatorWidth);
        BannerViewPager<NewItem, RotateGalleryViewHolder> bannerView = this.bannerView;
        bannerView.setAutoPlay(true);
        bannerView.setCanLoop(true);
        // Each page is rendered by a RotateGalleryViewHolder.
        bannerView.setHolderCreator(RotateGalleryViewHolder::new);
        bannerView.setIndicatorView(indicator);
        bannerView.setOnPageClickListener(this);
    }

    public void bindData(NewItem item) {
        if (item.isIs_head_show()) {
            headerView.setVisibility(VISIBLE);
            headerView.bindItem(item);
        } else {
            headerView.setVisibility(GONE);
        }

        SlideNewsEntity slideNewsEntity = item.getSlider();
        // With no slides the whole view is hidden and the banner is left as it was.
        if (slideNewsEntity == null || slideNewsEntity.getLists() == null || slideNewsEntity.getLists().size() == 0) {
            setVisibility(GONE);
            return;
        }
        slides = slideNewsEntity.getLists();
        BannerViewPager<NewItem, RotateGalleryViewHolder> bannerView = this.bannerView;
        // qtime is in seconds and is converted to milliseconds; e.g. 3 gives a 3000 ms interval.
        bannerView.setInterval((int) (slideNewsEntity.getQtime() * 1000f));
        bannerView.create(slides);
        // Scale factor 0.8 for the page transformer.
        bannerView.setPageTransformer(new ScalePageTransformer(0.8f));
        bannerView.startLoop();
    }

    @Override
    public void onPageClick(int i) {
        // The click index looks up the slides list stored by the last bindData.
        ActivityUtils.startNewsDetailActivity(context, slides.get(i));
    }
}
