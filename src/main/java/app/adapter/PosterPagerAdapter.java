/*
 * Pages through a caller-supplied list of prebuilt poster views, filling each one from a single
 * PosterInfoEntity when the pager asks for it. Every page shows the same site header, cover,
 * title, publish time and a QR code for the item's URL; only the background drawable changes with
 * the page position. Views are never inflated here: instantiateItem adds the existing view to the
 * container and returns that view as the page key, which is why isViewFromObject compares by
 * identity and destroyItem removes the same view again.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.PosterInfoEntity;
import com.drabetro.cloud.utils.QrCodeUtils;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.List;

public class PosterPagerAdapter extends PagerAdapter
{
    private Context context;
    private List<View> posterViews;
    private final PosterInfoEntity posterInfo;
    /**
     * Background chosen by page position: page 0 uses the blue drawable, page 1 red, page 2
     * yellow.
     */
    private int[] backgroundResIds = {R.drawable.poster_bg_blue, R.drawable.poster_bg_red, R.drawable.poster_bg_yellow};

    public PosterPagerAdapter(Context context, List<View> views, PosterInfoEntity posterInfo)
    {
        this.context = context;
        this.posterViews = views;
        this.posterInfo = posterInfo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The position is taken modulo the list size; for any position below getCount() this is
        // the same view instantiateItem added.
        container.removeView(posterViews.get(position % posterViews.size()));
    }

    @Override
    public int getCount() {
        return posterViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = posterViews.get(position);
        ImageView backgroundView = (ImageView) itemView.findViewById(R.id.iv_background);
        ImageView coverView = (ImageView) itemView.findViewById(R.id.iv_poster_cover);
        ImageView topLogoView = (ImageView) itemView.findViewById(R.id.iv_top_logo);
        TextView topTitleView = (TextView) itemView.findViewById(R.id.tv_top_title);
        TextView titleView = (TextView) itemView.findViewById(R.id.tv_title);
        TextView timeView = (TextView) itemView.findViewById(R.id.tv_time);
        ImageView qrcodeView = (ImageView) itemView.findViewById(R.id.iv_qrcode);
        // Site header: with no logo URL the site name is shown as text; otherwise the logo is
        // loaded by Glide at its original size with a placeholder while it loads.
        PosterInfoEntity.Data data = posterInfo.getData();
        String logo = data.getLogo();
        String site_name = data.getSite_name();
        if (StringUtils.isEmpty(logo)) {
            topLogoView.setVisibility(View.GONE);
            topTitleView.setVisibility(View.VISIBLE);
            topTitleView.setText(site_name);
        } else {
            topLogoView.setVisibility(View.VISIBLE);
            topTitleView.setVisibility(View.GONE);
            Glide.with(context).load(logo).placeholder(R.drawable.default_square_thumb).override(Target.SIZE_ORIGINAL).into(topLogoView);
        }

        final PosterInfoEntity.Data.Gdata gdata = data.getGdata();
        String app_logo = data.getApp_logo();
        ImageLoader2.getInstance(context).displayImage(gdata.getPic(), coverView, ImageOptionsUtils.getGlideOptions(15));
        titleView.setText(gdata.getTitle());
        timeView.setText(gdata.getPublished());

        // The QR code is built after the app logo request settles. On success the bitmap is passed
        // to QrCodeUtils.createQrCode along with the item URL and a 50dp size; on failure null is
        // passed instead, so a code is still produced. Loading is asynchronous, so the QR image
        // appears after the page has already been added.
        RequestBuilder<Bitmap> bitmapRequest = Glide.with(context).asBitmap().placeholder(R.drawable.default_square_thumb);
        bitmapRequest.load(app_logo).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int size = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_50DP);
                Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(gdata.getUrl(), size, resource);
                qrcodeView.setImageBitmap(qrCodeBitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
                int size = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_50DP);
                Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(gdata.getUrl(), size, null);
                qrcodeView.setImageBitmap(qrCodeBitmap);
            }
        });
        // 设置背景
        backgroundView.setBackgroundResource(backgroundResIds[position]);
        container.addView(itemView);
        return itemView;
    }
}
