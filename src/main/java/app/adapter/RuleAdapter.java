/*
 * Shows rule entries as rows of a name and a count, reusing recycled rows through a view holder.
 * The context comes from the inherited setData, which must run before the first row is built.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.RuleEntity;

public class RuleAdapter extends BaseListAdapter<RuleEntity> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RuleViewHolder holder;
        if (convertView == null) {
            holder = new RuleViewHolder();
            convertView = View.inflate(context, R.layout.myintegarl_item_lv, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_myintegarl_item_lv_name);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_myintegarl_item_lv_num);
            convertView.setTag(holder);
        } else {
            holder = (RuleViewHolder) convertView.getTag();
        }
        RuleEntity entity = items.get(position);
        // A null entry skips the bind, so the row keeps the text it showed before.
        if (entity != null) {
            holder.nameView.setText(entity.getName());
            holder.numView.setText(entity.getCount());
        }
        return convertView;
    }

    private class RuleViewHolder {
        public TextView nameView;
        public TextView numView;
    }
}
