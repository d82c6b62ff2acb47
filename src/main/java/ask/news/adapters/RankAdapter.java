/*
 * Lists ranked departments in an AdapterView. Each row shows a medal icon for the first three
 * places, the department's avatar loaded from a link, its name and its rate as a percentage. Rows
 * are recycled through a holder kept in the view's tag, so all fields are set again on every bind.
 */
package ask.news.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.RankEntity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.views.RoundImageView;

import java.util.List;

public class RankAdapter extends BaseAdapter {

    private Context context;
    private List<RankEntity> ranks;
    private String type;

    public RankAdapter(Context context, List<RankEntity> ranks, String type) {
        this.context = context;
        this.ranks = ranks;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty instead of failing.
        return ranks == null ? 0 : ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder = null;
        if (convertView == null) {
            holder = new RankViewHolder();
            // The row is inflated with no parent, so the sizes set on the root element of
            // ask_rank_item are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_rank_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.pop_iv);
            holder.name = (TextView) convertView.findViewById(R.id.pop_tv);
            holder.value = (TextView) convertView.findViewById(R.id.pop_hot_num);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.pop_round_iv);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        RankEntity rank = ranks.get(position);
        // Positions 0, 1 and 2 get the top-1, top-2 and top-3 drawables. Later positions set no
        // icon and keep whatever the row view already shows.
        if (position == 0) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ask_top1));
        } else if (position == 1) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ask_top2));
        } else if (position == 2) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ask_top3));
        }
        // dept_img is loaded asynchronously with the head-image options; the avatar may show its
        // earlier content until loading finishes.
        ImageLoadUtils.displayImage(rank.dept_img, holder.avatar, ImageOptionsUtils.getHeadOptions());
        holder.name.setText(rank.deptname);
        // The rate is concatenated as text, so a rate of 87 shows as "87%".
        holder.value.setText(rank.rate + "%");
        return convertView;
    }

    class RankViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView value;
        private RoundImageView avatar;
    }

}
