package com.cmstopcloud.librarys.views.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A list that refreshes when it is pulled down past its header and loads more when it is pulled up past its
 * footer, or (scroll loading) when it is scrolled to its end. The owner hears of both through its
 * {@link OnRefreshListener} and says when the work is done.
 */
public abstract class PullToRefreshBases<T extends View> extends LinearLayout {
    /**
     * The finger moves 2 px for each 1 px the header or footer is pulled.
     */
    private static final float PULL_RATIO = 2.0f;
    /**
     * Milliseconds for each spring back or slide in.
     */
    private static final int SCROLL_DURATION = 250;

    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    /**
     * The footer placed inside the list for scroll loading. footerLayout sits below the list for
     * pull loading.
     */
    private final LoadingLayout scrollFooterLayout;
    private final T refreshableView;
    private final int touchSlop;
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    private boolean hasMoreData = true;
    private boolean intercepting;
    /**
     * -1 until the first touch down.
     */
    private float lastMotionY = -1;
    private int headerHeight;
    private int footerHeight;
    private boolean headerFooterResized;
    /**
     * Only one scroll animation runs at a time; a new one cancels the running one.
     */
    private ValueAnimator scrollAnimator;

    public PullToRefreshBases(Context context) {
        this(context, null);
    }

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        scrollFooterLayout = new LoadingLayout(context, false);
        // Called from the constructor, so the subclass's field initialisers have not run yet.
        refreshableView = createRefreshableView(context, attrs);
        FrameLayout container = new FrameLayout(context);
        container.addView(refreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The list takes all the height the header and footer leave.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the list the user scrolls. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the list shows its first item at its top, so that a pull down shows the header. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the list shows its last item at its bottom, so that a pull up shows the footer. */
    protected abstract boolean isReadyForPullUp();

    /** Puts the "loading more" footer at the end of the list's items, or takes it away. */
    protected abstract void setScrollFooter(View footer, boolean shown);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    /** Loading more when the list is scrolled to its end (then with a footer inside the list). */
    public void setScrollLoadEnabled(boolean enabled) {
        // Unchanged calls return, so the scroll footer is not added or removed twice.
        if (scrollLoadEnabled == enabled) {
            return;
        }
        scrollLoadEnabled = enabled;
        // The state is set before the footer is added, so it shows the right text from the start.
        scrollFooterLayout.setState(hasMoreData ? LoadingLayout.RESET : LoadingLayout.NO_MORE_DATA);
        setScrollFooter(scrollFooterLayout, enabled);
    }

    /** Shows "updated at" under the header's hint. */
    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
    }

    /** Whether there is more to load; without it the footer says so and loading more stops. */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        int state = hasMoreData ? LoadingLayout.RESET : LoadingLayout.NO_MORE_DATA;
        scrollFooterLayout.setState(state);
        footerLayout.setState(state);
    }

    /** The refresh is done: the header goes away. */
    public void onPullDownRefreshComplete() {
        // Only a running refresh is ended, so a call during a user's pull does not pull the header
        // away.
        if (headerLayout.getState() == LoadingLayout.REFRESHING) {
            headerLayout.setState(LoadingLayout.RESET);
            smoothScrollTo(0); // also when the header's slide in has not moved it yet
        }
    }

    /** The loading of more is done: the footer goes back to waiting. */
    public void onPullUpRefreshComplete() {
        int state = hasMoreData ? LoadingLayout.RESET : LoadingLayout.NO_MORE_DATA;
        if (footerLayout.getState() == LoadingLayout.REFRESHING) {
            footerLayout.setState(state);
            // Scrolls back only while the pulled footer is still in sight.
            if (getScrollY() > 0) {
                smoothScrollTo(0);
            }
        }
        // Either footer may be the one loading, so both are checked.
        if (scrollFooterLayout.getState() == LoadingLayout.REFRESHING) {
            scrollFooterLayout.setState(state);
        }
    }

    /** Refreshes as if the user had pulled the list down, after {@code delayMillis}. */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, so a refresh that started
                // during the delay is not run twice.
                if (isRefreshing()) {
                    return;
                }
                headerLayout.setState(LoadingLayout.REFRESHING);
                // 0 if the header has not been measured yet. Then onLayout shows the header once
                // it has its height.
                int target = -headerLayout.getContentSize();
                if (smoothScroll) {
                    smoothScrollTo(target);
                } else {
                    scrollTo(0, target);
                }
                if (refreshListener != null) {
                    refreshListener.onPullDownToRefresh(PullToRefreshBases.this);
                }
            }
        }, delayMillis);
    }

    /** Called by the subclasses when the list has been scrolled to its last item. */
    protected void onScrolledToEnd() {
        // The footer is set to REFRESHING before the listener is told. Further calls during the
        // load find isRefreshing true and are ignored.
        if (scrollLoadEnabled && hasMoreData && !isRefreshing()) {
            scrollFooterLayout.setState(LoadingLayout.REFRESHING);
            if (refreshListener != null) {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /** The background colour of the footers. */
    void setFootersBackgroundColor(int color) {
        footerLayout.setBackgroundColor(color);
        scrollFooterLayout.setBackgroundColor(color);
    }

    private boolean isRefreshing() {
        return headerLayout.getState() == LoadingLayout.REFRESHING
                || footerLayout.getState() == LoadingLayout.REFRESHING
                || scrollFooterLayout.getState() == LoadingLayout.REFRESHING;
    }

    private boolean canPullDown() {
        return pullRefreshEnabled && isReadyForPullDown();
    }

    private boolean canPullUp() {
        // Pull loading is off while scroll loading is on, so only one way of loading more works at
        // a time.
        return pullLoadEnabled && !scrollLoadEnabled && hasMoreData && isReadyForPullUp();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int header = headerLayout.getMeasuredHeight();
        int footer = footerLayout.getMeasuredHeight();
        // Only when a height changes, so the second measure pass runs once per change.
        if (header != headerHeight || footer != footerHeight) {
            headerHeight = header;
            footerHeight = footer;
            // the header sits above the top and the footer below the bottom until they are pulled into sight;
            // measured again so that a wrap_content list is as high as its items, not items + header + footer
            setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
            headerFooterResized = true;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerFooterResized) {
            headerFooterResized = false;
            // A refresh started before the header had a height, at scroll 0, is now scrolled into
            // view.
            if (headerLayout.getState() == LoadingLayout.REFRESHING && getScrollY() == 0) {
                scrollTo(0, -headerHeight);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While any refresh runs, no pull is started and moves go to the list.
                if (isRefreshing()) {
                    break;
                }
                float dy = event.getY() - lastMotionY;
                if (Math.abs(dy) > touchSlop) {
                    // A non-zero scroll means the header or footer is partly in sight, so moves
                    // either way are taken to push it back.
                    if ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()) || getScrollY() != 0) {
                        intercepting = true;
                        // The baseline restarts here, so the first pull delta does not jump by the
                        // touch slop.
                        lastMotionY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                break;
            default:
                break;
        }
        return intercepting;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                // Returning true on down makes the following moves come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastMotionY;
                lastMotionY = event.getY();
                // While the header shows, every move goes to it, also moves up that push it back.
                if (getScrollY() < 0 || (dy > 0 && canPullDown())) {
                    pullHeader(dy / PULL_RATIO);
                    return true;
                }
                if (getScrollY() > 0 || (dy < 0 && canPullUp())) {
                    pullFooter(dy / PULL_RATIO);
                    return true;
                }
                // Neither the header nor the footer can move.
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                release();
                return true;
            default:
                return false;
        }
    }

    private void pullHeader(float delta) {
        // Kept at 0 or below, so pushing the header back stops at rest and never pulls the footer.
        // For example, a scroll of -50 and a finger move of 40 px down give -70.
        int scrollY = Math.min(0, (int) (getScrollY() - delta));
        scrollTo(0, scrollY);
        if (headerLayout.getState() != LoadingLayout.REFRESHING) {
            // Passing the header's height switches to "release". For example, with a header of 120
            // px, -130 is ready and -100 is not.
            headerLayout.setState(-scrollY > headerHeight ? LoadingLayout.RELEASE_TO_REFRESH : LoadingLayout.PULL_TO_REFRESH);
        }
    }

    private void pullFooter(float delta) {
        // Kept at 0 or above, the mirror of pullHeader. For example, a scroll of 30 and a finger
        // move of 40 px up give 50.
        int scrollY = Math.max(0, (int) (getScrollY() - delta));
        scrollTo(0, scrollY);
        if (footerLayout.getState() != LoadingLayout.REFRESHING) {
            // Passing the footer's height switches to "release". For example, with a footer of 96
            // px, 100 is ready and 90 is not.
            footerLayout.setState(scrollY > footerHeight ? LoadingLayout.RELEASE_TO_REFRESH : LoadingLayout.PULL_TO_REFRESH);
        }
    }

    private void release() {
        int scrollY = getScrollY();
        if (scrollY < 0) {
            // A refresh starts only when the header was pulled past its height. A running refresh
            // springs back to show the whole header. Any other pull springs back to 0.
            if (headerLayout.getState() == LoadingLayout.RELEASE_TO_REFRESH) {
                headerLayout.setState(LoadingLayout.REFRESHING);
                smoothScrollTo(-headerHeight);
                if (refreshListener != null) {
                    refreshListener.onPullDownToRefresh(this);
                }
            } else if (headerLayout.getState() == LoadingLayout.REFRESHING) {
                smoothScrollTo(-headerHeight);
            } else {
                headerLayout.setState(LoadingLayout.RESET);
                smoothScrollTo(0);
            }
        } else if (scrollY > 0) {
            if (footerLayout.getState() == LoadingLayout.RELEASE_TO_REFRESH) {
                footerLayout.setState(LoadingLayout.REFRESHING);
                // The footer rests fully in sight while loading.
                smoothScrollTo(footerHeight);
                if (refreshListener != null) {
                    refreshListener.onPullUpToRefresh(this);
                }
            } else if (footerLayout.getState() == LoadingLayout.REFRESHING) {
                smoothScrollTo(footerHeight);
            } else {
                // Returns to the wait text, or to "no more data" when there is none.
                footerLayout.setState(hasMoreData ? LoadingLayout.RESET : LoadingLayout.NO_MORE_DATA);
                smoothScrollTo(0);
            }
        }
    }

    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // Starts from the present scroll, so an interrupted animation goes on smoothly from where
        // it was.
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt gives Integer values.
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    /** Hears that the list was pulled down (refresh) or up / scrolled to its end (load more). */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        /**
         * Called both for a pull up released past the footer and from onScrolledToEnd.
         */
        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }
}
