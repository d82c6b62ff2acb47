/*
 * A recycler adapter for module detail entries, each shown as an icon with a name using
 * item_edu_icon. Holders receive the base adapter's click listener when they are created. Binding
 * reads the entry by position and loads its icon through ImageLoader2.
 */
package app.official.adapter.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.EducationModuleEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;

import app.adapter.BaseRecyclerAdapter;

public class ModuleIconAdapter extends BaseRecyclerAdapter<EducationModuleEntity.ModuleDetailEntity> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_edu_icon, parent, false);
        // listener is the base adapter's field as it stands when this holder is created; it is not
        // re-read on later binds.
        return new ModuleIconHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((ModuleIconHolder) holder).bind(position);
    }

    private class ModuleIconHolder extends BaseViewHolder {
        private ImageView iconView;
        private TextView nameView;

        public ModuleIconHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            iconView = view.findViewById(R.id.iv_cover);
            nameView = view.findViewById(R.id.tv_name);
        }

        /**
         * Looks the entry up in items at bind time, so position must be within the current items
         * list.
         */
        public void bind(int position) {
            EducationModuleEntity.ModuleDetailEntity item = items.get(position);
            nameView.setText(item.getName());
            ImageLoader2.getInstance(context)
                    .displayImage(item.getIcon(), iconView, ImageOptionsUtils.getGlideOptions(17));
        }
    }
}
