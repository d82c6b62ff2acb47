/*
 * Shows a single news image whose width and height are computed from the screen width, the item's
 * slider type and its photo ratio. bindItem builds new layout params for the image on each call,
 * then loads the icon URL through ImageLoader2 with the Glide options at index 1.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.glide.ImageLoader2;

public class OnePhotoView extends LinearLayout {
    private ImageView imageView;

    public OnePhotoView(Context context) {
        this(context, null);
    }

    public OnePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_news_one_photo_style, this);
        imageView = (ImageView) findViewById(R.id.thumb);
    }


    public void bindItem(NewItem item) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        float ratio;
        String photoRatio = item.getPhotoratio();
        // A missing or empty ratio becomes 0, and 0 is then replaced by 3, so such items get a 3:1
        // image. A string that is not a number makes parseFloat throw NumberFormatException.
        if (photoRatio == null || TextUtils.isEmpty(photoRatio)) {
            photoRatio = "0";
        }
        ratio = Float.parseFloat(photoRatio);
        ratio = ratio == 0 ? 3 : ratio;
        int width = ScreenUtils.getScreenWidth(getContext());
        int type = item.getSlidertype();
        int marginValue = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
        // Types 0 and 2 add the 15dp dimension as top and bottom margin, and type 2 also narrows
        // the width by that margin on both sides. Type 1 clears all margins, and other types keep
        // the full screen width with no margins.
        switch (type) {
            case 0:
                params.setMargins(0, marginValue, 0, marginValue);
                break;
            case 2:
                width = ScreenUtils.getScreenWidth(getContext()) - marginValue * 2;
                params.setMargins(0,marginValue, 0, marginValue);
                break;
            case 1:
                params.setMargins(0,0,0,0);
                break;
            default:
                break;
        }
        params.width = width;
        // Height is width divided by ratio, truncated. With a 1080px screen, type 2, a 45px margin
        // and ratio 3, the width is 990 and the height 330.
        params.height = (int) (width / ratio);
        imageView.setLayoutParams(params);
        ImageLoader2.getInstance(getContext()).displayImage(item.getIcon(), imageView, ImageOptionsUtils.getGlideOptions(1));
    }
}
