/*
 * Pages through a gallery's images in a ViewPager. A page is either a zoomable PhotoView for a
 * single image, whose tap is forwarded to the hosting detail activity, or a CommendPicsView with a
 * back button when the entry carries recommended pictures. Pages are plain views added to the
 * container, so identity ties a page to its object, and setImages rebuilds every page.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.DetailPicItemActivity;
import com.drabetro.cloud.activities.DetailPicItemFiveActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.views.CommendPicsView;
import com.cmstopcloud.librarys.photoview.PhotoView;
import com.cmstopcloud.librarys.photoview.PhotoViewController;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图集详情页面的ViewPagerAdapter
 * 
 */
public class GalleryPagerAdapter extends PagerAdapter {

	private List<GalleryDeailEntity.GalleryImages> images;
	private Activity activity;
	/**
	 * Passed to CommendPicsView.setData; it is null when the two-argument constructor is used.
	 */
	private String extra;


	public GalleryPagerAdapter(List<GalleryDeailEntity.GalleryImages> images, Activity activity) {
		this.images = images;
		this.activity = activity;
	}


	public GalleryPagerAdapter(List<GalleryDeailEntity.GalleryImages> images, Activity activity,
							   String extra) {
		this.images = images;
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A non-null getCommendsImgs list switches the page to the recommendations view, whatever
		// the image field holds.
		if (images.get(position).getCommendsImgs() == null) {
			PhotoView imageView = new PhotoView(container.getContext());
			ImageLoader.getInstance().displayImage(images.get(position).getImage(), imageView,
					ImageOptionsUtils.getBigSizeImageOptions());
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setOnPhotoTapListener(new PhotoViewController.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					if (activity instanceof DetailPicItemActivity) {
						((DetailPicItemActivity) activity).onImageTap();

					} else {
						((DetailPicItemFiveActivity) activity).onImageTap();
					}
				}
			});
			return imageView;
		} else {
			CommendPicsView view = (CommendPicsView) LayoutInflater.from(activity).inflate(R.layout.view_commendspics, null);
			TextView textView = (TextView) view.findViewById(R.id.commendspics_back);
			int skinstyle = TemplateManager.getTemplates(activity);
			// The template value from TemplateManager decides the back button: 5 and above get the
			// white variant through setTextColorAndIcon, and lower values get the grey icon.
			if (skinstyle >= 5) {
				BgTool.setTextColorAndIcon(activity, textView, R.string.text_icon_back, R.color.color_ffffff, true);
			} else {
				BgTool.setTextBgIcon(activity, textView, R.string.txicon_top_back_48, R.color.color_666666);
			}
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Back closes the whole activity, not just the page, and then applies the exit
					// animation.
					activity.finish();
					AnimationUtil.setActivityAnimation(activity, 1);
				}
			});
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			view.setData(images.get(position).getCommendsImgs(), activity, extra);
			return view;
		}

	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages,
		// so a new list from setImages shows at once.
		return POSITION_NONE;
	}

	public void setImages(List<GalleryDeailEntity.GalleryImages> images) {
		this.images = images;
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself, so the view and its object match by
		// identity.
		return arg0 == arg1;
	}
}
