/*
 * Fills list rows for followed accounts with an avatar, the account name, the latest content time
 * and title, and an unread badge. Rows reuse their views through a holder stored as a tag under
 * the layout id.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlatformSubscribeAdapter extends BaseListAdapter<PlatformDetailEntity> {

    public PlatformSubscribeAdapter(Context context, List<PlatformDetailEntity> items){
        // Hands the context and list to the base class, whose context and items fields getItemView
        // reads.
        this.setData(context,items);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PlatformViewHolder holder;
        // The holder is tagged with the layout resource id as its key. A recycled view with
        // nothing under that key is inflated fresh, just like a null view.
        if (convertView == null || convertView.getTag(R.layout.platform_subscribe_item) == null) {
            convertView = View.inflate(context, R.layout.platform_subscribe_item, null);
            holder = new PlatformViewHolder(convertView);
            convertView.setTag(R.layout.platform_subscribe_item, holder);
        } else {
            holder = (PlatformViewHolder) convertView.getTag(R.layout.platform_subscribe_item);
        }
        // A default image is set first so a reused row does not show the previous avatar while the
        // new one loads. Accounts with isblack equal to 1 get a fixed image instead of a download.
        holder.avatarView.setImageResource(AppData.getInstance().getDefaultId_4_3());
        if (items.get(position).getIsblack() == 1){
            holder.avatarView.setImageResource(R.drawable.black_platform);
        }else {
            ImageLoader.getInstance().displayImage(items.get(position).getAvatar(),holder.avatarView, ImageOptionsUtils.getListOptions(16));
        }
        holder.titleView.setText(items.get(position).getAccountName());
        holder.timeView.setText(items.get(position).getContentTime());
        holder.abstractView.setText(items.get(position).getContentTitle());
        // The badge is hidden at 0. Counts above 99 show three dots, so 150 shows the dots while
        // 42 shows "42".
        if (items.get(position).getDotnum() == 0){
            holder.countView.setVisibility(View.GONE);
        }else {
            holder.countView.setVisibility(View.VISIBLE);
        }
        if (items.get(position).getDotnum() > 99){
            holder.countView.setText("···");
        }else {
            holder.countView.setText(items.get(position).getDotnum()+"");
        }
        return convertView;
    }

    class PlatformViewHolder {
        ImageView avatarView;
        TextView titleView, timeView, abstractView,countView;

        public PlatformViewHolder(View convertView) {
            avatarView = (ImageView) convertView.findViewById(R.id.platform_img);
            titleView = (TextView) convertView.findViewById(R.id.platform_news_title);
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            abstractView = (TextView) convertView.findViewById(R.id.tv_abstract);
            countView = (TextView)convertView.findViewById(R.id.tv_news_sum);
        }
    }
}
