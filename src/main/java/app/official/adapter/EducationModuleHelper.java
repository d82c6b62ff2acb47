/*
 * Builds and binds the education home modules, choosing one of five custom views by each module's
 * numeric type. getModuleType supplies the view type, createViewHolder builds the matching view
 * with full-width, wrap-height params, and bindModule later casts the holder back by the same type
 * and hands the view the item plus a shared category string. The category is one static value, so
 * every holder in every list that uses this helper reads the same string, and it must be set
 * before binding for the views to receive it.
 */
package app.official.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.officialaccount.entity.EducationModuleEntity;
import com.drabetro.cloud.officialaccount.views.EducationHomeIconsView;
import com.drabetro.cloud.officialaccount.views.EducationHomeOnelineThreeView;
import com.drabetro.cloud.officialaccount.views.EducationHomeOnelineTwoView;
import com.drabetro.cloud.officialaccount.views.EducationHomeRollingView;
import com.drabetro.cloud.officialaccount.views.EducationHomeSliderView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class EducationModuleHelper {
    /**
     * Static and shared by all callers; null until setCategory runs, and read on each bind rather
     * than captured when a holder is created.
     */
    private static String category;

    public static void setCategory(String category) {
        EducationModuleHelper.category = category;
    }

    /**
     * Relies on the holder having been made by createViewHolder for the same type. If an item's
     * type differed between creation and binding, the cast would throw ClassCastException. Types
     * outside 1 to 5, including the 0 fallback, bind nothing.
     */
    public static void bindModule(RecyclerViewWithHeaderFooter.ItemViewHolder holder, EducationModuleEntity item) {
        switch (getModuleType(item)) {
            case 1:
                ((SliderViewHolder) holder).bind(item);
                break;
            case 2:
                ((IconsViewHolder) holder).bind(item);
                break;
            case 3:
                ((RollingViewHolder) holder).bind(item);
                break;
            case 4:
                ((OnelineTwoViewHolder) holder).bind(item);
                break;
            case 5:
                ((OnelineThreeViewHolder) holder).bind(item);
                break;
            default:
                break;
        }
    }

    /**
     * Falls back to 0 when the item or its module info is null. For example, a module without
     * module_info gets type 0, which createViewHolder turns into a null holder and bindModule
     * skips.
     */
    public static int getModuleType(EducationModuleEntity item) {
        if (item != null && item.getModule_info() != null) {
            return item.getModule_info().getModule_type();
        }
        return 0;
    }

    /**
     * viewType is the value getModuleType returned for the row. Views are constructed in code
     * rather than inflated, so each case sets its layout params explicitly. Any other value,
     * including 0, returns null.
     */
    public static RecyclerViewWithHeaderFooter.ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                EducationHomeSliderView itemView = new EducationHomeSliderView(parent.getContext());
                // RecyclerView.LayoutParams are used because the RecyclerView attaches the view.
                // MATCH_PARENT stretches each module across the list width, and WRAP_CONTENT lets
                // the view's own content set the height.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                return new SliderViewHolder(itemView);
            }
            case 2: {
                EducationHomeIconsView itemView = new EducationHomeIconsView(parent.getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                return new IconsViewHolder(itemView);
            }
            case 3: {
                EducationHomeRollingView itemView = new EducationHomeRollingView(parent.getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                return new RollingViewHolder(itemView);
            }
            case 4: {
                EducationHomeOnelineTwoView itemView = new EducationHomeOnelineTwoView(parent.getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                return new OnelineTwoViewHolder(itemView);
            }
            case 5: {
                EducationHomeOnelineThreeView itemView = new EducationHomeOnelineThreeView(parent.getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                return new OnelineThreeViewHolder(itemView);
            }
            default:
                return null;
        }
    }

    /**
     * The five holders differ only in the view class they cast itemView to. Each bind passes the
     * category as it stands at bind time.
     */
    private static class SliderViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        public SliderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * itemView is the EducationHomeSliderView created for type 1, so this cast holds only
         * while creation and binding agree on the type.
         */
        public void bind(EducationModuleEntity item) {
            ((EducationHomeSliderView) itemView).setData(item, category);
        }
    }

    private static class IconsViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        public IconsViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(EducationModuleEntity item) {
            ((EducationHomeIconsView) itemView).setData(item, category);
        }
    }

    private static class RollingViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        public RollingViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(EducationModuleEntity item) {
            ((EducationHomeRollingView) itemView).setData(item, category);
        }
    }

    private static class OnelineTwoViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        public OnelineTwoViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(EducationModuleEntity item) {
            ((EducationHomeOnelineTwoView) itemView).setData(item, category);
        }
    }

    private static class OnelineThreeViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        public OnelineThreeViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(EducationModuleEntity item) {
            ((EducationHomeOnelineThreeView) itemView).setData(item, category);
        }
    }
}
