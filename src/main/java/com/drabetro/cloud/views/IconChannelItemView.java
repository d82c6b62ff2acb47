/*
 * Lays out menu entries as a vertical stack of horizontal rows, five icons per row, and opens a
 * detail screen when an icon is tapped. bindMenus works out the cell width, clears old rows,
 * starts a new row every fifth entry and fills it with views from createItemView. Each item view
 * carries its MenuChildEntity as its tag. onClick reads that tag back, copies its fields into a
 * NewItem and hands it to ActivityUtils.startNewsDetailActivity. The shared itemWidth is written
 * by bindMenus before any item is built, because createItemView sizes each cell with it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.glide.ImageLoader2;

import java.util.List;

public class IconChannelItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Pixel width of one icon cell; it stays 0 until bindMenus runs, so items must not be created
     * before that.
     */
    private int itemWidth;

    public IconChannelItemView(Context context) {
        this(context, null);
    }

    public IconChannelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconChannelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with a null parent, so the XML root's layout params are dropped; that
     * is why explicit params are built and set below.
     */
    private View createItemView(MenuChildEntity menu) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_icon_channel_item, null);
        ImageView icon = view.findViewById(R.id.image);
        TextView name = view.findViewById(R.id.name);
        ImageLoader2.getInstance(getContext()).displayImage(menu.getIcon(), icon, ImageOptionsUtils.getGlideOptions(7));
        name.setText(menu.getName());
        // Width is the computed cell width and height wraps the icon plus name; the 10dp top
        // margin spaces the rows apart.
        LinearLayout.LayoutParams params = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        view.setLayoutParams(params);
        return view;
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);

    }

    /**
     * The five cells share the screen width less a 10dp allowance, using integer division; for
     * example a 1080px screen with 10dp = 30px gives (1080 - 30) / 5 = 210px per cell, and any
     * remainder is dropped.
     */
    public void bindMenus(List<MenuChildEntity> menus, int rootMenuId) {
        // five icons per row
        itemWidth = (ScreenUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP)) / 5;
        int total = menus.size();
        // Clearing first means a rebind replaces the rows instead of adding to them.
        removeAllViews();
        LinearLayout rowView = null;
        for (int i = 0; i < total; i++) {
            // A new row starts at indexes 0, 5, 10 and so on; 12 entries give rows of 5, 5 and 2.
            // Index 0 always creates a row, so rowView is set before its first use. An empty list
            // leaves no rows.
            if (i % 5 == 0) {
                // A LinearLayout built in code is horizontal by default, so the entries in a row
                // sit side by side.
                rowView = new LinearLayout(getContext());
                addView(rowView);
            }
            MenuChildEntity menu = menus.get(i);
            View itemView = createItemView(menu);
            // The tag is how onClick finds out which entry was tapped.
            itemView.setTag(menu);
            itemView.setOnClickListener(this);
            rowView.addView(itemView);
        }
    }

    @Override
    public void onClick(View view) {
        // The content id is turned into a string by concatenation, and the entry's submenu becomes
        // the menus of the new item.
        MenuChildEntity menu = (MenuChildEntity) view.getTag();
        NewItem newItem = new NewItem();
        newItem.setContentid("" + menu.getContentId());
        newItem.setTitle(menu.getTitle());
        newItem.setType(menu.getType());
        newItem.setIcon(menu.getIcon());
        newItem.setName(menu.getName());
        newItem.setMenuid(menu.getMenuid());
        newItem.setAppid(menu.getAppid());
        newItem.setMenus(menu.getSubmenu());
        newItem.setContentlistid(menu.getContentlistid());
        newItem.setUrl(menu.getUrl());
        newItem.setDirect_style(menu.getDirect_style());
        newItem.setDirect_style_data(menu.getDirect_style_data());


        ActivityUtils.startNewsDetailActivity(getContext(), newItem);
    }
}
