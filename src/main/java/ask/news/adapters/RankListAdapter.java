/*
 * Lists ranked departments, each row showing a progress bar filled to the department's rate, its
 * name, the rate as a percentage and an index value. getView inflates a row only when no recycled
 * view is passed in, and keeps the row's views in a holder stored as its tag.
 */
package ask.news.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.RankEntity;

import java.util.List;

public class RankListAdapter extends BaseAdapter {

    private Context context;
    private List<RankEntity> ranks;

    public RankListAdapter(Context context, List<RankEntity> ranks) {
        this.context = context;
        this.ranks = ranks;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return ranks == null ? 0 : ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the list position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankListViewHolder holder = null;
        if (convertView == null) {
            holder = new RankListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_rank_list, null);
            holder.numText = (TextView) convertView.findViewById(R.id.rank_item_num);
            holder.titleText = (TextView) convertView.findViewById(R.id.rank_item_title);
            holder.rateText = (TextView) convertView.findViewById(R.id.rank_item_tv);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            convertView.setTag(holder);
        } else {
            holder = (RankListViewHolder) convertView.getTag();
        }
        RankEntity rank = ranks.get(position);
        // setProgress clamps the rate to the bar's range, so a rate above the bar's maximum shows
        // as a full bar.
        holder.progressBar.setProgress(rank.rate);
        holder.titleText.setText(rank.deptname);
        // numText shows the rate with a percent sign, so a rate of 42 shows as "42%".
        holder.numText.setText(rank.rate + "%");
        // rateText shows rank.index, not the rate.
        holder.rateText.setText(rank.index);
        return convertView;
    }

    class RankListViewHolder {
        private ProgressBar progressBar;
        private TextView titleText;
        private TextView numText;
        private TextView rateText;
    }
}
