/*
 * Shows PlatformItem rows in the library's header/footer recycler. It hands holder creation and
 * binding to NewsItemBinder, so every row uses the right-thumbnail layout and the data comes from
 * the base adapter's mList.
 */
package ask.news.adapters;

import android.content.Context;
import android.view.ViewGroup;

import app.ask.link.NewsItemBinder;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class PlatformNewsAdapter extends BaseRecyclerAdapter<PlatformItem> {
    private Context context;
    public PlatformNewsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // The position is used directly as an index into mList. This cast works because
        // onCreateItemViewHolder returns only NewsItemBinder holders.
        NewsItemBinder.bind(context, (RecyclerViewWithHeaderFooter.ItemViewHolder) holder, mList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return NewsItemBinder.createHolder(parent, viewType);
    }
}
