/*
 * A recycler adapter for module detail images in which every cover's height is forced to itemSize.
 * itemSize is computed once from the screen width minus a fixed dimension, then halved. Entries
 * are loaded by position through ImageLoader2, and holders get the base click listener.
 */
package app.official.adapter.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.EducationModuleEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.zt.player.R;

import app.adapter.BaseRecyclerAdapter;

public class ModuleOnelineTwoAdapter extends BaseRecyclerAdapter<EducationModuleEntity.ModuleDetailEntity> {

    /**
     * For example, a 1080 px screen and a dimension of 129 px gives (1080 - 129) / 2 = 475 px,
     * with integer division dropping the half.
     */
    private final int itemSize;

    public ModuleOnelineTwoAdapter(Context context) {
        // half of the screen width left after the margins
        itemSize = (ScreenUtils.getScreenWidth(context) - context.getResources()
                .getDimensionPixelSize(R.dimen.DIMEN_43DP)) / 2;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Resources come from two R classes: the dimension from com.zt.player.R, and the layout
        // and id from com.cj.yun.chibi.R.
        View view = LayoutInflater.from(context).inflate(com.cj.yun.chibi.R.layout.item_edu_oneline_two, parent, false);
        return new ModuleOnelineTwoHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((ModuleOnelineTwoHolder) holder).bind(position);
    }

    private class ModuleOnelineTwoHolder extends BaseViewHolder {
        private ImageView iconView;

        public ModuleOnelineTwoHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            iconView = view.findViewById(com.cj.yun.chibi.R.id.iv_cover);
        }

        public void bind(int position) {
            // Changes the existing params object in place, so every bind sets the same fixed
            // height; the image's width is left to the layout.
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.height = itemSize;

            EducationModuleEntity.ModuleDetailEntity item = items.get(position);
            ImageLoader2.getInstance(context)
                    .displayImage(item.getIcon(), iconView, ImageOptionsUtils.getGlideOptions(19));
        }
    }
}
