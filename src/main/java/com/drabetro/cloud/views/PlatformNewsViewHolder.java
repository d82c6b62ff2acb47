/*
 * Holder for one article row in an account's article list. It looks up the avatar, name, title and
 * time views once when it is created. bindData then fills them from a news item, loading the
 * avatar through the image loader and setting all four views on every bind.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * 号文章列表里的一条（布局 view_news_list_paltform）：号的头像、名称，文章标题和时间。
 */
public class PlatformNewsViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
    private final Context context;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView titleView;
    private final TextView timeView;

    public PlatformNewsViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // The views are found once here, so binding does not search the view tree again.
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        titleView = itemView.findViewById(R.id.tv_title);
        timeView = itemView.findViewById(R.id.tv_time);
    }

    public void bindData(NewItem item) {
        ImageLoadUtils.displayImage(item.getAccount_avatar(), avatarView, null);
        nameView.setText(item.getAccount_name());
        titleView.setText(item.getTitle());
        // Shows the item's published-time text as given, without reformatting it.
        timeView.setText(item.getPublishedNew());
    }
}
