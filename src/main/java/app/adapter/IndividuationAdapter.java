/*
 * Renders a feed of mixed cards, choosing one of three custom views for each entity by which of
 * its lists is non-empty: services, news lists or media platforms. getItemView builds a new view
 * on each call, replacing any recycled convertView. It wires each card's clicks to one
 * ItemActionListener, passing the card type, the row position and the index inside the card.
 * Platform cards report two kinds of click, told apart by the final flag. Entities with none of
 * the lists, or null entities, render as an empty View.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.views.BaseIndividuationNewsView;
import com.drabetro.cloud.views.IndividuationNewsView;
import com.drabetro.cloud.views.IndividuationPlatformView;
import com.drabetro.cloud.views.IndividuationScrollView;

public class IndividuationAdapter extends BaseListAdapter<IndividuationListEntity> {
    private ItemActionListener listener;

    public IndividuationAdapter(Context context) {
        // The context is set here rather than through setData, so rows can be built even when
        // items arrive through addItems or addItem.
        this.context = context;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // A type of 0 from getItemType falls through to the default branch and yields an empty
        // placeholder view.
        int type = getItemType(items.get(position));
        switch (type) {
            case 1:
                IndividuationScrollView individuationScrollView = new IndividuationScrollView(context);
                individuationScrollView.setData(items.get(position).getService());
                individuationScrollView.setOnIndividuationServiceItemClickListener(new IndividuationScrollView.OnIndividuationServiceItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index) {
                        if (listener != null) {
                            // The listener's third argument, named id, receives the row position,
                            // and the fourth receives the index within the card.
                            listener.onItemAction(1, view, position, index, false);
                        }
                    }
                });
                itemView = individuationScrollView;
                break;
            case 2:
                BaseIndividuationNewsView individuationNewsView = new IndividuationNewsView(context);
                individuationNewsView.setData(items.get(position));
                individuationNewsView.setOnNewsItemClickListener(new BaseIndividuationNewsView.OnNewsItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index) {
                        if (listener != null) {
                            listener.onItemAction(2, view, position, index, false);
                        }
                    }
                });
                itemView = individuationNewsView;
                break;
            case 3:
                IndividuationPlatformView individuationPlatformView = new IndividuationPlatformView(context);
                individuationPlatformView.setData(items.get(position));
                individuationPlatformView.setOnIndividuationPlatformFollowClickListener(new IndividuationPlatformView.OnIndividuationPlatformFollowClickListener() {
                    @Override
                    public void onFollowClick(View view, int index) {
                        if (listener != null) {
                            // attend is true only for the follow click. The other item tap on the
                            // same card passes false.
                            listener.onItemAction(3, view, position, index, true);
                        }
                    }
                });
                individuationPlatformView.setOnCardSlideNewsViewItemClickListener(new IndividuationPlatformView.OnCardSlideNewsViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index) {
                        if (listener != null) {
                            listener.onItemAction(3, view, position, index, false);
                        }
                    }
                });
                itemView = individuationPlatformView;
                break;
            default:
                itemView = new View(context);
                break;
        }
        return itemView;
    }

    protected int getItemType(IndividuationListEntity entity) {
        int type = 0;
        // The do-while(false) works as a breakable block, so the first non-empty list wins. An
        // entity with services [x] and lists [y] is type 1, not 2.
        do {
            if (entity == null) {
                break;
            }
            if (entity.getService() != null && entity.getService().size() > 0) {
                type = 1;
                break;
            }
            if (entity.getLists() != null && entity.getLists().size() > 0) {
                type = 2;
                break;
            }
            if (entity.getCtmedia() != null && entity.getCtmedia().size() > 0) {
                type = 3;
                break;
            }
        } while (false);
        return type;
    }

    public interface ItemActionListener {
        void onItemAction(int itemType, View view, int id, int position, boolean attend);
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
