/*
 * Renders group names as plain TextViews in a list and highlights one chosen row. setGroups
 * replaces the data and resets the choice to the first row. setCheckedPosition moves the choice
 * and redraws. getItemView paints each row from the current choice.
 */
package app.cloud.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.EducationsHomeEntity;

import java.util.List;

import app.adapter.BaseListAdapter;

/**
 * 教育号目录左侧的分组列表，选中的一组高亮。
 */
public class PlatformTypeAdapter extends BaseListAdapter<EducationsHomeEntity.EducationGroupEntity> {
    /**
     * Index of the highlighted row; it starts at 0, and a value outside the rows highlights none,
     * since no position equals it.
     */
    private int checkedPosition;

    public PlatformTypeAdapter(Context context, List<EducationsHomeEntity.EducationGroupEntity> groups) {
        // The constructor sets the data without touching checkedPosition, which is still 0 at that
        // point.
        setData(context, groups);
    }

    public void setGroups(List<EducationsHomeEntity.EducationGroupEntity> groups) {
        checkedPosition = 0;
        setData(context, groups);
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused and any other convertView is replaced; every style is set
        // again, because a reused view keeps the colours of the row it showed before.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(items.get(position).getName());
        boolean checked = position == checkedPosition;
        // The chosen row gets the theme colour on white; the others get dark grey text on a light
        // grey background.
        textView.setTextColor(checked ? ActivityUtils.getThemeColor(context)
                : ContextCompat.getColor(context, R.color.color_333333));
        textView.setBackgroundColor(ContextCompat.getColor(context, checked ? R.color.color_ffffff : R.color.color_f4f4f4));
        return textView;
    }
}
