/*
 * Entrance icon list in which only the first visibleCount positions (3 by default) show a cover.
 * An item whose direct style is "wt" fetches the current weather on each bind, stores it on the
 * item and loads its icon. Other items load their own image. The weather request uses the device
 * location when one is known and a saved city code otherwise.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.TopNavListEntity;
import com.drabetro.cloud.entities.WeatherEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;

public class TopNavAdapter extends BaseRecyclerAdapter<TopNavListEntity.TopNavEntity> {

    /**
     * setVisibleCount does not notify the adapter, so a new count applies only as items are bound
     * again.
     */
    private int visibleCount = 3;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TopNavViewHolder vh = (TopNavViewHolder) holder;
        vh.bindItem(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_top_entrance, parent, false);
        return new TopNavViewHolder(v, listener);
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    private class TopNavViewHolder extends BaseViewHolder {

        private  View coverView;

        public TopNavViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            coverView = itemView.findViewById(R.id.iv_cover);
        }

        public void bindItem(int position){
            TopNavListEntity.TopNavEntity item = items.get(position);
            // Positions at or past the count hide the cover and return before any request or image
            // load.
            if (position >= visibleCount) {
                coverView.setVisibility(View.GONE);
                return;
            }
            coverView.setVisibility(View.VISIBLE);
            // The direct style must be non-null, since equals is called on it.
            if (item.getDirect_style().equals("wt")) {
                String location = "";
                String citycode = "";
                // With no location the request sends an empty location and the saved citycode, or
                // the given default when none is saved. With a location it sends
                // "latitude:longitude" and an empty citycode.
                if (LocationUtils.getInstance().getLocation() == null) {
                    location = "";
                    citycode = XmlUtils.getInstance(context).getKeyStringValue("citycode", "CHBJ000000");
                }else {
                    location = LocationUtils.getInstance().getLocation().getLatitude() + ":" + LocationUtils.getInstance().getLocation().getLongitude();
                }
                // On success with weather data the result is stored on the item and its thumb is
                // loaded into this holder's cover. A failure does nothing and leaves the cover as
                // it was.
                CTMediaCloudRequest.getInstance().requestWeather(citycode,location, WeatherEntity.class,new CmsSubscriber<WeatherEntity>(context) {

                    @Override
                    public void onSuccess(WeatherEntity data) {
                        if (data != null && data.getWeather() != null) {
                            item.setWeather(data);
                            ImageLoader2.getInstance(context).loadImage(context.getApplicationContext(), data.getWeather().getThumb(), coverView, ImageOptionsUtils.getGlideOptions(7), null);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
            }else {
                // Images load with the application context and the list options numbered 7.
                ImageLoader2.getInstance(context).loadImage(context.getApplicationContext(), item.getImg(), coverView,ImageOptionsUtils.getGlideOptions(7), null);
            }

        }

    }
}
