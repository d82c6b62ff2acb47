/*
 * Binds NewsDetailEntity.AlbumInfo items from the refresh adapter's mList into item_related_album
 * cells with a cover and a name, and can size the cover itself.
 */
package app.cloud.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshRecyclerAdapter;

/**
 * 短剧详情里“更多短剧”的竖版封面格子：封面和剧名。
 */
public class RelatedAlbumAdapter extends RefreshRecyclerAdapter<NewsDetailEntity.AlbumInfo> {
    private boolean fixedSize;

    public RelatedAlbumAdapter(Context context) {
        super(context);
    }

    /** true 时封面按 3 列等宽、3:4 的比例定高 */
    public void setFixedSize(boolean fixedSize) {
        // The value is only stored; cells bound before a change keep their size until they are
        // rebound.
        this.fixedSize = fixedSize;
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_related_album, parent, false);
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        NewsDetailEntity.AlbumInfo album = mList.get(position);
        ImageView coverView = holder.itemView.findViewById(R.id.iv_cover);
        // Without fixedSize the cover keeps the size its layout gives it.
        if (fixedSize) {
            // Example: on a 1080px-wide screen where 50dp is 150px, width is (1080 - 150) / 3 =
            // 310 and height is 310 * 4 / 3 = 413, with integer division rounding down.
            int width = (mContext.getResources().getDisplayMetrics().widthPixels
                    - mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP)) / 3;
            ViewGroup.LayoutParams params = coverView.getLayoutParams();
            params.width = width;
            params.height = width * 4 / 3;
            coverView.setLayoutParams(params);
        }
        ImageLoadUtils.displayImage(album.getThumburl(), coverView, null);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(album.getName());
    }
}
