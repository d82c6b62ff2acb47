/*
 * Builds the rows of a list of photo groups. Each row shows the group's cover bitmap, or the
 * app-wide default image when the group has no cover. It also shows a title made of the group name
 * and its image count, and a text icon set through BgTool. Rows are recycled through a holder kept
 * in the view's tag, so the three subviews are looked up only once per inflated row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.AppData;
import com.cmstopcloud.librarys.utils.BgTool;

/**
 * 图片组adapter
 */
public class GalleryGroupAdapter extends BaseListAdapter<VideoUploadActivity.GalleryGroup> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        GalleryGroupViewHolder viewHolder = null;
        // A view is inflated and its subviews are found only when the list has no row to recycle.
        // A recycled row gets its holder back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_gallerygroup, null);
            viewHolder = new GalleryGroupViewHolder();
            viewHolder.coverImage = convertView.findViewById(R.id.item_gallerygroup_image);
            viewHolder.titleText = convertView.findViewById(R.id.item_gallerygroup_title);
            viewHolder.iconText = convertView.findViewById(R.id.item_gallerygroup_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GalleryGroupViewHolder) convertView.getTag();
        }

        // The icon is applied on every bind, whether the row is new or recycled, so every row
        // shows the same icon.
        BgTool.setTextBgIcon(context, viewHolder.iconText, R.string.txicon_next_dark, com.zt.player.R.color.color_999999);

        // The group name is followed by the image count between two string resources. For example,
        // a group "Camera" with 12 images reads as "Camera", then the left string, then "12", then
        // the right string.
        viewHolder.titleText.setText(items.get(position).getName() + context.getString(R.string.gallery_submit_left)
                + items.get(position).getImageList().size() + context.getString(R.string.gallery_submit_right));

        // Both branches set an image, so a recycled row never keeps the previous group's cover.
        if (items.get(position).getCover() != null) {
            viewHolder.coverImage.setImageBitmap(items.get(position).getCover());
        } else {
            viewHolder.coverImage.setImageResource(AppData.getInstance().getDefaultId_4_3());
        }

        return convertView;
    }

    private class GalleryGroupViewHolder {
        private ImageView coverImage;
        private TextView titleText;
        private TextView iconText;
    }
}
