/*
 * Builds ListView news rows with the same holders and binding as FiveNewsItemUtils. Each holder is
 * kept in its row view's tag, so a recycled convertView is reused only when its view type matches
 * the row needed.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;

/**
 * ListView 中的新闻条目：条目视图与五代模板列表相同（见 FiveNewsItemUtils），按样式复用 convertView
 */
public class NewsItemUtils {
    /** 不指定样式，按条目自身的样式显示 */
    private static final int STYLE_OF_ITEM = Integer.MAX_VALUE;

    /**
     * @param style 指定的样式，Integer.MAX_VALUE 表示按条目自身的样式
     */
    public static View getNewsItemView(Context context, NewItem item, int position, int style, View convertView,
                                       ViewGroup parent, ListView listView) {
        // A forced style skips the item's own style, so the item is bound to whatever holder that
        // style yields.
        int viewType = style == STYLE_OF_ITEM ? FiveNewsItemUtils.getNewsItemStyle(item) : style;
        RecyclerViewWithHeaderFooter.ItemViewHolder holder = null;
        // For example, a convertView made for type 1 and offered for a gallery item (type 0) is
        // not reused; a new holder is inflated instead.
        if (convertView != null && convertView.getTag() instanceof ItemTag) {
            ItemTag tag = (ItemTag) convertView.getTag();
            if (tag.viewType == viewType) {
                holder = tag.holder;
            }
        }
        if (holder == null) {
            holder = FiveNewsItemUtils.getViewHolder(parent, viewType);
            // The tag is what makes later reuse possible; a view whose tag has been replaced
            // elsewhere is never reused.
            holder.itemView.setTag(new ItemTag(viewType, holder));
        }
        // There is no RecyclerView here, so null is passed; only the playlet modules receive that
        // argument.
        FiveNewsItemUtils.bindItem(null, holder, item);
        return holder.itemView;
    }

    public static View getNewsItemView(Context context, NewItem item, int position, View convertView, ViewGroup parent,
                                       ListView listView) {
        return getNewsItemView(context, item, position, STYLE_OF_ITEM, convertView, parent, listView);
    }

    /**
     * 条目视图上记下的样式与 holder
     */
    private static class ItemTag {
        final int viewType;
        final RecyclerViewWithHeaderFooter.ItemViewHolder holder;

        ItemTag(int viewType, RecyclerViewWithHeaderFooter.ItemViewHolder holder) {
            this.viewType = viewType;
            this.holder = holder;
        }
    }
}
