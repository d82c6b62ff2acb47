package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.fragments.PictureListFragment.PictureSelectListener;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PictureListAdapter extends BaseListAdapter<String> {

    /**
     * Held by reference from setPictures, so the caller's later changes show on the next refresh.
     * It must be set before any row is drawn.
     */
    private List<String> selectedPictures;

    private PictureSelectListener selectListener;

    /**
     * Side length of each square cell in pixels. It stays 0 until the first inflate computes it
     * and is reused afterwards.
     */
    private int itemSize;

    private class PictureViewHolder {
        private ImageView imageView;
        private ImageView selectIcon;
        private View maskView;
    }

    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(AppData.getInstance().getDefaultId_4_3())
            .showImageForEmptyUri(AppData.getInstance().getDefaultId_4_3())
            .showImageOnFail(R.drawable.loadfail_more_default_bg).cacheInMemory(true)
            .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .resetViewBeforeLoading(false).displayer(new SimpleBitmapDisplayer())
            .build();

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder;
        if (convertView == null) {
            holder = new PictureViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_picturelist, null);
            holder.imageView = convertView.findViewById(R.id.item_picturelist_image);
            holder.selectIcon = convertView.findViewById(R.id.item_picturelist_select);
            holder.maskView = convertView.findViewById(R.id.item_picturelist_bg);
            convertView.setTag(holder);
            //计算大小
            if (itemSize == 0) {
                // Three columns with four DIMEN_5DP gaps, two at the edges and two between. For
                // example, if that dimen is 15px on a 1080px screen, each cell is (1080 - 60) / 3
                // = 340px.
                itemSize = (int) ((ScreenUtils.getScreenWidth(context) - context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_5DP) * 4) / 3);
            }
            // 设置图片、子view大小
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            // Sizes are set only when a view is first inflated, since recycled views keep them.
            // The image and mask share the size so the mask covers the image.
            layoutParams.width = layoutParams.height = itemSize;
            holder.imageView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams maskViewLp = (RelativeLayout.LayoutParams) holder.maskView.getLayoutParams();
            maskViewLp.width = maskViewLp.height = itemSize;
            holder.maskView.setLayoutParams(maskViewLp);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }
        //设置图片
        ImageLoadUtils.loadImage(context,"file://" + items.get(position), holder.imageView, AppData.getInstance().getDefaultId_4_3(), imageOptions);
        //设置是否被选中
        if (selectedPictures.contains(items.get(position))) {
            holder.selectIcon.setImageResource(R.drawable.picture_selected);
            holder.maskView.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setImageResource(R.drawable.picture_no_selected);
            holder.maskView.setVisibility(View.GONE);
        }
        //添加选择事件
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onPictureSelected(position);
                }
                // Redraws all cells so every selection mark reflects the selected list after the
                // listener has run.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    public void setPictures(Context context, List<String> pictureList, List<String> selectedList, PictureSelectListener listener) {
        this.context = context;
        // A null list returns early and keeps the previous items, listener and selection, though
        // the context has already been replaced.
        if (pictureList == null) {
            return;
        }
        // Copies the list so later changes to the caller's list do not alter the adapter's items.
        this.items = new ArrayList<>(pictureList);
        this.selectListener = listener;
        this.selectedPictures = selectedList;
        notifyDataSetChanged();
    }

}
