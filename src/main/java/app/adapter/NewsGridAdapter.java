/*
 * Lays out news items as fixed-width grid cells in a RecyclerView, each with a title and a cover
 * image loaded through Universal Image Loader. The base adapter's click listener is handed to
 * every holder.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsGridAdapter extends BaseRecyclerAdapter<NewItem> {

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NewsGridViewHolder newsViewHolder = (NewsGridViewHolder) holder;
        NewItem data = items.get(position);

        newsViewHolder.titleText.setText(data.getTitle());
        ImageLoader.getInstance().displayImage(data.getIcon(), newsViewHolder.coverImage);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view is inflated without a parent, the layout params of the XML root are
        // dropped, so explicit params are set below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_organization, null);
        int space = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP);
        // Five cells fit across the screen after 10dp margins on both sides. For example, a 1080px
        // screen with 30px margins gives (1080 - 60) / 5 = 204px per cell.
        int screenWidth = ScreenUtils.getScreenWidth(context) - space * 2;
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.width = screenWidth / 5;
        view.setLayoutParams(param);

        return new NewsGridViewHolder(view, listener);
    }


    private class NewsGridViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView titleText;

        public NewsGridViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);

            coverImage = itemView.findViewById(R.id.iv_cover);
            titleText = itemView.findViewById(R.id.tv_name);
        }
    }


}
