/*
 * Shows video NewItem entries as two-column grid cards with a title and a 16:9 thumbnail, greying
 * titles whose content ids are in the read list. The constructor works out the card width once
 * from the screen width, and getItemView builds and sizes a fresh card for each call. openItem
 * records the item as read, saves the list through ReadRecordHelper, tags the item with the page
 * source and opens the detail screen. setReadState is expected before openItem, which calls
 * methods on readIds directly.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.cloud.views.CircularCoverView;
import com.drabetro.cloud.views.CmsRelativeLayout;
import com.zt.player.R;
import app.misc.ReadRecordHelper;

import java.util.ArrayList;

public class VideoNewsAdapter extends BaseListAdapter<NewItem> {
    private int itemWidth;
    private ArrayList<String> readIds;
    private int readPosition;
    private String pageSource;

    public VideoNewsAdapter(Context context, String pageSource) {
        this.context = context;
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int dimension = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_30DP);
        // Example: a 1080px screen with 30dp equal to 90px gives (1080 - 90) / 2 = 495px per card.
        itemWidth = (screenWidth - dimension) / 2;
        this.pageSource = pageSource;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        NewItem newsItem = items.get(position);
        // A new view and holder are built on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(com.cj.yun.chibi.R.layout.readme_video_news_item, parent, false);
        VideoNewsViewHolder holder = new VideoNewsViewHolder(view);
        view.setTag(holder);
        holder.title.setText(newsItem.getTitle());
        if (ReadRecordHelper.containsReadId(newsItem.getContentid(), readIds)) {
            holder.title.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else {
            holder.title.setTextColor(context.getResources().getColor(com.cj.yun.chibi.R.color.color_1e1e1e));
        }
        // 图片
        ImageLoader2.getInstance(context).displayImage(newsItem.getThumb(), holder.thumb, ImageOptionsUtils.getGlideOptions(8));
        // 大小
        view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The thumbnail height is 9/16 of the card width, e.g. 495 * 9 / 16 = 278px; the same
        // params give the cover view the same size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth * 9 / 16);
        holder.thumb.setLayoutParams(params);
        holder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.coverView.setLayoutParams(params);
        return view;
    }

    public void openItem(int position) {
        NewItem item = items.get(position);

        // Only an id not yet in the list is added and saved, so opening an item again neither
        // duplicates nor saves it again; readPosition is passed through as given.
        if (!readIds.contains(item.getContentid())) {
            readIds.add(item.getContentid());
            ReadRecordHelper.saveReadList(context, readIds, readPosition);
        }
        item.setPageSource(pageSource);
        // The detail screen receives the whole list and the tapped position, not just the item.
        ActivityUtils.startNewsDetailActivity(context, position, items);
    }

    private class VideoNewsViewHolder {
        ImageView thumb;
        TextView title;
        CircularCoverView coverView;

        VideoNewsViewHolder(View view) {
            thumb = (ImageView) view.findViewById(com.cj.yun.chibi.R.id.news_thumb);
            title = (TextView) view.findViewById(androidx.core.R.id.title);
            coverView = (CircularCoverView) view.findViewById(com.cj.yun.chibi.R.id.cover_view);
            ((CmsRelativeLayout) view).setTextView(title);
        }
    }

    public void setReadState(ArrayList<String> readIds, int readPosition) {
        this.readIds = readIds;
        this.readPosition = readPosition;
    }
}
