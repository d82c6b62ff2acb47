/*
 * Shows NewItem entries in a waterfall RecyclerView with an optional select mode. Each bind shows
 * account info when the item has an account id other than "0" and sets the frame to half the
 * usable screen width. Items with a thumb also get a cover sized by their ratio and a play icon,
 * plus a selection marker for downloadable items in select mode. setSelectMode rebinds all rows so
 * the markers appear or vanish at once.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.glide.ImageLoader2;

public class WaterfallAdapter extends BaseRecyclerAdapter<NewItem> {

    /**
     * Handed to each holder at creation in onCreateViewHolder, so only holders made after
     * setOnItemClickListener receive it.
     */
    private OnItemClickListener itemClickListener;
    private boolean selectMode;

    @Override
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        WaterfallViewHolder viewHolder = (WaterfallViewHolder) holder;
        viewHolder.bindData(items.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_waterfall_item, parent, false);
        return new WaterfallViewHolder(view, itemClickListener);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    private class WaterfallViewHolder extends BaseViewHolder {
        private ImageView selectStatusIcon;
        private LinearLayout accountLayout;
        private LinearLayout frameLayout;
        private ImageView coverView;
        private TextView titleView;
        private ImageView accountAvatarView;
        private TextView accountNameView;
        private ImageView playIcon;

        public WaterfallViewHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView, clickListener);
            accountLayout = itemView.findViewById(R.id.ll_account);
            frameLayout = itemView.findViewById(R.id.ll_frame);
            coverView = itemView.findViewById(R.id.iv_cover);
            accountAvatarView = itemView.findViewById(R.id.iv_account);
            titleView = itemView.findViewById(R.id.tv_title);
            accountNameView = itemView.findViewById(R.id.tv_account);
            playIcon = itemView.findViewById(R.id.icon_play);
            selectStatusIcon = itemView.findViewById(R.id.icon_select_status);
        }

        public void bindData(NewItem item) {
            String accountId = item.account_id;
            //内容方账号ID如果有
            if (accountId != null && !TextUtils.isEmpty(accountId) && !accountId.equals("0")) {
                //显示内容方账号信息
                accountLayout.setVisibility(View.VISIBLE);
                accountNameView.setText(item.getAccount_name());
                ImageLoader2.getInstance(context).displayImage(item.getAccount_avatar(), accountAvatarView, ImageOptionsUtils.getGlideOptions(16));
            } else {
                //不显示内容方账号信息
                accountLayout.setVisibility(View.GONE);
            }
            titleView.setText(item.getTitle());
            // Uses the same half-width column as the platform waterfall: screen width less 45dp,
            // divided by 2.
            int totalWidth = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_45DP);
            int singleWidth = totalWidth / 2;
            frameLayout.getLayoutParams().width = singleWidth;

            String thumb = item.getThumb();
            if (thumb == null || TextUtils.isEmpty(thumb)) {
                coverView.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                // Items without a thumb never show the selection marker, even in select mode.
                selectStatusIcon.setVisibility(View.GONE);
            } else {
                // The marker needs select mode and a download value of 1, and its selected state
                // mirrors item.isSelected() on every bind.
                if (selectMode && item.getDownload() == 1) {
                    selectStatusIcon.setVisibility(View.VISIBLE);
                    selectStatusIcon.setSelected(item.isSelected());
                } else {
                    selectStatusIcon.setVisibility(View.GONE);
                }
                coverView.setVisibility(View.VISIBLE);
                playIcon.setVisibility(item.getAppid() == 4 ? View.VISIBLE : View.GONE);
                ViewGroup.LayoutParams lp = coverView.getLayoutParams();

                // A ratio of 0 hides the cover and play icon that were just shown above, and the
                // following line then sets the cover height to 0.
                if (item.getReal_thumb_ratio() == 0) {
                    coverView.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                }
                // Height is the column width times the ratio, truncated: for example 472 × 0.75 =
                // 354.
                lp.height = (int) (singleWidth * item.getReal_thumb_ratio());
                ImageLoader2.getInstance(context).displayImage(item.getThumb(),
                        coverView, ImageOptionsUtils.getGlideOptions(7));
            }
        }
    }
}
