/*
 * Lists department categories by deptype_name with one highlighted row. setItems resets the
 * highlight to the first row whenever new data arrives. setSelectedPosition moves the highlight
 * and redraws. getItemView restyles every row from the current choice.
 */
package app.cms.ask.news.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.DepTypeEntity;
import com.drabetro.cloud.base.ActivityUtils;

import java.util.List;

import app.adapter.BaseListAdapter;

/**
 * 部门类别（左列），选中的一项高亮。
 */
public class DepTypeAdapter extends BaseListAdapter<DepTypeEntity> {
    /**
     * Highlighted index; it starts at 0, and a value outside the rows highlights none, since no
     * position equals it.
     */
    private int selectedPosition;

    public DepTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * The reset happens before setData, so a new list always opens with its first row highlighted.
     */
    public void setItems(List<DepTypeEntity> items) {
        selectedPosition = 0;
        setData(context, items);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Reused rows are restyled in full, because a recycled view keeps the colours of its
        // previous row.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(items.get(position).deptype_name);
        boolean selected = position == selectedPosition;
        // The selected row gets the theme colour on white; the others get dark grey text on light
        // grey.
        textView.setTextColor(selected ? ActivityUtils.getThemeColor(context)
                : ContextCompat.getColor(context, R.color.color_333333));
        textView.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.color_ffffff : R.color.color_f4f4f4));
        return textView;
    }
}
