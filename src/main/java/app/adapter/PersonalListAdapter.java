/*
 * Feeds a header/footer RecyclerView with a mixed personal feed in which each PersonalNewItem is a
 * service block, a section title or a news item. getItemType classifies a row,
 * onCreateItemViewHolder builds the matching holder, and onBindItemViewHolder fills it. News rows
 * are handed entirely to FiveNewsItemUtils, which supplies their style code and builds and binds
 * their holders. Title rows are disabled, and their more link opens the full list for that
 * section.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.TwentyFourMoreActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.entities.PersonalServiceEntity;
import com.drabetro.cloud.entities.PersonalServiceListEntity;
import com.drabetro.cloud.views.PersonalView;
import com.cmstopcloud.librarys.views.refresh.HeaderFooterRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import app.misc.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalListAdapter extends HeaderFooterRecyclerAdapter<PersonalNewItem> {

    protected RecyclerViewWithHeaderFooter recyclerView;

    public PersonalListAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        this.context = context;
    }

    /**
     * Returns null for section title rows, which carry no newItem.
     */
    public NewItem getNewsItem(int position) {
        PersonalNewItem item = getItem(position);
        return item.newItem;
    }

    /**
     * Null wrappers are skipped, but a title row's null newItem is still added to the result.
     */
    public List<NewItem> getNewsItems() {
        List<NewItem> newsItems = new ArrayList<>();
        for (int i = 0; i < getDataCount(); i++) {
            PersonalNewItem item = getItem(i);
            if (item != null)
                newsItems.add(item.newItem);
        }
        return newsItems;
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder headerfooterViewHolder, int position) {
        PersonalNewItem item = items.get(position);
        final int itemType = getItemType(position);

        // 301: section title, 302: service list
        switch (itemType) {
            case 301:
                ((TitleViewHolder) headerfooterViewHolder).bindTitle(item);
                break;
            case 302:
                // Binding is skipped when the service has no list, which leaves the holder as it
                // was.
                if (item.service.getServices() != null)
                    ((ServiceViewHolder) headerfooterViewHolder).bindService(item.service.getServices());
                break;
            default:
                FiveNewsItemUtils.bindItem(recyclerView, headerfooterViewHolder,item.newItem);
                break;
        }
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int typeView) {
        switch (typeView) {
            case 301:
                // Inflated with a null parent, so layout params from the XML root are not applied.
                View view = LayoutInflater.from(context).inflate(R.layout.personal_divider_view_item, null);
                return new TitleViewHolder(view);
            case 302:
                // Service rows start as a bare LinearLayout that the holder fills with a
                // PersonalView.
                LinearLayout layout = new LinearLayout(context);
                return new ServiceViewHolder(layout);
            default:
                break;
        }

        // Any other code is a news style from getNewsItemStyle, so those codes must stay clear of
        // 301 and 302.
        return FiveNewsItemUtils.getViewHolder(viewGroup, typeView);
    }

    @Override
    public int getItemType(int position) {
        PersonalNewItem item = items.get(position);
        PersonalServiceEntity service = item.service;
        // Service is checked first, so a row with both a service and a newItem is shown as a
        // service block.
        if (service != null) {
            return 302;
        }

        // A row with neither payload is a section title.
        if (item.newItem == null && service == null) {
            return 301;
        }
        return FiveNewsItemUtils.getNewsItemStyle(item.newItem);
    }

    @Override
    public boolean isEnabled(int position) {
        PersonalNewItem item = items.get(position);
        if(item != null ){
            if (item.newItem == null && item.service == null){
                return false;
            }
        }

        return super.isEnabled(position);
    }

    class TitleViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {

        private TextView titleView;
        private View titleLayout;
        private View moreView;

        public TitleViewHolder(View headerView) {
            super(headerView);
            titleView = headerView.findViewById(androidx.core.R.id.title);
            titleView.setTypeface(FontUtils.getTypeface(context));
            titleLayout = headerView.findViewById(R.id.title_layout);
            // The empty listener makes the title strip clickable, so it takes taps itself without
            // acting on them.
            titleLayout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
              } });
            moreView = headerView.findViewById(R.id.category_more);
            View verticalLineView = headerView.findViewById(R.id.vertical_line);
            verticalLineView.setBackgroundColor(ActivityUtils.getThemeColor(context));
          }

        private void bindTitle(final PersonalNewItem entity) {
            titleView.setText(entity.part_name);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the more-list screen with this section's content list id, name and
                    // site id.
                    TwentyFourMoreActivity.launch(context, entity.contentlistid, entity.part_name, entity.getSiteid());

                }
            });
        }
    }

    class ServiceViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        public PersonalView personalView;

        public ServiceViewHolder(ViewGroup headerView) {
            super(headerView);
            // Created once per holder and added to the LinearLayout passed in, filling its width.
            personalView = new PersonalView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            headerView.addView(personalView, lp);
        }

        public void bindService(PersonalServiceListEntity listEntity) {
            personalView.setData(listEntity);
        }
    }

}
