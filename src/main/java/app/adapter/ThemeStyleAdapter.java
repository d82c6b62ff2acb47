/*
 * Lists theme styles with a thumbnail loaded through Glide, a title and a choose button. The
 * button shows the selected state only for the theme whose themeid equals that of selectedTheme.
 * When nothing is selected, every button shows the unselected text. A tap on the button reports
 * the position through OnThemeSelectListener. It is blocked with a toast while the grey theme is
 * active and ignored on the already selected theme. The adapter never changes the selection
 * itself, so the caller must pass the new choice back through setSelectedTheme.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.ThemeStyleEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * 主题风格样式
 */
public class ThemeStyleAdapter extends BaseRecyclerAdapter<ThemeStyleEntity> {

    /**
     * Compared to items by themeid, not by reference, so a separately loaded copy of the same
     * theme still matches.
     */
    private ThemeStyleEntity selectedTheme;
    private OnThemeSelectListener themeSelectListener;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
        themeHolder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_option_theme, parent, false);
        return new ThemeViewHolder(itemView, listener);
    }

    /**
     * Every row is refreshed so the old and new buttons both change state.
     */
    public void setSelectedTheme(ThemeStyleEntity themeStyleEntity) {
        this.selectedTheme = themeStyleEntity;
        notifyDataSetChanged();
    }

    /**
     * Sets only the theme listener. The base item listener given to holders stays separate.
     */
    public void setListener(OnThemeSelectListener listener) {
        this.themeSelectListener = listener;
    }

    private class ThemeViewHolder extends BaseViewHolder{
        private ImageView coverImage;
        private TextView nameText;
        private TextView chooseText;

        public ThemeViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            coverImage = itemView.findViewById(R.id.iv_theme_cover);
            nameText = itemView.findViewById(R.id.tv_theme_name);
            chooseText = itemView.findViewById(R.id.tv_choose_theme);
        }

        public void bind(int position) {
            ThemeStyleEntity themeStyleEntity = items.get(position);
            ImageLoader2.getInstance(context).displayImage(themeStyleEntity.getThumb(),coverImage,ImageOptionsUtils.getGlideOptions(19));
            nameText.setText(themeStyleEntity.getTitle());
            // All three branches set both the selected flag and the text, so a recycled button
            // never keeps another row's state.
            if(selectedTheme==null) {
                chooseText.setSelected(false);
                chooseText.setText(R.string.theme_selecte);
            } else if(selectedTheme.getThemeid().equals(themeStyleEntity.getThemeid())) {
                chooseText.setSelected(true);
                chooseText.setText(R.string.theme_selected);
            } else {
                chooseText.setSelected(false);
                chooseText.setText(R.string.theme_selecte);
            }
            chooseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The grey theme check is made at tap time, so it follows the current template
                   // even if the rows were bound earlier.
                   if(TemplateManager.isGreyTheme(context)) {
                       ToastUtils.show(context, R.string.disable_change_theme);
                       return;
                   }
                    // The selected flag set during binding is what decides here whether the tap is
                    // ignored.
                    if(chooseText.isSelected()) {
                        return;
                    }
                    if(themeSelectListener!=null) {
                        themeSelectListener.onThemeSelected(position);
                    }
                }
            });
        }
    }

    public interface OnThemeSelectListener {
        void onThemeSelected(int position);
    }
}
