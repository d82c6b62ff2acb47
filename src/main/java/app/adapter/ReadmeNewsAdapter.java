/*
 * Lists audio-visual reading sections in a header/footer RecyclerView with two row kinds chosen by
 * getItemType: items whose type is "circle" get a ReadmeScrollView (type 400), all others a titled
 * section holding a grid of video news (type 401). setReadData supplies the read-ID list and menu
 * id, which section holders pass on to the inner VideoNewsAdapter and the "more" screen, and
 * scroll holders to the scroll view, so it has to be called before rows are bound for those values
 * to reach them. The pageSource given to the constructor travels into every activity launch and
 * into each scroll view.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.ReadmeVideoNewsActvity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReadmeNewsItemEntity;
import com.drabetro.cloud.views.ReadmeScrollView;
import com.cmstopcloud.librarys.views.refresh.HeaderFooterRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.ArrayList;

/**
 * 视听阅读新闻列表
 **/
public class ReadmeNewsAdapter extends HeaderFooterRecyclerAdapter<ReadmeNewsItemEntity> {
    private ArrayList<String> readIdList;
    private int menuId;
    private String pageSource;

    public ReadmeNewsAdapter(Context context, String pageSource) {
        super(context);
        this.pageSource = pageSource;
    }

    public void setReadData(ArrayList<String> readIdList, int menuId) {
        this.readIdList = readIdList;
        this.menuId = menuId;
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        ReadmeNewsItemEntity entity = items.get(position);
        // The cast follows the same 400 / 401 split as onCreateItemViewHolder and getItemType, so
        // all three must stay in agreement.
        if (getItemType(position) != 400) {
            ReadmeSectionHolder sectionHolder = (ReadmeSectionHolder) holder;
            sectionHolder.bind(entity);
        } else {
            ReadmeScrollHolder scrollHolder = (ReadmeScrollHolder) holder;
            scrollHolder.bind(entity);
        }
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 400) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.readme_video_news_layout, null);
            return new ReadmeSectionHolder(view);
        }
        return new ReadmeScrollHolder(new ReadmeScrollView(context, pageSource));
    }

    @Override
    public int getItemType(int position) {
        // Only "circle" returns 400; any other type, including null, returns 401, since equals is
        // called on the literal.
        if ("circle".equals(items.get(position).getType())) {
            // circle 类型用滚动视图展示
            return 400;
        }
        return 401;
    }

    private class ReadmeSectionHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        View rootView;
        TextView titleView;
        View moreLayout;
        GridView gridView;
        View lineView;

        ReadmeSectionHolder(View view) {
            super(view);
            this.rootView = view;
            titleView = (TextView) view.findViewById(androidx.core.R.id.title);
            moreLayout = view.findViewById(R.id.more_layout);
            gridView = (GridView) view.findViewById(R.id.gridview);
            lineView = view.findViewById(R.id.line);
        }

        void bind(final ReadmeNewsItemEntity entity) {
            // The divider line is tinted with the theme colour on each bind.
            lineView.setBackgroundColor(ActivityUtils.getThemeColor(context));
            titleView.setText(entity.getPart_name());
            // "More" click: a section with status "enable" and a non-empty link opens LinkActivity
            // on that link; any other section opens ReadmeVideoNewsActvity with the section's menu
            // id, the outer menu id, content id, title and read list as extras.
            moreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    //enable跳转外链
                    if ("enable".equals(entity.getStatus()) && !TextUtils.isEmpty(entity
                            .getLink())) {
                        intent.setClass(context, LinkActivity.class);
                        intent.putExtra("title", entity.getPart_name());
                        intent.putExtra("url", entity.getLink());
                        intent.putExtra("pageSource", pageSource);
                    } else {
                        intent.setClass(context, ReadmeVideoNewsActvity.class);
                        intent.putExtra("module_menu_id", entity.getMenu_id());
                        intent.putExtra("menu_id", menuId);
                        intent.putExtra("content_id", entity.getContent_id());
                        intent.putExtra("title", entity.getPart_name());
                        intent.putStringArrayListExtra("readIdList", readIdList);
                        intent.putExtra("pageSource", pageSource);
                    }
                    context.startActivity(intent);
                }
            });
            // A new inner adapter is built on every bind, carrying the read list and menu id
            // current at that moment.
            VideoNewsAdapter adapter = new VideoNewsAdapter(context, pageSource);
            adapter.setReadState(readIdList, menuId);
            adapter.setData(context, entity.getLists());
            gridView.setAdapter(adapter);
            // A grid tap first sets the tapped cell's title to the color_999999 resource, when
            // that view is found, and then hands opening item i to the inner adapter.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    NewItem item = new NewItem();
                    item.setContentid(entity.getContent_id());
                    TextView titleView = (TextView) view.findViewById(androidx.core.R.id.title);
                    if (titleView != null) {
                        titleView.setTextColor(context.getResources().getColor(com.zt.player.R.color
                                .color_999999));
                    }
                    adapter.openItem(i);
                }
            });
        }
    }

    private class ReadmeScrollHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        ReadmeScrollView scrollView;

        ReadmeScrollHolder(ReadmeScrollView view) {
            super(view);
            this.scrollView = view;
        }

        void bind(ReadmeNewsItemEntity entity) {
            // Scroll rows pass the whole entity and the read list to the view, which does its own
            // binding.
            scrollView.bindData(entity, readIdList);
        }
    }
}
