/*
 * Shows a list of shops as single text rows and reports a tap on a row's name to ShopClickListener
 * with that shop's title and id. The listener is set separately through setListener and is read
 * when the tap happens, not when the row is bound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.rongjun.code.entity.RongJunFindShopBean;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class ShopListAdapter2 extends BaseRecyclerViewAdapter<RongJunFindShopBean.DataBean.FindshopBean.ListBean> {

    private ShopClickListener listener;

    public ShopListAdapter2(Context context) {
        super(context);
    }

    public void setListener(ShopClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        final ShopViewHolder shopHolder = (ShopViewHolder) holder;
        // Binding is skipped while the list is empty.
        if (data.size() > 0) {
            // Title and id are copied into finals so the click handler keeps this row's values. A
            // later bind of the same holder replaces the handler with one for the new row.
            final String title = data.get(position).getTitle();
            final String id = data.get(position).getId();
            shopHolder.titleView.setText(title);
            shopHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickListener(title, id);
                }
            });
        }
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duo_shanghu, parent, false);
        return new ShopViewHolder(view);
    }

    class ShopViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {

        public TextView titleView;

        public ShopViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface ShopClickListener {

        /**
         * name is the shop title shown in the row.
         */
        void onClickListener(String name, String id);
    }
}
