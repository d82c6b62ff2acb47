/*
 * Lists goods priced in points, each with a sale price, the struck-through regular price, the
 * stock and a countdown to the sale's end. setData stores the points unit that the holder writes
 * after each price. Each bind works out the remaining time from the item's own current and end
 * times, not from the device clock.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.GoodsEntity;
import com.drabetro.cloud.views.TimeTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class GoodsScoreAdapter extends BaseRecyclerAdapter<GoodsEntity> {

    /**
     * Passed to each holder when it is created; only the constructor sets it.
     */
    private OnItemClickListener itemListener;
    private String unit;

    public GoodsScoreAdapter(Context context, OnItemClickListener itemListener) {
        this.context = context;
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
        goodsHolder.bindData(items.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.integarl_item_recyclerview, parent, false);
        return new GoodsViewHolder(view, itemListener);
    }

    /**
     * The unit is stored before the list is handed on, so rows bound for the new list use the new
     * unit.
     */
    public void setData(List<GoodsEntity> data, String unit) {
        this.unit = unit;
        super.setData(context, data);
    }

    class GoodsViewHolder extends BaseViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private TextView numView;
        private TimeTextView timeView;
        private TextView priceView;
        private TextView originalPriceView;

        public GoodsViewHolder(View itemView, OnItemClickListener l) {
            super(itemView, l);
            this.nameView = itemView.findViewById(R.id.name);
            this.numView = itemView.findViewById(R.id.num);
            this.priceView = itemView.findViewById(R.id.seckill_tv_price);
            this.timeView = itemView.findViewById(R.id.seckill_time_tv);
            this.originalPriceView = itemView.findViewById(R.id.seckill_tv_price_original);
            this.iconView = itemView.findViewById(R.id.seckill_iv_icon);
        }

        public void bindData(GoodsEntity object) {
            String priceStr = context.getString(R.string.score_price);
            // score_price takes the amount and the unit; the same format is used for both prices.
            priceStr = String.format(priceStr, object.getLimit_integral(), unit);
            priceView.setText(priceStr);

            priceStr = context.getString(R.string.score_price);
            priceStr = String.format(priceStr, object.getIntegral(), unit);
            originalPriceView.setText(priceStr);
            // setFlags replaces all of the paint's flags, so anti-aliasing is listed again next to
            // the strike-through.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


            long currentTime = 0;
            long endTime = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String nowTime = object.getNow_time();
            String offTime = object.getOff_time();
            // Both times must be present. If either is null, both stay 0, the remainder is 0 and
            // no countdown starts.
            if (offTime != null && nowTime != null) {
                try {
                    currentTime = sdf.parse(nowTime).getTime();
                    endTime = sdf.parse(offTime).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The remainder is in milliseconds: a now_time of 12:00:00 and an off_time of 12:01:30
            // on the same day give 90000.
            long residueTime = endTime - currentTime;
            timeView.setTimes(residueTime);
            // Only a non-zero remainder starts the timer.
            if (residueTime != 0) {
                timeView.startCountDown();
            }
            // loadfail_default_bg is passed as the fallback drawable for the thumbnail.
            AppImageUtils.setNewsItemImage(context, object.getThumb_url(), iconView, ImageOptionsUtils.getListOptions(0), R.drawable.loadfail_default_bg);

            nameView.setText(object.getName());
            priceStr = context.getString(R.string.inventory_number);
            priceStr = String.format(priceStr, object.getInventory());
            numView.setText(priceStr);
        }
    }
}
