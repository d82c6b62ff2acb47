/*
 * A recycler adapter for module detail entries shown as an image only, using
 * item_edu_oneline_three. Like the icon adapter, it passes the base click listener to each holder
 * and loads each entry's icon by position through ImageLoader2.
 */
package app.official.adapter.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.EducationModuleEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;

import app.adapter.BaseRecyclerAdapter;

public class ModuleOnelineThreeAdapter extends BaseRecyclerAdapter<EducationModuleEntity.ModuleDetailEntity> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_edu_oneline_three, parent, false);
        return new ModuleOnelineThreeHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((ModuleOnelineThreeHolder) holder).bind(position);
    }

    /**
     * Holds only the cover image; this layout binds no text.
     */
    private class ModuleOnelineThreeHolder extends BaseViewHolder {
        private ImageView iconView;

        public ModuleOnelineThreeHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            iconView = view.findViewById(R.id.iv_cover);
        }

        /**
         * Uses the same glide option preset as the two-across adapter, not the one the icon
         * adapter uses.
         */
        public void bind(int position) {
            EducationModuleEntity.ModuleDetailEntity item = items.get(position);
            ImageLoader2.getInstance(context)
                    .displayImage(item.getIcon(), iconView, ImageOptionsUtils.getGlideOptions(19));
        }
    }
}
