/*
 * Lists local image albums, one row per group, showing the group's cover, its name with its image
 * count, and an arrow icon. Rows reuse their views through a holder kept in the view's tag.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 分组信息适配器
 * 
 * 
 */
public class GalleryGroupAdapter2 extends BaseListAdapter<PicGalleryActivity.ImageGroup> {

	/**
	 * Shared by every row and built once per adapter.
	 */
	private DisplayImageOptions options = ImageOptionsUtils.getListOptions(1);

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		GalleryGroupViewHolder groupViewHolder;
		// The view lookups run once per inflated view. Reused views fetch the holder back from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adp_gallerygroup, null);
			groupViewHolder = new GalleryGroupViewHolder();
			groupViewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_gallerygroup_image);
			groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.item_gallerygroup_title);
			groupViewHolder.iconView = (TextView) convertView.findViewById(R.id.item_gallerygroup_icon);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GalleryGroupViewHolder) convertView.getTag();
		}
		//设置箭头图标
		BgTool.setTextBgIcon(context, groupViewHolder.iconView, R.string.txicon_next_dark, com.zt.player.R.color.color_999999);
		//设置图片
		ImageLoadUtils.loadImage(context, "file://" + items.get(position).getCoverPath(),
				groupViewHolder.imageView, AppData.getInstance().getDefaultId_4_3(), options);
		
		//设置相册名字
		groupViewHolder.titleView.setText(items.get(position).getName() + context.getString(R.string.gallery_submit_left)
				+ items.get(position).getImages().size() + context.getString(R.string.gallery_submit_right));
		return convertView;
	}

	private class GalleryGroupViewHolder {
		private ImageView imageView;
		private TextView titleView;
		private TextView iconView;
	}

}
