/*
 * Lays out platform items in a waterfall RecyclerView with half-width columns. appendList adds to
 * the end and reports only the inserted range. Each bind shows account info when a name exists,
 * sets the frame to half the usable screen width and sizes the cover from the item's thumb ratio.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.glide.ImageLoader2;

import java.util.List;

public class PlatformWaterfallAdapter extends BaseRecyclerAdapter<PlatformItem> {

	/**
	 * Handed to each holder at creation, so it must be set before rows are first created.
	 */
	private OnItemClickListener clickListener;

	public PlatformWaterfallAdapter() {

	}

	@Override
	public void appendList(final List <PlatformItem> newItems) {
		if (newItems == null) {
			return;
		}
		items.addAll(newItems);

		// The range starts at the old size: with 10 existing and 5 new items it begins at 10 and
		// spans 5. A null list returns before anything changes.
		notifyItemRangeInserted(items.size() - newItems.size() , newItems.size());
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener clickListener) {

		this.clickListener = clickListener;
	}

	@Override
	public void onBindViewHolder(final BaseViewHolder holder , final int position) {
		((PlatformWaterfallViewHolder) holder).bindData(position);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(final ViewGroup parent , final int viewType) {

		// Inflation uses the scaled context from AppData, not the adapter context that is used
		// later for images and dimensions.
		View view = LayoutInflater.from(AppData.getInstance().getScaleContext(context))
				.inflate(R.layout.layout_waterfall_item , parent , false);
		return new PlatformWaterfallViewHolder(view , clickListener);
	}

	private class PlatformWaterfallViewHolder extends BaseViewHolder {
		private LinearLayout accountLayout;
		private LinearLayout frameLayout;
		private ImageView coverView;
		private TextView titleView;
		private ImageView avatarView;
		private TextView accountNameView;
		private ImageView playIcon;

		public PlatformWaterfallViewHolder(View itemView , OnItemClickListener clickListener) {
			super(itemView , clickListener);
			accountLayout = itemView.findViewById(R.id.ll_account);
			frameLayout = itemView.findViewById(R.id.ll_frame);
			coverView = itemView.findViewById(R.id.iv_cover);
			avatarView = itemView.findViewById(R.id.iv_account);
			playIcon = itemView.findViewById(R.id.icon_play);
			titleView = itemView.findViewById(R.id.tv_title);
			accountNameView = itemView.findViewById(R.id.tv_account);
		}

		public void bindData(int position) {
			PlatformItem item = items.get(position);
			String accountName = item.getAccount_name();
			//内容方账号名称如果有
			if (accountName != null && !TextUtils.isEmpty(accountName)) {
				//显示内容方账号信息
				accountLayout.setVisibility(View.VISIBLE);
				accountNameView.setText(accountName);
				ImageLoader2.getInstance(context).displayImage(item.getAvatar(), avatarView, ImageOptionsUtils.getGlideOptions(16));
			} else {
				//不显示内容方账号信息
				accountLayout.setVisibility(View.GONE);
			}

			titleView.setText(item.getTitle());

			// Column width is the screen width minus 45dp, halved: for example 1080px minus 135px
			// gives 945, which halves to 472.
			int totalWidth = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_45DP);
			int singleWidth = totalWidth / 2;
			frameLayout.getLayoutParams().width = singleWidth;
			String thumb = item.getThumb();
			// Without a thumb both the cover and the play icon are hidden. Otherwise the play icon
			// shows only when appid is 4.
			if (thumb == null || TextUtils.isEmpty(thumb)) {
				coverView.setVisibility(View.GONE);
				playIcon.setVisibility(View.GONE);
			} else {
				playIcon.setVisibility(item.getAppid() == 4 ? View.VISIBLE : View.GONE);
				coverView.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams lp = coverView.getLayoutParams();
				double thumbRatio = item.getReal_thumb_ratio();
				// A ratio of 0 falls back to 0.56, so a 472px column gets a 264px cover.
				if (thumbRatio == 0) {
					thumbRatio = 0.56;
				}
				lp.height = (int) (singleWidth * thumbRatio);

				ImageLoader2.getInstance(context).displayImage(item.getThumb(),
						coverView, ImageOptionsUtils.getGlideOptions(7));
			}
		}

	}
}
