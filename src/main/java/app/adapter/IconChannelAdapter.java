/*
 * Lays out MenuChildEntity channels as icon tiles in a RecyclerView, with each tile one fifth of
 * the screen width after a 15dp margin on each side. onCreateViewHolder fixes that width and
 * builds a holder that finds the icon and name views. onBindViewHolder sets the name and loads the
 * icon through Universal Image Loader.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IconChannelAdapter extends BaseRecyclerAdapter<MenuChildEntity> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so its width is set in code below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_icon_channel_item,null);
        int padding = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
        int ScreenWidth = ScreenUtils.getScreenWidth(context)-padding*2;
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: a 1080px screen with 15dp equal to 45px gives (1080 - 90) / 5 = 198px per tile;
        // integer division drops any remainder.
        params.width=ScreenWidth/5;
        view.setLayoutParams(params);
        return new IconViewHolder(view,listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        IconViewHolder iconViewHolder = (IconViewHolder) holder;
        MenuChildEntity entity = items.get(position);
        iconViewHolder.title.setText(entity.getName());
        ImageLoader.getInstance().displayImage(entity.getIcon(), iconViewHolder.icon, ImageOptionsUtils.getListOptions(7));
    }

    private class IconViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private ImageView icon;
        private TextView title;

        public IconViewHolder(View itemView,OnItemClickListener listener) {
            super(itemView,listener);
            icon = (ImageView)itemView.findViewById(com.vivo.push.R.id.image);
            title = (TextView)itemView.findViewById(R.id.name);
        }
    }
}
