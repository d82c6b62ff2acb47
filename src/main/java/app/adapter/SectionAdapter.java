/*
 * Lists episode section labels in a RecyclerView and highlights the one at selectedIndex. Text
 * colors for selected and unselected rows are chosen by darkMode.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;

public class SectionAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Starts at 0, so the first section is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;
    private boolean darkMode;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        sectionViewHolder.bindData(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_episodes_section, parent, false);
        return new SectionViewHolder(view, listener);
    }

    /**
     * Does not refresh rows, so rows already bound keep their colors until the next rebind, such
     * as the one setSelectedIndex triggers.
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    private class SectionViewHolder extends BaseViewHolder {
        private final TextView sectionView;

        public SectionViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            sectionView = itemView.findViewById(R.id.tv_section);
        }

        public void bindData(int position) {
            sectionView.setText(items.get(position));
            // Every row sets its color on each bind, so a recycled row never keeps a highlight
            // from its previous position.
            if (position == selectedIndex) {
                sectionView.setTextColor(darkMode ? Color.WHITE : context.getResources().getColor(R.color.color_222222));
            } else {
                sectionView.setTextColor(darkMode ? context.getResources().getColor(R.color.color_f4f4f4) : context.getResources().getColor(com.zt.player.R.color.color_999999));
            }
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds every row so that both the old and the new selection are recolored.
        notifyDataSetChanged();
    }
}
