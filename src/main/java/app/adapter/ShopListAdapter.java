/*
 * Renders shop entries in a recycler view with header and footer. Each entry's model value serves
 * as its view type: model 1 shows one large picture, and any other value shows a three-picture
 * block. Both layouts come from the same XML and holder, so binding switches which block is
 * visible. Both layouts fill the head icon, title, location line, service count and discount text
 * the same way. Taps on the item layout report the position, the row view and the shop id to
 * OnShopItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.rongjun.code.entity.RongJunDataList;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.cloud.views.RoundImageView;
import com.cmstopcloud.librarys.views.refresh.HeaderFooterRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class ShopListAdapter extends HeaderFooterRecyclerAdapter<RongJunDataList.ListBean> {

    /**
     * Kept only to be returned from getRecyclerView.
     */
    private RecyclerViewWithHeaderFooter recyclerView;
    private OnShopItemClickListener listener;
    /**
     * Kept here for inflating rows and is also passed to the superclass.
     */
    private Context context;

    public ShopListAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        this.context=context;
    }

    public RecyclerViewWithHeaderFooter getRecyclerView() {
        return recyclerView;
    }

    public void setListener(OnShopItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds both picture layouts of item_shangmeng_list. The bind step shows one layout and hides
     * the other.
     */
    public class ShopViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        RoundImageView headImage;
        TextView nameText;
        TextView locationText;
        TextView serviceCountText;
        TextView discountText;
        RoundImageView bigImage;
        RoundImageView leftImage;
        RoundImageView topImage;
        RoundImageView bottomImage;
        RelativeLayout threePicLayout;
        RelativeLayout itemLayout;

        public ShopViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_head);
            bigImage = itemView.findViewById(R.id.iv_round_big);
            leftImage = itemView.findViewById(R.id.iv_round_left);
            topImage = itemView.findViewById(R.id.iv_round_top);
            bottomImage = itemView.findViewById(R.id.iv_round_botoom);
            nameText = itemView.findViewById(R.id.tv_name);
            locationText = itemView.findViewById(R.id.tv_location);
            serviceCountText = itemView.findViewById(R.id.tv_service_count);
            discountText = itemView.findViewById(R.id.tv_zhekou);
            threePicLayout = itemView.findViewById(R.id.rl_three_pic);
            itemLayout=itemView.findViewById(R.id.rl_item_shangmeng);
        }
    }

    @Override
    protected boolean useCustomItemViewType() {
        return true;
    }

    /**
     * The view type is the model field itself, for example 1 for the big-picture layout.
     */
    @Override
    public int getItemType( int position) {
        return items.get(position).getModel();
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder viewHolder, int position) {
        RongJunDataList.ListBean newItem = items.get(position);
        // Logs the thumbnail count, or "null" when the list is missing.
        LogUtils.e("TAG","newItem>>"+(newItem.getThumb()==null?"null":newItem.getThumb().size()+""));
        ShopViewHolder holder = (ShopViewHolder) viewHolder;
        int model = newItem.getModel();
        String zhekou = newItem.getDescription();
        // Visibility is set in both branches because a holder can be recycled between models.
        if (model == 1) {
            //大图
            holder.bigImage.setVisibility(View.VISIBLE);
            holder.threePicLayout.setVisibility(View.GONE);
            ImageLoadUtils.displayImage(newItem.getIco(), holder.headImage, ImageOptionsUtils.getListOptions(15));
            // Without a thumbnail, null is still sent to the loader, so the view is always set
            // again rather than keeping a recycled row's picture.
            if(newItem.getThumb()!=null&&newItem.getThumb().size()>0) {
                ImageLoadUtils.displayImage(newItem.getThumb().get(0), holder.bigImage, ImageOptionsUtils.getListOptions(15));
            } else {
                ImageLoadUtils.displayImage(null, holder.bigImage, ImageOptionsUtils.getListOptions(15));
            }
            holder.nameText.setText(newItem.getTitle());
            String distance = newItem.getDistance();
            // A null distance becomes "", so "null" never appears in the location line.
            if(TextUtils.isEmpty(distance)){
                distance="";
            }
            // The separator dot appears only when a distance exists. For example, "1.2km",
            // district "X" and category "Y" give "1.2km·X Y ", and an empty distance gives "X Y ".
            holder.locationText.setText(distance+((TextUtils.isEmpty(distance)?"":"·"))+newItem.getDistrict()+" "+newItem.getCategoryname()+" ");
            holder.serviceCountText.setText("崇军服务次数 ："+newItem.getCount());
            // An empty description clears the text, so a recycled row never shows another shop's
            // discount.
            if(!TextUtils.isEmpty(zhekou)) {
                holder.discountText.setText(newItem.getDescription());
            } else {
                holder.discountText.setText("");
            }
        } else {
            //三张图
            holder.bigImage.setVisibility(View.GONE);
            holder.threePicLayout.setVisibility(View.VISIBLE);
            ImageLoadUtils.displayImage(newItem.getIco(), holder.headImage, ImageOptionsUtils.getListOptions(15));
            // Thumbnails map by index: 0 to the left image, 1 to the top and 2 to the bottom. Any
            // index past the end of the list loads null into that slot.
            if(newItem.getThumb()!=null) {
                if(newItem.getThumb().size()>0) {
                    ImageLoadUtils.displayImage(newItem.getThumb().get(0), holder.leftImage, ImageOptionsUtils.getListOptions(15));
                } else {
                    ImageLoadUtils.displayImage(null, holder.leftImage, ImageOptionsUtils.getListOptions(15));
                }
                if(newItem.getThumb().size()>0 && TextUtils.isEmpty(newItem.getThumb().get(0))){
                    ImageLoadUtils.displayImage(newItem.getThumb().get(0), holder.leftImage, ImageOptionsUtils.getListOptions(15));
                }
                if(newItem.getThumb().size()>1) {
                    ImageLoadUtils.displayImage(newItem.getThumb().get(1), holder.topImage, ImageOptionsUtils.getListOptions(15));
                } else {
                    ImageLoadUtils.displayImage(null, holder.topImage, ImageOptionsUtils.getListOptions(15));
                }
                if(newItem.getThumb().size()>1 && TextUtils.isEmpty(newItem.getThumb().get(1))){
                    ImageLoadUtils.displayImage(newItem.getThumb().get(1), holder.topImage, ImageOptionsUtils.getListOptions(15));
                }
                if(newItem.getThumb().size()>2) {
                    ImageLoadUtils.displayImage(newItem.getThumb().get(2), holder.bottomImage, ImageOptionsUtils.getListOptions(15));
                } else {
                    ImageLoadUtils.displayImage(null, holder.bottomImage, ImageOptionsUtils.getListOptions(15));
                }
                if(newItem.getThumb().size()>2 && TextUtils.isEmpty(newItem.getThumb().get(2))){
                    ImageLoadUtils.displayImage(newItem.getThumb().get(2), holder.bottomImage, ImageOptionsUtils.getListOptions(15));
                }
            } else {
                // With no thumbnail list at all, all three slots are loaded with null.
                ImageLoadUtils.displayImage(null, holder.topImage, ImageOptionsUtils.getListOptions(15));
                ImageLoadUtils.displayImage(null, holder.leftImage, ImageOptionsUtils.getListOptions(15));
                ImageLoadUtils.displayImage(null, holder.bottomImage, ImageOptionsUtils.getListOptions(15));
            }
            holder.nameText.setText(newItem.getTitle());
            String distance = newItem.getDistance();
            if(TextUtils.isEmpty(distance)){
                distance="";
            }
            holder.locationText.setText(distance+((TextUtils.isEmpty(distance)?"":"·"))+newItem.getDistrict()+" "+newItem.getCategoryname()+" ");
            holder.serviceCountText.setText("崇军服务次数 ："+newItem.getCount());
            if(!TextUtils.isEmpty(zhekou)) {
                holder.discountText.setText(newItem.getDescription());
            } else {
                holder.discountText.setText("");
            }
        }
        // The click handler is replaced on each bind and captures this bind's position and item.
        // The listener field is read when clicked.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null) {
                    listener.onItemClick(position,holder.itemView,newItem.getShopid());
                }
            }
        });
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so both models use the same layout and holder.
        return new ShopViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shangmeng_list, parent, false));
    }

    public interface OnShopItemClickListener {
        void onItemClick(int position, View view,String shopId);
    }
}
