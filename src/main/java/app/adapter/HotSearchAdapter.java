/*
 * Lists hot search terms, each row showing a 1-based rank badge and the term, with a view holder
 * cached on the row's tag so recycled rows skip the view lookups.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;

public class HotSearchAdapter extends BaseListAdapter<String>
{
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent)
    {
        HotSearchHolder mHolder;
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.hot_search_item, null);
            mHolder = new HotSearchHolder(convertView);
            convertView.setTag(mHolder);
        }
        else
        {
            mHolder = (HotSearchHolder) convertView.getTag();
        }
        // Positions 0 to 2 (ranks 1 to 3) get the red badge and all others gray; both branches set
        // the background so a recycled row never keeps the wrong colour.
        if (position <= 2)
        {
            mHolder.rankView.setBackgroundResource(R.drawable.hot_num_shape_red);
        }
        else
        {
            mHolder.rankView.setBackgroundResource(R.drawable.hot_num_shape_gray);
        }
        mHolder.rankView.setText((position + 1) + "");
        mHolder.textView.setText(items.get(position));
        return convertView;
    }

    class HotSearchHolder
    {
        TextView rankView;
        TextView textView;

        public HotSearchHolder(View convertView)
        {
            rankView = (TextView) convertView.findViewById(R.id.hot_word_num);
            textView = (TextView) convertView.findViewById(R.id.hot_word_text);
        }
    }
}
