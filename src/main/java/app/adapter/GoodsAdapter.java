/*
 * Binds mall goods into a RecyclerView row of cards, using the context, items and listener
 * inherited from BaseRecyclerAdapter. onCreateViewHolder inflates one card and wires the click
 * listener. onBindViewHolder hands the position to the holder, which sets the card's side margins
 * by position and then fills cover, stock, name and price from the GoodsEntity at that index.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.GoodsEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;

public class GoodsAdapter extends BaseRecyclerAdapter<GoodsEntity> {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        viewHolder.bindData(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appmall_good, parent, false);
        return new GoodsViewHolder(view, listener);
    }

    private class GoodsViewHolder extends BaseViewHolder {
        private ImageView coverView;
        private TextView stockView;
        private TextView nameView;
        private TextView priceView;
        private CardView cardView;

        public GoodsViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            coverView = itemView.findViewById(R.id.iv_good_cover);
            stockView = itemView.findViewById(R.id.tv_stocknum);
            nameView = itemView.findViewById(R.id.tv_good_name);
            priceView = itemView.findViewById(R.id.tv_good_price);
            cardView = itemView.findViewById(R.id.rootCard);
        }

        public void bindData(int position) {
            // The cast requires the card's parent in item_appmall_good to be a LinearLayout.
            // Margins are changed on the existing params object rather than on a new one.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            // The first card gets 12dp on the left, the last gets 9dp left and 12dp right, and all
            // others get 9dp left. With a single item position 0 wins, so it gets 12dp left and no
            // right margin.
            if (position == 0) {
                params.setMargins(context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_12DP), 0, 0, 0);
            } else if (position == items.size() - 1) {
                params.setMargins(context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_9DP), 0, context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_12DP), 0);
            } else {
                params.setMargins(context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_9DP), 0, 0, 0);
            }
            // The stock text is the inventory label joined directly to the number, with no
            // separator, and the price uses the good_price format string with the integral value.
            GoodsEntity data = items.get(position);
            //封面图片
            ImageLoader2.getInstance(context).displayImage(data.getThumb_url(), coverView, ImageOptionsUtils.getGlideOptions(19));
            //库存数量
            stockView.setText(context.getString(R.string.inventory) + data.getInventory());
            //商品名称
            nameView.setText(data.getName());
            //商品价格
            priceView.setText(context.getString(R.string.good_price, data.getIntegral()));
        }
    }
}
