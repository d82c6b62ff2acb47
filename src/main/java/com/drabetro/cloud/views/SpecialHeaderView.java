/*
 * Builds the header of a special-topic list. It holds a top area showing an image, a slide
 * carousel or an inline video, plus a title, a summary, a grid of category tags and a share bottom
 * bar. The constructor inflates the layout and wires the grid adapter. bind must then be called
 * with the data and a callback; the callback supplies the carousel and receives tag and carousel
 * clicks, and bind also renders the top area and fills the share data. Later calls to
 * setCategoryList(boolean), selectCategory, shouldShowMore and the video methods read the bound
 * itemListEntity, and the video methods act only for top type 3.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.player.R;

import app.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpecialHeaderView extends FrameLayout {
    protected RelativeLayout topContent;
    protected ImageView topImage;
    private TextView titleView;
    protected TextView summaryView;
    protected LinearLayout categoryLayout;
    protected GridView categoryGridView;
    private BaseSlideNewsView slideNewsView;
    private SpecialItemListEntity itemListEntity;
    private CategoryAdapter categoryAdapter;
    private OldNewsDetailBottomView bottomView;
    private SlideNewsEntity slideNewsEntity;
    private DetailIjkVideoView videoView;
    /**
     * Stream URL last loaded into videoView. It starts empty so the first video always loads, and
     * a repeat bind with the same URL keeps the current player.
     */
    private String videoUrl = "";
    private NewItem newItem;

    public SpecialHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.cj.yun.chibi.R.layout.special_listview_header, this);
        topContent = (RelativeLayout) findViewById(com.cj.yun.chibi.R.id.top_content);
        topImage = (ImageView) findViewById(com.cj.yun.chibi.R.id.top_imageview);
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
        imgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The top image is full width and one third of the screen width high, for example 360 px
        // on a 1080 px screen.
        imgParams.height = ScreenUtils.getScreenWidth(context) / 3;
        topImage.setLayoutParams(imgParams);
        titleView = (TextView) findViewById(com.cj.yun.chibi.R.id.special_title);
        summaryView = (TextView) findViewById(com.cj.yun.chibi.R.id.top_summary);
        summaryView.setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimension(com.cj.yun.chibi.R.dimen.DIMEN_4DP), ContextCompat.getColor(context, com.cj.yun.chibi.R.color.color_fafafa)));
        categoryLayout = (LinearLayout) findViewById(com.cj.yun.chibi.R.id.category_layout);
        categoryGridView = (GridView) findViewById(com.cj.yun.chibi.R.id.category_gridview);
        // A transparent selector removes the default press highlight on grid cells.
        categoryGridView.setSelector(new ColorDrawable(0));
        categoryAdapter = new CategoryAdapter(context);
        categoryGridView.setAdapter(categoryAdapter);
        initBottomView();
    }

    /**
     * 为底部栏设置分享内容
     */
    private void showShareDialog(String contentId, String title, String shareUrl, String sumary, String imageThum) {
        // Packs the share fields into a NewsDetailEntity; the thumbnail serves as both the share
        // image and the thumb.
        NewsDetailEntity detailEntity = new NewsDetailEntity();
        detailEntity.setTitle(title);
        detailEntity.setContentid(contentId);
        detailEntity.setShare_url(shareUrl);
        detailEntity.setSummary(sumary);
        detailEntity.setShare_image(imageThum);
        detailEntity.setThumb(imageThum);
        bottomView.setNewItem(newItem);
        // The cast requires the context to be an Activity, whose decor view is handed to the
        // bottom bar.
        bottomView.setShareData(null, detailEntity, ((Activity) getContext()).getWindow().getDecorView());
    }

    private List<String> extractTags(List<SpecialItemListEntity.TagListEntity> tagList) {
        List<String> tags = new ArrayList<>();
        // Keeps tag order, so index i here matches index i in the entity list and in the adapter's
        // selection states.
        for (SpecialItemListEntity.TagListEntity item : tagList) {
            tags.add(item.getTag());
        }
        return tags;
    }

    private void initBottomView() {
        bottomView = new OldNewsDetailBottomView(getContext());
        // newItem is not assigned yet during construction; bind later passes the real item through
        // showShareDialog.
        bottomView.initNewItem(newItem);
        /*底部初始化子控件*/
        bottomView.initViews();
    }

    private void renderTopArea() {
        System.currentTimeMillis();
        final SpecialItemListEntity.Toparea toparea = itemListEntity.getToparea();
        // Without a top area the whole header is hidden.
        if (toparea == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(itemListEntity.getTitle())) {
            titleView.setText(itemListEntity.getTitle());
        } else {
            titleView.setVisibility(GONE);
        }
        // Top type 1 shows a single image, 2 shows the slide carousel from the callback and 3
        // shows an inline video; other values leave the top area as it was.
        switch (toparea.getToptype()) {
            case 1:
                topImage.setVisibility(VISIBLE);
                topContent.setVisibility(GONE);
                ImageLoader.getInstance().displayImage(toparea.getThumb(), topImage, ImageOptionsUtils.getListOptions(3));
                break;
            case 2:
                topContent.removeAllViews();
                // Relies on slideNewsView being set by bind before this call; removing all views
                // first leaves the carousel as the only child.
                topContent.addView(slideNewsView);
                topContent.setVisibility(VISIBLE);
                topImage.setVisibility(GONE);
                slideNewsEntity = new SlideNewsEntity();
                slideNewsEntity.setQtime(itemListEntity.getQtime());
                slideNewsEntity.setLists(toparea.getThumbs());
                slideNewsEntity.setTotal(toparea.getThumbstotal());
                slideNewsView.bindData(slideNewsEntity);
                break;
            case 3:
                // The player is rebuilt only when the stream changes, and the old one is destroyed
                // first so two players never coexist.
                if (!videoUrl.equals(toparea.getStream())) {
                    videoUrl = toparea.getStream();
                    topContent.removeAllViews();
                    if (videoView != null) {
                        videoView.onDestroy(true);
                    }
                    videoView = new DetailIjkVideoView(getContext());
                    videoView.findView(videoView.getFullScreenBtnId()).setVisibility(View.GONE);
                    videoView.findView(videoView.getTopLayoutId()).setBackgroundColor(Color.TRANSPARENT);
                    videoView.setVideoPath(videoUrl);
                    int width = ScreenUtils.getScreenWidth(getContext());
                    // The player is screen wide at 16:9, so 1080 px gives 607 px because integer
                    // division drops the fraction.
                    int height = width * 9 / 16;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                    topContent.setVisibility(VISIBLE);
                    topContent.addView(videoView, layoutParams);
                    // Starts playback at once, as if the start button had been tapped.
                    videoView.handleStartBtnClick();
                }
                break;
            default:
                break;
        }
    }

    public void bind(SpecialItemListEntity itemListEntity, NewItem newItem, final SpecialHeaderCallback callback) {
        // Fails early because the carousel and both click forwards below depend on the callback.
        if (callback == null) {
            throw new IllegalArgumentException("callback must not be null");
        }
        this.itemListEntity = itemListEntity;
        this.newItem = newItem;
        if (!TextUtils.isEmpty(itemListEntity.getDesc())) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(itemListEntity.getDesc());
        }
        int category = itemListEntity.getType();
        // Type 1 shows the tag grid and type 2 hides it; other types keep the current visibility.
        if (category == 1) {
            categoryLayout.setVisibility(VISIBLE);
        } else if (category == 2) {
            categoryLayout.setVisibility(GONE);
        }
        // The carousel must be fetched before renderTopArea, which adds it to the top area for
        // type 2.
        slideNewsView = callback.getSlideNewsView();
        slideNewsView.setSingleTouchListener(new SingleTouchListener() {
            @Override
            public void onSingleTouch(int position) {
                callback.onSingleTouch(position);
            }
        });
        categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onClick(int position) {
                callback.onCategoryClick(position);
            }
        });
        renderTopArea();
        // Runs last so the bottom bar receives the newItem assigned above.
        showShareDialog(itemListEntity.getContentid(), itemListEntity.getTitle(), itemListEntity.getLink(), itemListEntity.getDesc(), itemListEntity.getThumb());
    }

    /**
     * True when the adapter holds as many entries as there are tags, that is when the list is not
     * cut down to seven tags plus the more label.
     */
    public boolean allCategoriesSelected() {
        List<String> selectedCategories = categoryAdapter.getItems();
        List<SpecialItemListEntity.TagListEntity> categories = itemListEntity.getList();
        return selectedCategories.size() == categories.size();
    }

    public boolean shouldShowMore(int position) {
        // Position 7 is the more cell only when there are over 8 tags and the list is cut: 10 tags
        // shown as 7 plus more give an adapter size of 8 against 10.
        return itemListEntity.getList().size() > 8 && position == 7 && !allCategoriesSelected();
    }

    public SlideNewsEntity getSlideNewsEntity() {
        return slideNewsEntity;
    }

    /**
     * 暂停顶部正在播放的视频
     */
    public void pauseVideo() {
        if (videoView == null || itemListEntity == null || itemListEntity.getToparea() == null || itemListEntity.getToparea().getToptype() != 3) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void resumeVideo() {
        if (videoView == null || itemListEntity == null || itemListEntity.getToparea() == null || itemListEntity.getToparea().getToptype() != 3) {
            return;
        }
        // States 3, 4 and 5 return without touching the player; any other state restarts it
        // through the start button handler.
        if (videoView.getCurrentState() == 4 || videoView.getCurrentState() == 3 || videoView.getCurrentState() == 5) {
            return;
        }
        videoView.handleStartBtnClick();
    }

    public void destroyBottomView(){
        bottomView.destroy();
    }

    /**
     * Marks exactly the given position as selected and clears the rest; a position outside the
     * list clears all of them.
     */
    public void selectCategory(int position) {
        List<Boolean> categoryStates = categoryAdapter.getSelectedStates();
        int count = categoryStates.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                categoryStates.set(i, true);
            } else {
                categoryStates.set(i, false);
            }
        }
        categoryAdapter.notifyDataSetChanged();
    }

    public void setCategoryList(List<String> list) {
        categoryAdapter.setCategories(list);
    }

    public void setGridViewHeight(int total) {//计算gridView的行数
        // Rows of four cells, rounded up: 9 tags give 3 rows and 8 give 2, each row 47dp high.
        int lines = total % 4 != 0 ? total / 4 + 1 : total / 4;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryGridView.getLayoutParams();
        layoutParams.height = lines * getResources().getDimensionPixelSize(R.dimen.DIMEN_47DP);
        categoryGridView.setLayoutParams(layoutParams);
    }

    public void setCategoryList(boolean isShowAll) {
        if (itemListEntity == null || itemListEntity.getList() == null || itemListEntity.getList().size() == 0) {
            return;
        }
        if (itemListEntity.getType() != 1) {
            return;
        }
        List<String> tags = extractTags(itemListEntity.getList());
        List<Boolean> categoryStates = categoryAdapter.getSelectedStates();
        // Selection states are created only on the first call, one per tag with the first
        // selected, so later calls keep the current choice.
        if (categoryStates.size() == 0) {
            int count = tags.size();
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    categoryStates.add(true);
                } else {
                    categoryStates.add(false);
                }
            }
        }
        // A collapsed list of more than 8 tags shows the first 7 and a more label as the eighth
        // cell, which shouldShowMore detects at position 7.
        if (!isShowAll && tags.size() > 8) {
            tags = tags.subList(0, 7);
            tags.add(getResources().getString(com.cj.yun.chibi.R.string.more));
        }
        categoryAdapter.setCategories(tags);
    }

    /**
     * Supplied by the host to bind: provides the carousel view and receives carousel taps and tag
     * clicks by position.
     */
    public interface SpecialHeaderCallback {
        BaseSlideNewsView getSlideNewsView();

        void onSingleTouch(int position);

        void onCategoryClick(int position);
    }
}
