/*
 * Shows goods as cards inflated from item_welfare_goods. On each bind the card's cover image is
 * loaded from the goods' thumb URL, its name is set, and its integral value is formatted through
 * the good_price string.
 */
package cloud.app.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.GoodsEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;

import app.adapter.BaseRecyclerAdapter;

/**
 * 福利社模块的商品卡：图片、名称、所需积分。
 */
public class WelfareGoodsAdapter extends BaseRecyclerAdapter<GoodsEntity> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params and leaves
        // attaching the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare_goods, parent, false);
        return new BaseViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        GoodsEntity goods = items.get(position);
        // The holder keeps no view references, so every bind looks up the three views by id again
        // before setting them.
        ImageLoadUtils.displayImage(goods.getThumb_url(), (ImageView) holder.itemView.findViewById(R.id.iv_cover), ImageOptionsUtils.getListOptions(1));
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(goods.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_price)).setText(
                context.getString(R.string.good_price, goods.getIntegral()));
    }
}
