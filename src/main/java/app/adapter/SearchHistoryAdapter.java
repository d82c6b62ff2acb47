/*
 * Renders search history and hot keywords as one flat RecyclerView list that mixes category header
 * rows with keyword rows. An item with an empty categoryName is a keyword row. getItemViewType
 * picks the type, and both onCreateViewHolder and onBindViewHolder switch on it. Header rows may
 * show an action button whose taps send the whole item to ActionClickListener, while keyword taps
 * send the tapped string to KeywordClickListener. An item can be hidden without removing it: when
 * isVisible is false the row collapses to zero size.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.SearchHistoryHotItem;
import com.drabetro.cloud.views.MultipleTextView;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Starts empty so getItemCount works before setItems. setItems replaces it with the given list
     * without copying.
     */
    protected List<SearchHistoryHotItem> items = new ArrayList<>();
    protected ActionClickListener actionListener;
    protected KeywordClickListener keywordListener;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public List<SearchHistoryHotItem> getItems() {
        return items;
    }

    /**
     * isVisible false sets width 0, height 0 and GONE, while true restores WRAP_CONTENT in both
     * directions. The view's params must be RecyclerView.LayoutParams, which holds for views
     * inflated with the parent.
     */
    protected void setItemVisible(View view, boolean visible) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (visible) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setVisibility(View.VISIBLE);
        } else {
            params.width = 0;
            params.height = 0;
            view.setVisibility(View.GONE);
        }
        view.setLayoutParams(params);
    }

    public void setItems(List<SearchHistoryHotItem> list) {
        // A null list is ignored, and the current list stays.
        if (list == null) return;
        items = list;
        notifyDataSetChanged();
    }

    public void setActionListener(ActionClickListener listener) {
        actionListener = listener;
    }

    public void setKeywordListener(KeywordClickListener listener) {
        keywordListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SearchHistoryHotItem item = items.get(position);
        // 502: keyword content row, 501: category header row
        return TextUtils.isEmpty(item.categoryName) ? 502 : 501;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchHistoryHotItem item = items.get(position);
        // The type is recomputed from the item, so each cast matches the holder that
        // onCreateViewHolder built for the same type.
        switch (getItemViewType(position)) {
            case 502:
                ((ContentViewHolder) holder).bind(item);
                break;
            case 501:
                ((CategoryViewHolder) holder).bind(item);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 501:
                View categoryView = LayoutInflater.from(context)
                        .inflate(R.layout.search_history_hot_category_item, parent, false);
                return new CategoryViewHolder(categoryView);
            // Any type other than 501 builds a keyword row.
            default:
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.search_history_hot_content_item, parent, false);
                return new ContentViewHolder(view);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        protected MultipleTextView contentView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            contentView = (MultipleTextView) itemView.findViewById(com.vivo.push.R.id.content);
        }

        public void bind(SearchHistoryHotItem item) {
            contentView.setContents(item.contents);
            contentView.setOnItemClickListener(new MultipleTextView.OnItemClickListener() {
                @Override
                public void onItemClick(String str) {
                    if (keywordListener != null) keywordListener.onKeywordClick(str);
                }
            });
            // Visibility is applied on every bind because a holder may be recycled between visible
            // and hidden items.
            setItemVisible(itemView, item.isVisible);
        }
    }

    protected class CategoryViewHolder extends RecyclerView.ViewHolder {
        protected TextView categoryNameView;
        protected TextView actionButton;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryNameView = (TextView) itemView.findViewById(R.id.category_name);
            actionButton = (TextView) itemView.findViewById(R.id.btn_action);
        }

        public void bind(final SearchHistoryHotItem item) {
            categoryNameView.setText(item.categoryName);
            // NO_ACTION hides the button. Otherwise the button is shown, and only categoryId 1
            // gets its icon set here.
            if (item.actionId == SearchHistoryHotItem.NO_ACTION) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(View.VISIBLE);
                if (item.categoryId == 1) {
                    BgTool.setTextColorAndIcon(context, actionButton, R.string.text_icon_five_delete);
                }
            }
            // The click listener is attached even when the button is hidden.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) actionListener.onActionClick(item);
                }
            });
            // As with keyword rows, hiding is reapplied on each bind for recycled holders.
            setItemVisible(itemView, item.isVisible);
        }
    }

    public interface ActionClickListener {
        void onActionClick(SearchHistoryHotItem item);
    }

    public interface KeywordClickListener {
        void onKeywordClick(String keyword);
    }
}
