/*
 * Binds menu entries into list rows, each with a name and an icon. The icon is chosen by
 * ActivityUtils from the whole MenuEntity. Recycled rows reuse a holder stored in the view's tag.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuEntity;

/**
 * 动态功能入口 adapter
 */

public class MenuAdapter extends BaseListAdapter<MenuEntity> {

    @Override
    protected View getItemView(int position, View convertView,
                               ViewGroup parent) {
        MenuViewHolder viewHolder = null;
        // Inflation and subview lookup happen only for new rows. Recycled rows take their holder
        // from the tag.
        if (convertView == null) {
            viewHolder = new MenuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_right_menu, null);
            viewHolder.nameText = convertView.findViewById(R.id.item_right_menu_name);
            viewHolder.iconImage = convertView.findViewById(R.id.item_right_menu_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setText(items.get(position).getName());
        // The whole entity is passed rather than just an icon id, so ActivityUtils decides which
        // image to show.
        ActivityUtils.setMenuIcon(viewHolder.iconImage, items.get(position),context);
        return convertView;
    }

    private class MenuViewHolder {
        private ImageView iconImage;
        private TextView nameText;
    }
}
