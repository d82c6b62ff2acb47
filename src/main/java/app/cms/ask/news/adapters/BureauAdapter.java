/*
 * Shows bureau entries by dept_name as padded TextViews in a list, reusing recycled rows;
 * DepartAdapter inherits these rows unchanged.
 */
package app.cms.ask.news.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.BureausEntity;

import app.adapter.BaseListAdapter;

/**
 * 委办局（右列）。
 */
public class BureauAdapter extends BaseListAdapter<BureausEntity> {

    public BureauAdapter(Context context) {
        // The context is stored for building rows; getItemView needs it before it can create any
        // view.
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused and fully restyled; a convertView of any other type is
        // replaced by a new TextView.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        textView.setText(items.get(position).dept_name);
        return textView;
    }
}
