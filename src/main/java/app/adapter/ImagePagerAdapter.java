package app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AppData;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Must be non-null, since getCount and instantiateItem read it without a check.
     */
    private List<String> images;

    public ImagePagerAdapter(List<String> images) {
        // the options are built but not kept
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_big_default_bg)
                .showImageForEmptyUri(R.drawable.loading_big_default_bg)
                .showImageOnFail(R.drawable.loadfail_big_default_bg)
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .considerExifParams(true).resetViewBeforeLoading(false).displayer(new SimpleBitmapDisplayer())
                .build();
        this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if(images.get(position).startsWith("http://") || images.get(position).startsWith("https://") || images.get(position).startsWith("www.")){
            Glide.with(container.getContext()).asBitmap()
                    .load(images.get(position))
                    .placeholder(AppData.getInstance().getDefaultId_4_3())
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap bitmap,
                                                                    Transition<? super Bitmap> transition) {
                            // Runs only after Glide delivers the bitmap. By then the view is
                            // already added to the pager, and it has no image from this call until
                            // this runs.
                            imageView.setImage(ImageSource.bitmap(Bitmap.createBitmap(bitmap)));
                        }
                    });
        }else
            imageView.setImage(ImageSource.uri("file://" + images.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the view itself, which is the object instantiateItem returns and
        // destroyItem removes.
        return view == object;
    }

    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
