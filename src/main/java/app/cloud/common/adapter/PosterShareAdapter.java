/*
 * Shows a fixed grid of four ShareModuleEntity cells, built once in the constructor, each as an
 * icon and a label from the item_share_grid layout.
 */
package app.cloud.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.ShareModuleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报页底部的分享方式：微信、朋友圈、微博、保存图片（type 9）。
 */
public class PosterShareAdapter extends BaseAdapter {
    private static final int TYPE_SAVE = 9;
    private final Context context;
    private final List<ShareModuleEntity> items = new ArrayList<>();

    public PosterShareAdapter(Context context) {
        this.context = context;
        // Positions 0 to 2 hold types 1 to 3, and position 3 holds the save cell, the only one
        // whose icon and text are set here.
        items.add(new ShareModuleEntity(1));
        items.add(new ShareModuleEntity(2));
        items.add(new ShareModuleEntity(3));
        ShareModuleEntity save = new ShareModuleEntity(TYPE_SAVE);
        save.drawableId = R.drawable.share_save_image;
        save.textId = R.string.share_save_image;
        items.add(save);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which stay stable because the list never changes after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView from the grid is reused, and icon and label are set on every call so a
        // reused view shows the right cell.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_share_grid, parent, false);
        ShareModuleEntity entity = items.get(position);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(entity.drawableId);
        ((TextView) view.findViewById(R.id.tv_name)).setText(entity.textId);
        return view;
    }
}
