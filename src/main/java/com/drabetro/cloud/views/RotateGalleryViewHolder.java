/*
 * Page binder for a banner carousel. The banner asks it for the layout id and then calls onBind
 * with each page's view and item, which sets the cover image and the title. The views are looked
 * up by id on every bind.
 */
package com.drabetro.cloud.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.zhpan.bannerview.holder.ViewHolder;

/**
 * 画廊式轮播（两侧露出、缩小）的一页：圆角封面和标题。
 */
public class RotateGalleryViewHolder implements ViewHolder<NewItem> {

    @Override
    public int getLayoutId() {
        return R.layout.item_rotate_gallery;
    }

    @Override
    public void onBind(View itemView, NewItem data, int position, int size) {
        ImageLoadUtils.displayImage(data.getThumb(), (ImageView) itemView.findViewById(R.id.iv_cover), null);
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(data.getTitle());
    }
}
