/*
 * Shows a horizontal row of special-topic NewItem cards. Each card is a HorizontalSpecialItemView
 * built in code with the current layoutType and bound from its item.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.HorizontalSpecialItemView;

import java.util.List;

/**
 * 横滑专题模块的卡片，样式由 layoutType 决定。
 */
public class HorizontalSpecialAdapter extends BaseRecyclerAdapter<NewItem> {
    private int layoutType;

    public HorizontalSpecialAdapter(Context context) {
        this.context = context;
    }

    /**
     * Read only when holders are created, so it must be set before the list is first laid out to
     * affect the cards.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setItems(List<NewItem> items) {
        setData(context, items);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new HorizontalSpecialItemView(context, layoutType), listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((HorizontalSpecialItemView) holder.itemView).bindData(items.get(position));
    }
}
