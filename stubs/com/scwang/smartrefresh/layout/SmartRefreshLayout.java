// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout, scwang90),
// which no registry serves. A FrameLayout around its content (the first child): pulling the content down
// past the header height starts a refresh, pulling it up at its end (or scrolling to the end while auto
// load-more is on) starts a load-more; the listeners are called and finishRefresh()/finishLoadMore()
// settle the content back. No header or footer is drawn. Only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    private static final float DRAG_RATE = 0.5f;
    private static final int SETTLE_DURATION = 250;

    private final int touchSlop;
    private final int headerHeight;
    private final int footerHeight;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean noMoreData = false;
    private int state = STATE_NONE;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private float downY;
    // 1 while the content is pulled down, -1 while it is pulled up, 0 otherwise
    private int dragDirection;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::checkAutoLoadMore;
    private final RecyclerView.OnScrollListener recyclerScrollWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkAutoLoadMore();
        }
    };
    private RecyclerView watchedRecyclerView;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (60 * density);
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** With no more data a load-more is no longer started; finishRefresh() clears it. */
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Setting a load-more listener turns load-more on unless setEnableLoadMore was called. */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    /** Starts a refresh as if the user had pulled; false when busy or refresh is off. */
    public boolean autoRefresh() {
        if (state != STATE_NONE || !enableRefresh) {
            return false;
        }
        startRefresh(true);
        return true;
    }

    public RefreshLayout finishRefresh() {
        noMoreData = false;
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            settle();
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /**
     * The success flag is ignored in this stub: the library's footer shows a failed state when it
     * is false, while here a failed load-more settles the content exactly like a successful one.
     */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            settle();
        }
        return this;
    }

    // Scrolls of the content are watched for the auto load-more: a RecyclerView's directly, others
    // through the view tree
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
        View target = getScrollTarget();
        if (target instanceof RecyclerView) {
            watchedRecyclerView = (RecyclerView) target;
            watchedRecyclerView.addOnScrollListener(recyclerScrollWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (watchedRecyclerView != null) {
            watchedRecyclerView.removeOnScrollListener(recyclerScrollWatcher);
            watchedRecyclerView = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY());
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    startDragIfNeeded(ev.getY());
                } else {
                    float offset = (ev.getY() - downY) * DRAG_RATE;
                    content.setTranslationY(dragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                dragDirection = 0;
                float translation = content.getTranslationY();
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && direction > 0 && translation >= headerHeight) {
                    startRefresh(true);
                } else if (released && direction < 0 && -translation >= footerHeight) {
                    startLoadMore(true);
                } else if (direction != 0) {
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfNeeded(float y) {
        if (state != STATE_NONE || dragDirection != 0) {
            return;
        }
        float dy = y - downY;
        if (dy > touchSlop && canPullDown()) {
            dragDirection = 1;
            downY = y;
        } else if (dy < -touchSlop && canPullUp()) {
            dragDirection = -1;
            downY = y;
        }
    }

    private boolean canPullDown() {
        View target = getScrollTarget();
        return enableRefresh && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View target = getScrollTarget();
        return isLoadMoreAllowed() && target != null && !target.canScrollVertically(1)
                && (enableLoadMoreWhenContentNotFull || target.canScrollVertically(-1));
    }

    private boolean isLoadMoreAllowed() {
        return enableLoadMore && !noMoreData;
    }

    // Auto load-more: the scrolled content reached its end
    private void checkAutoLoadMore() {
        if (state != STATE_NONE || dragDirection != 0 || !enableAutoLoadMore || !isLoadMoreAllowed()) {
            return;
        }
        View target = getScrollTarget();
        if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            startLoadMore(false);
        }
    }

    private void startRefresh(boolean showHeader) {
        state = STATE_REFRESHING;
        View content = getContentView();
        if (showHeader && content != null) {
            content.animate().translationY(headerHeight).setDuration(SETTLE_DURATION).start();
        }
        post(() -> {
            if (state != STATE_REFRESHING) {
                return;
            }
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            } else {
                finishRefresh();
            }
        });
    }

    private void startLoadMore(boolean showFooter) {
        state = STATE_LOADING;
        View content = getContentView();
        if (showFooter && content != null) {
            content.animate().translationY(-footerHeight).setDuration(SETTLE_DURATION).start();
        }
        post(() -> {
            if (state != STATE_LOADING) {
                return;
            }
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            } else {
                finishLoadMore();
            }
        });
    }

    private void settle() {
        View content = getContentView();
        if (content != null) {
            content.animate().translationY(0).setDuration(SETTLE_DURATION).start();
        }
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    // The view whose scroll position decides whether a pull may start: the content or the first
    // scrollable view inside it
    private View getScrollTarget() {
        View content = getContentView();
        if (content == null) {
            return null;
        }
        View scrollable = findScrollable(content);
        return scrollable != null ? scrollable : content;
    }

    private static View findScrollable(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
