/*
 * Builds a fixed list of ShareModuleEntity cells once, in the constructor, from its flags, and
 * shows each cell as an icon and a label in a grid. After that only the font cell changes, drawn
 * selected while fontOpen is true.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.ShareModuleEntity;
import com.drabetro.cloud.utils.ShareUrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板的格子：分享平台（1-5）、复制链接（6）、字体大小（7）、生成海报（8）、举报（10）。
 */
public class ShareGridAdapter extends BaseAdapter {
    private static final int TYPE_COPY_LINK = 6;
    private static final int TYPE_FONT = 7;
    private static final int TYPE_POSTER = 8;
    private static final int TYPE_REPORT = 10;
    private final Context context;
    private final List<ShareModuleEntity> items = new ArrayList<>();
    private boolean fontOpen;

    /**
     * @param shareItemsVisible 是否显示分享平台
     * @param openReport        是否显示举报
     */
    public ShareGridAdapter(Context context, boolean shareItemsVisible, boolean openReport, int appId,
                            boolean isH5WithoutContentId) {
        this.context = context;
        // Cells are added in the order platforms, copy link, font, poster, report. Example:
        // shareItemsVisible false, poster not allowed and openReport true give 3 cells (copy link,
        // font and report). A position must therefore be mapped to a type through getItem.
        if (shareItemsVisible) {
            for (int type = 1; type <= 5; type++) {
                items.add(new ShareModuleEntity(type));
            }
        }
        items.add(action(TYPE_COPY_LINK, R.drawable.share_copy_link, R.string.share_copy_link));
        items.add(action(TYPE_FONT, R.drawable.share_font_size, R.string.share_font_size));
        // Whether a poster cell appears depends on ShareUrlUtils.canGeneratePoster for this appId
        // and the H5 flag.
        if (ShareUrlUtils.canGeneratePoster(appId, isH5WithoutContentId)) {
            items.add(action(TYPE_POSTER, R.drawable.share_poster, R.string.share_poster));
        }
        if (openReport) {
            items.add(action(TYPE_REPORT, R.drawable.share_report, R.string.share_report));
        }
    }

    /**
     * Sets the icon and label of an action cell; the platform cells above are made from their type
     * alone.
     */
    private static ShareModuleEntity action(int type, int drawableId, int textId) {
        ShareModuleEntity entity = new ShareModuleEntity(type);
        entity.drawableId = drawableId;
        entity.textId = textId;
        return entity;
    }

    /** 字体调节是否打开（打开时字体格子显示为选中） */
    public void setFontToggle(boolean fontOpen) {
        this.fontOpen = fontOpen;
        // Redraws all cells so the font cell's selected state follows the new value.
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView from the grid is reused instead of inflating again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_share_grid, parent, false);
        ShareModuleEntity entity = items.get(position);
        ImageView iconView = view.findViewById(R.id.iv_icon);
        iconView.setImageResource(entity.drawableId);
        // Selected state is set on every cell, false for all but the font cell, so a reused view
        // never keeps another cell's selection.
        iconView.setSelected(entity.type == TYPE_FONT && fontOpen);
        ((TextView) view.findViewById(R.id.tv_name)).setText(entity.textId);
        return view;
    }
}
