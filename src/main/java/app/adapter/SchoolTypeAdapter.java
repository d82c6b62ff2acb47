/*
 * Shows school types as a row of labels, with exactly one position drawn as selected. The selected
 * label gets a rounded blue pill background and white text. Any other label has no background and
 * grey text. The selection is just an index: setData resets it to 0 and setSelectedPosition
 * redraws all rows. Both tabs and the selected style depend on that index staying within the
 * current items.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.EducationsHomeEntity;
import com.zt.player.R;

import java.util.List;

public class SchoolTypeAdapter extends BaseRecyclerAdapter<EducationsHomeEntity.EducationsSecGroupEntity> {

    /**
     * Index of the selected item. It starts at 0 and goes back to 0 whenever new data arrives.
     */
    private int selectedPosition;
    /**
     * One drawable instance is shared by whichever label is selected.
     */
    private final GradientDrawable selectedBackground;

    public SchoolTypeAdapter(Context context) {
        // A 90dp radius makes the corners fully round on a shorter label, giving a pill shape.
        int radius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_90DP);
        selectedBackground = ShapeUtils.createRectangleGradientDrawable(radius, context.getResources().getColor(com.cj.yun.chibi.R.color.color_2777fa));

    }

    @Override
    public void setData(Context context, List<EducationsHomeEntity.EducationsSecGroupEntity> items) {
        // The index is reset before super.setData, so rows bound for the new list see position 0
        // as selected.
        selectedPosition = 0;
        super.setData(context, items);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TypeViewHolder typeHolder = (TypeViewHolder) holder;
        typeHolder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(com.cj.yun.chibi.R.layout.item_school_type, parent, false);
        return new TypeViewHolder(itemView, listener);
    }

    /**
     * Every row is redrawn, so both the previously selected and the newly selected labels update.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private class TypeViewHolder extends BaseViewHolder {
        private TextView typeText;

        public TypeViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            typeText = itemView.findViewById(com.cj.yun.chibi.R.id.tv_type);
        }

        public void bind(int position) {
            EducationsHomeEntity.EducationsSecGroupEntity entity = items.get(position);
            typeText.setText(entity.getName());
            // Both branches set the background and text colour, so a recycled label never keeps
            // the selected style.
            if (position == selectedPosition) {
                typeText.setBackground(selectedBackground);
                typeText.setTextColor(Color.WHITE);
            } else {
                typeText.setBackground(null);
                typeText.setTextColor(context.getResources().getColor(com.cj.yun.chibi.R.color.color_666666));
            }
        }
    }
}
