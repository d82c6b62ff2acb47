/*
 * Horizontal episode number strip: each item shows its 1-based number, and the item at
 * selectedIndex gets the playing icon and a rounded background in the theme color.
 * createSelectedBackground has to run before items bind, or the selected item is given a null
 * background. setSelectedIndex redraws every item so the mark moves.
 */
package app.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.NewItem;

public class EpisodeAdapter extends BaseRecyclerAdapter<NewItem> {

    private GradientDrawable selectedDrawable;
    /**
     * Defaults to 0, so the first episode starts out marked.
     */
    private int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        EpisodeViewHolder vh = (EpisodeViewHolder) holder;
        vh.bindPosition(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hor_episode, parent, false);
        return new EpisodeViewHolder(view, listener);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Builds one rectangle drawable with a 7dp corner size in pixels and the given color;
     * whichever item is selected shares it.
     */
    public void createSelectedBackground(int themeColor){
        selectedDrawable = ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_7DP), themeColor);
    }

    private class EpisodeViewHolder extends BaseViewHolder {

        private TextView episodeText;
        private ImageView playingIcon;
        private RelativeLayout itemLayout;
        public EpisodeViewHolder(View view, OnItemClickListener itemClickListener) {
            super(view, itemClickListener);
            episodeText = (TextView) view.findViewById(R.id.tv_episode);
            playingIcon = (ImageView) view.findViewById(R.id.icon_playing);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rela_episode_item);
        }

        public void bindPosition(int position){
            // Evaluated left to right, so the int sum comes first: position 0 shows "1".
            episodeText.setText(position + 1 + "");
            // Both branches set the icon and background because holders are recycled.
            if (selectedIndex == position){
                playingIcon.setVisibility(View.VISIBLE);
                itemLayout.setBackground(selectedDrawable);
            }else {
                playingIcon.setVisibility(View.GONE);
                itemLayout.setBackgroundResource(R.drawable.bg_playlet_tag);
            }

        }

    }
}
