// Stand-in for zhpan's BannerViewPager 2.x (com.zhpan.bannerview.BannerViewPager), which no registry serves.
// A RelativeLayout holding a ViewPager2 whose pages are built by the ViewHolders of the HolderCreator, and a
// page indicator (a built-in one, or the BaseIndicatorView given to setIndicatorView). With canLoop the
// pages go round; with autoPlay startLoop() pages forward every interval while attached and not dragged;
// a tap on a page reports its item position. Only the members the app calls.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;
import com.zhpan.indicator.base.BaseIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends RelativeLayout {
    // Page count of a looping banner: far more than anyone swipes through
    private static final int LOOP_PAGE_COUNT = Integer.MAX_VALUE / 2;

    private final ViewPager2 viewPager;
    private final DefaultIndicator defaultIndicator;
    private BaseIndicatorView indicatorView;
    private final List<T> data = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener onPageClickListener;
    private boolean autoPlay;
    private boolean canLoop;
    private int interval = 3000;
    private boolean looping;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(isLoopMode() || next < data.size() ? next : 0, true);
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (!data.isEmpty()) {
                    indicatorView.onPageSelected(position % data.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    removeCallbacks(loopRunnable);
                } else if (state == ViewPager2.SCROLL_STATE_IDLE && looping) {
                    removeCallbacks(loopRunnable);
                    postDelayed(loopRunnable, interval);
                }
            }
        });
        defaultIndicator = new DefaultIndicator(context);
        indicatorView = defaultIndicator;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        addView(defaultIndicator, params);
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /** Time in ms between two pages of the auto play. */
    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
        return this;
    }

    public BannerViewPager<T, VH> setPageTransformer(ViewPager2.PageTransformer transformer) {
        viewPager.setPageTransformer(transformer);
        return this;
    }

    /** Margins of the built-in indicator. */
    public BannerViewPager<T, VH> setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) defaultIndicator.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        defaultIndicator.setLayoutParams(params);
        return this;
    }

    /** Widths of the built-in indicator's sliders, the page shown getting {@code checkedWidth}. */
    public BannerViewPager<T, VH> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        defaultIndicator.normalWidth = normalWidth;
        defaultIndicator.checkedWidth = checkedWidth;
        defaultIndicator.notifyDataChanged();
        return this;
    }

    /** Gap between the built-in indicator's sliders. */
    public BannerViewPager<T, VH> setIndicatorSliderGap(int gap) {
        defaultIndicator.gap = gap;
        defaultIndicator.notifyDataChanged();
        return this;
    }

    /** Drives {@code indicator} instead of the built-in one (it is added at the bottom if it has no parent). */
    public BannerViewPager<T, VH> setIndicatorView(BaseIndicatorView indicator) {
        defaultIndicator.setVisibility(GONE);
        indicatorView = indicator;
        if (indicator.getParent() == null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(CENTER_HORIZONTAL);
            addView(indicator, params);
        }
        return this;
    }

    /** Shows {@code list} from its first item, and starts the auto play if it is on. */
    public void create(List<T> list) {
        removeCallbacks(loopRunnable);
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        indicatorView.setPageSize(data.size());
        indicatorView.onPageSelected(0);
        indicatorView.notifyDataChanged();
        viewPager.setAdapter(new BannerAdapter());
        if (isLoopMode()) {
            int middle = LOOP_PAGE_COUNT / 2;
            viewPager.setCurrentItem(middle - middle % data.size(), false);
        }
        if (autoPlay) {
            startLoop();
        }
    }

    /** Starts the auto play (when it is on and there is more than one page). */
    public void startLoop() {
        removeCallbacks(loopRunnable);
        if (autoPlay && data.size() > 1) {
            looping = true;
            postDelayed(loopRunnable, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) {
            removeCallbacks(loopRunnable);
            postDelayed(loopRunnable, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    private boolean isLoopMode() {
        return canLoop && data.size() > 1;
    }

    public interface OnPageClickListener {
        /** Item {@code position} of the banner's list was tapped. */
        void onPageClick(int position);
    }

    private class BannerAdapter extends RecyclerView.Adapter<PageHolder<T, VH>> {

        @Override
        public int getItemCount() {
            return isLoopMode() ? LOOP_PAGE_COUNT : data.size();
        }

        @Override
        public PageHolder<T, VH> onCreateViewHolder(ViewGroup parent, int viewType) {
            VH holder = holderCreator.createViewHolder();
            View itemView = LayoutInflater.from(parent.getContext()).inflate(holder.getLayoutId(), parent, false);
            // ViewPager2 pages fill the pager
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new PageHolder<>(itemView, holder);
        }

        @Override
        public void onBindViewHolder(PageHolder<T, VH> pageHolder, int position) {
            final int itemPosition = position % data.size();
            pageHolder.holder.onBind(pageHolder.itemView, data.get(itemPosition), itemPosition, data.size());
            pageHolder.itemView.setOnClickListener(v -> {
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(itemPosition);
                }
            });
        }
    }

    private static class PageHolder<T, VH extends ViewHolder<T>> extends RecyclerView.ViewHolder {
        final VH holder;

        PageHolder(View itemView, VH holder) {
            super(itemView);
            this.holder = holder;
        }
    }

    // Built-in indicator: a row of rounded sliders, the one of the page shown wider and opaque
    private static class DefaultIndicator extends BaseIndicatorView {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        int normalWidth;
        int checkedWidth;
        int gap;

        DefaultIndicator(Context context) {
            super(context, null, 0);
            float density = context.getResources().getDisplayMetrics().density;
            normalWidth = (int) (8 * density);
            checkedWidth = normalWidth;
            gap = normalWidth;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = getPageSize();
            int width = count <= 1 ? 0 : checkedWidth + (count - 1) * (normalWidth + gap);
            setMeasuredDimension(width, count <= 1 ? 0 : normalWidth);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getPageSize() <= 1) {
                return;
            }
            float radius = normalWidth / 2f;
            float left = 0;
            for (int i = 0; i < getPageSize(); i++) {
                boolean checked = i == getCurrentPosition();
                float width = checked ? checkedWidth : normalWidth;
                paint.setColor(checked ? Color.WHITE : Color.parseColor("#88FFFFFF"));
                rect.set(left, 0, left + width, normalWidth);
                canvas.drawRoundRect(rect, radius, radius, paint);
                left += width + gap;
            }
        }
    }
}
