/*
 * Shows an education module's entries as an auto-playing, looping image banner with a slider
 * indicator and sends a tapped page to ActivityUtils.dealEduItemJump. initView configures the
 * BannerViewPager once and registers SliderItemHolder to build pages and this view to receive
 * clicks. setData supplies the list, or hides the view when it is null or empty. onPageClick
 * indexes items by page position, so the list kept in items is the same one handed to
 * banner.create.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.EducationModuleEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.List;

public class EducationHomeSliderView extends RelativeLayout implements BannerViewPager.OnPageClickListener {

	private Context context;
	private BannerViewPager<EducationModuleEntity.ModuleDetailEntity, SliderItemHolder> banner;
	private List<EducationModuleEntity.ModuleDetailEntity> items;
	private String source;

	public EducationHomeSliderView(Context context) {
		this(context, null);
	}

	public EducationHomeSliderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EducationHomeSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.layout_edu_home_slider, this);
		banner = findViewById(R.id.bannerView);
		banner.setAutoPlay(true);
		banner.setCanLoop(true);
		// Each holder keeps no state of its own and binds only from the item passed to onBind.
		banner.setHolderCreator(() -> new SliderItemHolder());
		banner.setIndicatorMargin(0, 0, getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_30DP), getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP));
		banner.setIndicatorSliderWidth(getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP), getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_13DP));
		banner.setIndicatorSliderGap(getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP));
		banner.setOnPageClickListener(EducationHomeSliderView.this);
	}

	// Page click callback of the banner
	@Override
	public void onPageClick(int position) {
		EducationModuleEntity.ModuleDetailEntity entity = items.get(position);
		ActivityUtils.dealEduItemJump(context, entity, source);
	}

	public void setData(EducationModuleEntity entity, String source) {
		items = entity.getItems();
		if (items == null || items.size() == 0) {
			setVisibility(GONE);
		} else {
			this.source = source;
			// Pages advance every 3000 ms; create builds the pages from items, and startLoop then
			// begins auto-play.
			banner.setInterval(3000);
			banner.create(items);
			banner.startLoop();
		}
	}
	/**
	 * An inner class, so each holder keeps a reference to this view.
	 */
	public class SliderItemHolder implements ViewHolder<EducationModuleEntity.ModuleDetailEntity> {

		// Layout of a single banner page
		@Override
		public int getLayoutId() {
			return R.layout.item_edu_slider;
		}

		// Binds a banner page to its item
		@Override
		public void onBind(View view, EducationModuleEntity.ModuleDetailEntity data, int position, int size) {
			ImageView cover = view.findViewById(R.id.iv_cover);
			TextView title = view.findViewById(R.id.tv_title);
			title.setText(data.getName());
			// The entry's icon string is loaded as the page cover through the shared image loader.
			ImageLoader2.getInstance(view.getContext()).displayImage(data.getIcon(), cover, ImageOptionsUtils.getGlideOptions(15));
		}
	}
}
