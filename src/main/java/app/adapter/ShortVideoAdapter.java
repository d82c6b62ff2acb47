/*
 * Shows short video items in ShortViewView cells. Whether any item has an account id is worked out
 * when the items are set, and that flag is passed to each cell as it is created.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.cjy.home.views.ShortViewView;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.HorizontalShortVideoView;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.List;

public class ShortVideoAdapter extends BaseRecyclerAdapter<NewItem> {

    /**
     * True when at least one item has an account id that is neither empty nor "0". It is
     * recomputed in setItems.
     */
    private boolean hasAccount;
    private OnItemClickListener onItemClickListener;

    public ShortVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stops at the first match; an empty list gives false.
     */
    private boolean hasAccountId() {
        for (NewItem item : items) {
            if (!StringUtils.isEmpty(item.getAccount_id()) && !item.getAccount_id().equals("0")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ShortVideoViewHolder shortVideoViewHolder = (ShortVideoViewHolder) holder;
        shortVideoViewHolder.bindData(items.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HorizontalShortVideoView itemView = new ShortViewView(context);
        // The flag is applied only at creation, so a cell keeps the value it had when it was made.
        itemView.setHasAccount(hasAccount);
        return new ShortVideoViewHolder(itemView, onItemClickListener);
    }

    /**
     * Replacing the list through this method keeps hasAccount in step with the items before the
     * redraw.
     */
    public void setItems(List<NewItem> items) {
        this.items = items;
        hasAccount = hasAccountId();
        notifyDataSetChanged();
    }

    /**
     * Needs to be set before holders are created, since each holder receives it in
     * onCreateViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private class ShortVideoViewHolder extends BaseViewHolder {

        public ShortVideoViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
        }

        public void bindData(NewItem item) {
            View view = itemView;
            if (view instanceof HorizontalShortVideoView) {
                ((HorizontalShortVideoView) view).bindData(item);
            }
        }
    }

}
