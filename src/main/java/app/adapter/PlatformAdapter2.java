/*
 * Shows official account platforms as cards in a RecyclerView. onCreateViewHolder inflates a card
 * and attaches the listener stored by setOnItemClickListener, so that setter must run before
 * holders are created. Each bind fills name, description and avatar, sizes the banner image from
 * the screen width, and picks a remote or default background. It also toggles the follow icon,
 * whose taps go to the listener from setPlatformListener along with the bound position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.IndividuationPlatformView;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.player.R;

public class PlatformAdapter2 extends BaseRecyclerAdapter <PlatformDetailEntity> {

	/**
	 * This field is separate from the base-class listener, and only holders created after it is
	 * set receive it.
	 */
	private OnItemClickListener clickListener;
	private IndividuationPlatformView.OnFollowClickListener platformListener;

	public static class PlatformViewHolder extends BaseViewHolder {

		public TextView nameView;
		public TextView introView;
		public ImageView imageView;
		public ImageView followIcon;
		public ImageView userIconView;
		public CardView cardView;

		public PlatformViewHolder(View view , OnItemClickListener listener) {
			super(view , listener);
			nameView = (TextView) view.findViewById(com.cj.yun.chibi.R.id.individuation_platform_name_tv);
			introView = (TextView) view.findViewById(com.cj.yun.chibi.R.id.individuation_platform_introduction_tv);
			imageView = (ImageView) view.findViewById(com.cj.yun.chibi.R.id.individuation_platform_iv);
			followIcon = (ImageView) view.findViewById(com.cj.yun.chibi.R.id.individuation_platform_follow_iv);
			userIconView = (ImageView) view.findViewById(com.cj.yun.chibi.R.id.individuation_platform_user_icon);
			cardView = (CardView) view.findViewById(com.cj.yun.chibi.R.id.individuation_platform_item);
		}
	}

	/**
	 * The context must be set before the first bind, since inflation, dimensions and screen width
	 * all read it.
	 */
	public PlatformAdapter2(final Context context) {
		this.context = context;
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onBindViewHolder(final BaseViewHolder holder , final int position) {
		PlatformViewHolder viewHolder = (PlatformViewHolder) holder;
		viewHolder.nameView.setText(items.get(position).getAccountName());
		viewHolder.introView.setText(items.get(position).getDesc());
		ImageLoader.getInstance()
		           .displayImage(items.get(position).getAvatar() , viewHolder.userIconView , ImageOptionsUtils.getHeadOptions());
		int screenWidth = ScreenUtils.getScreenWidth(context);
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.cardView.getLayoutParams();
		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
		// The card gets 10dp on both sides. The cast requires the card to be the item's root view
		// inside the RecyclerView.
		params.setMargins((int) context.getResources().getDimension(R.dimen.DIMEN_10DP) , 0 , (int) context.getResources()
		                                                                                                    .getDimension(
				                                                                                                    R.dimen.DIMEN_10DP) , 0);
		// Banner width is the screen width less 58dp on each side. Height divides the width by 16
		// before multiplying by 9, so integer division rounds down early: a width of 964 gives 60
		// × 9 = 540 rather than 542.
		imageParams.width = (int) (screenWidth - context.getResources().getDimension(R.dimen.DIMEN_58DP) * 2);
		imageParams.height = imageParams.width / 16 * 9;
		viewHolder.imageView.setLayoutParams(imageParams);
		viewHolder.cardView.setLayoutParams(params);
		// A remote background is used only when bgmode is nonzero and bgimg is non-empty. The
		// default drawable is also passed to setNewsItemImage, and it is set directly in every
		// other case.
		if (items.get(position).getBgmode() != 0 && !StringUtils.isEmpty(items.get(position).getBgimg())) {
			AppImageUtils.setNewsItemImage(context , items.get(position).getBgimg() , viewHolder.imageView ,
			                               ImageOptionsUtils.getListOptions(1) ,
			                               com.cj.yun.chibi.R.drawable.platform_home_default_bg);
		} else {
			viewHolder.imageView.setImageResource(com.cj.yun.chibi.R.drawable.platform_home_default_bg);
		}
		// The follow icon shows only for accounts whose issubscribed equals 0.
		if (items.get(position).getIssubscribed() == 0) {
			viewHolder.followIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.followIcon.setVisibility(View.GONE);
		}
		// A new listener is set on each bind and captures the position of that bind, which is what
		// onFollowClick receives.
		viewHolder.followIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (platformListener != null) {
					platformListener.onFollowClick(v , position);
				}
			}
		});
	}

	@Override
	public PlatformViewHolder onCreateViewHolder(final ViewGroup parent , final int viewType) {
		View view = LayoutInflater.from(this.context)
		                          .inflate(com.cj.yun.chibi.R.layout.individuation_platform_item , parent , false);
		return new PlatformViewHolder(view , clickListener);
	}

	public void setPlatformListener(IndividuationPlatformView.OnFollowClickListener platformListener) {
		this.platformListener = platformListener;
	}
}
