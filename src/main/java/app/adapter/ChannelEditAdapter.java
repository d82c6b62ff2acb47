/*
 * Backs a grid of MenuChildEntity channel tiles that can be reordered, inserted and deleted, while
 * tracking which channel is current and whether the list was edited. getItemView rebuilds each
 * tile and styles it from shared state: the current channel gets the theme color, position 0 is
 * locked, edit mode shows delete badges, and the tile just dropped by moveItem is drawn as an
 * empty selected slot. The edit methods change items, call notifyDataSetChanged and set changed.
 * setCurrentItem must be called before the grid is drawn or a tile deleted, since both compare
 * tiles against currentItem.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.listener.ChannelEditListener;
import com.drabetro.cloud.views.CustomTextView;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.ArrayList;
import java.util.List;

public class ChannelEditAdapter extends BaseListAdapter<MenuChildEntity> {
    /**
     * The channel treated as selected; it is matched to tiles by menuid, sharesiteid and siteid
     * together, not by reference.
     */
    private MenuChildEntity currentItem;
    /**
     * When true, the drop highlight that moveItem requests is not drawn.
     */
    private boolean pinned = false;
    /**
     * One-shot flag set by moveItem and cleared when getItemView draws the tile at dropPosition,
     * so only the first redraw of that tile shows the empty selected slot.
     */
    private boolean selectOnDrop = false;
    private ChannelEditListener editListener;
    private int dropPosition;
    private ColorStateList textColors;
    /**
     * The three backgrounds and the text colors are created once in the constructor and shared by
     * every tile.
     */
    private GradientDrawable selectedBg;
    private GradientDrawable normalBg;
    private GradientDrawable disabledBg;
    private int themeColor;
    /**
     * Set to true by every edit method; nothing in this class resets it.
     */
    public boolean changed = false;
    /**
     * Index of the tile matching currentItem, recorded as a side effect of getItemView, so it is
     * only up to date after that tile has been drawn.
     */
    private int selectedPosition;
    boolean showAddTile = true;
    boolean editMode = false;

    public ChannelEditAdapter(Context context, List<MenuChildEntity> items) {
        themeColor = ActivityUtils.getThemeColor(context);
        if (selectedBg == null) {
            selectedBg = ActivityUtils.createDragShape1(context);
        }
        if (normalBg == null) {
            normalBg = ActivityUtils.createDragShape2(context);
        }
        if (disabledBg == null) {
            disabledBg = ActivityUtils.createDragShape3(context);
        }
        if (textColors == null) {
            textColors = ActivityUtils.createDragColor(context);
        }
        setData(context, items);
    }


    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so no tile state
        // carries over between positions; every style below is applied fresh.
        View view = LayoutInflater.from(context).inflate(R.layout.view_category_item, null);
        RelativeLayout rl_subscribe = (RelativeLayout) view.findViewById(R.id.rl_subscribe);
        CustomTextView channelBg = (CustomTextView) view.findViewById(R.id.text_item);
        ImageView channelDelIndicator = (ImageView) view.findViewById(R.id.deleteindicator);
        TextView channelAddIndicator = (TextView) view.findViewById(R.id.indicator_submore);
        BgTool.setTextBgIcon(context, channelAddIndicator, R.string.txicon_heavy_snow, R.color.color_636363);
        // A menuid of -1 gets special handling: its text background is hidden, the add indicator
        // is shown, and in edit mode the whole tile becomes invisible.
        if(items.get(position).getMenuid()==-1){
            view.setVisibility(View.VISIBLE);
            channelBg.setVisibility(View.GONE);
            channelAddIndicator.setVisibility(View.GONE);
            channelAddIndicator.setVisibility(View.VISIBLE);
            channelBg.setBackgroundDrawable(disabledBg);
        }
        // The listener captures the position the tile was drawn at; each edit calls
        // notifyDataSetChanged so tiles are redrawn and these indices stay aligned with items.
        channelDelIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleteItem(position);
            }
        });
        // Example: a current channel with menuid 5 and siteid 2 matches only a tile with menuid 5,
        // siteid 2 and an equal sharesiteid; a tile with menuid 5 from siteid 3 gets the normal
        // colors.
        if (currentItem.getMenuid()== items.get(position).getMenuid()&&
                currentItem.getSharesiteid().equals(items.get(position).getSharesiteid())
                &&currentItem.getSiteid()== items.get(position).getSiteid()){
            channelBg.setTextColor(themeColor);
            selectedPosition = position;
        } else {
            channelBg.setTextColor(textColors);
        }
        channelBg.setText(getItem(position).getName());
        if (editMode) {
            channelDelIndicator.setVisibility(View.VISIBLE);
            rl_subscribe.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
            if (items.get(position).getMenuid()==-1){
                view.setVisibility(View.INVISIBLE);
            }
        }
        // The first tile is always locked: disabled background and no delete badge, in or out of
        // edit mode.
        if (position == 0) {
            channelBg.setEnabled(false);
            channelBg.setBackgroundDrawable(disabledBg);
            channelDelIndicator.setVisibility(View.INVISIBLE);
        }
        // This runs after the earlier styling, so for the dropped tile it overrides text,
        // background, enabled state and delete badge.
        if (selectOnDrop && position == dropPosition && !pinned) {
            channelBg.setText("");
            channelBg.setSelected(true);
            channelBg.setEnabled(true);
            channelBg.setBackgroundDrawable(selectedBg);
            selectOnDrop = false;
            channelDelIndicator.setVisibility(View.INVISIBLE);
            if (editMode) {
                rl_subscribe.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
            } else {
                rl_subscribe.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
            }
        }
        // With showAddTile false, the final tile is drawn like a dropped slot: blank text and the
        // selected background.
        if (!showAddTile && position == (items.size()) - 1) {
            channelBg.setText("");
            channelBg.setBackgroundDrawable(selectedBg);
            channelBg.setSelected(true);
            channelBg.setEnabled(true);
        }
        return view;
    }

    public void insertItem(int position, MenuChildEntity item) {
        // Both insertItem and moveItem reset isuse to 0 on the entity before placing it.
        item.setIsuse(0);
        items.add(position, item);
        notifyDataSetChanged();
        changed = true;
    }

    public void moveItem(int oldPosition, int newPosition) {
        dropPosition = newPosition;
        MenuChildEntity item = getItem(oldPosition);
        // Adding before removing shifts indices, hence the +1 on one side. Example with
        // [A,B,C,D,E]: moving 1 to 3 gives [A,B,C,D,B,E] then [A,C,D,B,E]; moving 3 to 1 gives
        // [A,D,B,C,D,E] then [A,D,B,C,E]. Either way the item lands at newPosition.
        if (oldPosition < newPosition) {
            item.setIsuse(0);
            items.add(newPosition + 1, item);
            items.remove(oldPosition);
        } else {
            item.setIsuse(0);
            items.add(newPosition, item);
            items.remove(oldPosition + 1);
        }
        notifyDataSetChanged();
        selectOnDrop = true;
        changed = true;
    }

    public MenuChildEntity getCurrentItem() {
        // Stamps the last drawn index onto the entity, so callers get both the channel and where
        // it sits in the grid.
        currentItem.setPosition(selectedPosition);
        return currentItem;
    }

    public List<MenuChildEntity> getChannels() {
        // Builds a copy and drops the element at getCount() - 1, leaving the adapter's own list
        // untouched; items [A,B,C] yield [A,B].
        List<MenuChildEntity> channels = new ArrayList<MenuChildEntity>();
        channels.addAll(items);
        channels.remove(getCount() - 1);
        return channels;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isChanged() {
        return changed;
    }


    public void removeItem(MenuChildEntity item) {
        for (int i = 0; i < items.size(); i++) {
            // Uses the same three-field match as the current-channel check rather than object
            // identity.
            if (item.getMenuid()==items.get(i).getMenuid()&&
                    item.getSharesiteid().equals(items.get(i).getSharesiteid())
                    &&item.getSiteid()==items.get(i).getSiteid()){
                items.remove(i);
            }
        }

        notifyDataSetChanged();
        changed = true;
    }


    public void notifyEditChanged(boolean editing) {
        // Only the switch into editing is reported, and only while editMode is still false;
        // editMode itself is changed by setEditMode.
        if (editing && !editMode && editListener != null) {
            editListener.onEditStateChanged(editing);
        }
    }


    public void setCurrentItem(MenuChildEntity currentItem) {
        this.currentItem = currentItem;
    }


    public void setEditListener(ChannelEditListener editListener) {
        this.editListener = editListener;
    }


    public void setEditMode(boolean mode) {
        editMode = mode;
        // Redraws every tile so delete badges and the edit background appear or disappear.
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        if (items == null || items.size() == 0) return;
        try {
            // The listener sees the item before it leaves the list.
            if (editListener != null) editListener.onChannelDeleted(items.get(position));
            MenuChildEntity removed = items.remove(position);
            // deleting the current channel moves the selection to the first one
            if (removed.getMenuid()==currentItem.getMenuid()&&
                    removed.getSharesiteid().equals(currentItem.getSharesiteid())
                    &&removed.getSiteid()==currentItem.getSiteid()){
                // Deleting the current channel moves the selection to whatever is now at index 0.
                currentItem = items.get(0);
            }
            changed = true;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
