/*
 * Rotates an education module's entry names one line at a time in a ViewFlipper and opens the
 * shown entry on tap. setData builds one AutoScrollTextView per entry and tags each with its index
 * into items; the click listener reads that tag from the flipper's current child. restartScroll
 * lets at most one child scroll, tracked in currentView. Window attachment drives flipping:
 * attaching resumes it, and detaching stops both flipping and scrolling.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.officialaccount.entity.EducationModuleEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.AutoScrollTextView;

import java.util.List;

public class EducationHomeRollingView extends RelativeLayout {

	private Context context;
	private ViewFlipper flipper;
	private List<EducationModuleEntity.ModuleDetailEntity> items;
	private String source;
	private int itemWidth;
	/**
	 * Gates resumeFlipping so flipping restarts only while the view is in a window.
	 */
	private boolean attached = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The child last started scrolling, or null; setData stops and clears it before removing the
	 * old children.
	 */
	private AutoScrollTextView currentView = null;
	public EducationHomeRollingView(Context context) {
		this(context, null);
	}

	public EducationHomeRollingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EducationHomeRollingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Stops the previous scroller first, then starts the displayed child only if isNeedScroll says
	 * it needs it.
	 */
	private void restartScroll() {
		if (currentView != null) {
			currentView.stopScroll();
		}
		final int displayedChild = flipper.getDisplayedChild();
		View child = flipper.getChildAt(displayedChild);
		if (child instanceof  AutoScrollTextView) {
			if (((AutoScrollTextView) child).isNeedScroll()) {
				((AutoScrollTextView) child).startScroll();
				currentView = (AutoScrollTextView) child;
			}
		}
	}

	private void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.layout_edu_home_rolling, this);
		// One text width for every line, screen width minus 110dp; on a 1080px-wide screen at
		// density 3 that is 1080 - 330 = 750px.
		itemWidth = ScreenUtils.getScreenWidth(this.context) - getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_110DP);
		this.flipper = findViewById(R.id.flipper_content);
		// Each line stays 4000 ms, and the 500 ms in and out durations set below override those in
		// the animation resources.
		flipper.setFlipInterval(4000);
		Animation marqueeIn = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
		marqueeIn.setDuration(500);
		flipper.setInAnimation(marqueeIn);
		Animation marqueeOut = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
		marqueeOut.setDuration(500);
		flipper.setOutAnimation(marqueeOut);
		flipper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the child's index into items, set in setData.
				int position = (int) flipper.getCurrentView().getTag();
				EducationModuleEntity.ModuleDetailEntity entity = items.get(position);
				ActivityUtils.dealEduItemJump(EducationHomeRollingView.this.context, entity, source);
			}
		});
		addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				attached = true;
				resumeFlipping();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				attached = false;
				pauseFlipping();
			}
		});
	}

	private void resumeFlipping() {
		if (flipper != null && attached) {
			flipper.startFlipping();
			if (currentView != null) {
				if (currentView.isNeedScroll()) {
					currentView.startScroll();
				}
			}
		}
	}

	private void pauseFlipping() {
		if (flipper != null) {
			flipper.stopFlipping();
		}
		if (currentView != null) {
			currentView.stopScroll();
		}
	}

	public void setData(EducationModuleEntity entity, String source) {
		if (entity == null || entity.getItems() == null || entity.getItems().size() == 0) {
			setVisibility(GONE);
		} else {
			this.source = source;
			items = entity.getItems();
			if (currentView != null) {
				currentView.stopScroll();
				currentView = null;
			}
			flipper.removeAllViews();
			AutoScrollTextView textView;
			for (int i = 0; i < items.size(); i++) {
				textView = new AutoScrollTextView(context);
				textView.setText(items.get(i).getName());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
				textView.setTextColor(getResources().getColor(R.color.color_333333));
				textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setTvWidth(itemWidth);
				textView.setTag(i);
				flipper.addView(textView);
			}
			flipper.addOnLayoutChangeListener(new OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					restartScroll();
				}
			});
			// Runs restartScroll again 500 ms later, the same length as the in and out animations.
			handler.postDelayed(() -> {
				restartScroll();
			}, 500);
			// A single entry stays put; two or more rotate every 4000 ms.
			if (items.size() > 1) {
				flipper.startFlipping();
			} else if (flipper.isFlipping()) {
				flipper.stopFlipping();
			}
		}
	}
}
