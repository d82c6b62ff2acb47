/*
 * Renders one card of a horizontal list: a 16:9 thumbnail, a title, an optional account row, and
 * badges for play time, a play button or live state. The layout type passed to the first
 * constructor is stored before initView and chooses once between single-card sizing and narrower
 * multi-card sizing. The AttributeSet constructors leave the type at 0, which takes the multi-card
 * path with the bottom row shown. bindData then fills the text and images and sets badge
 * visibility on every bind from the item's appid and live status.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.zt.player.R;

import app.misc.FontUtils;

public class HorizontalSpecialItemView extends RelativeLayout {
    private ImageView thumbView, liveView;
    private TextView titleView, playTimeView;
    private TextView accountView;
    private TextView playBtn;
    private ImageView avatarView;
    private LinearLayout accountLayout;
    private RelativeLayout bottomLayout;
    /**
     * Read only during construction. A value of 1 selects the single layout, 3 selects the
     * narrowest multi layout, 2 hides the bottom row, and any other value shows it.
     */
    private int layoutType;

    public HorizontalSpecialItemView(Context context, int layoutType) {
        super(context, null, 0);
        // Must be assigned before initView runs, because initView reads it to choose the setup
        // method.
        this.layoutType = layoutType;
        initView(context);
    }

    public HorizontalSpecialItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSpecialItemView(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void setupSingleLayout() {
        // The width is the screen width minus a fixed margin, and the height is nine sixteenths of
        // that width, using integer division. For example, a 1080 px screen with a 300 px margin
        // gives a width of 780 and a height of 438 (438.75 truncated).
        int thumbWidth = DeviceUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_100DP);
        int thumbHeight = thumbWidth * 9 / 16;

        ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
        layoutParams.width = thumbWidth;
        layoutParams.height = thumbHeight;
        thumbView.setLayoutParams(layoutParams);

        // Equal minimum and maximum line counts fix the title at one line here and at two lines in
        // the multi layout, whatever the text length.
        titleView.setMaxLines(1);
        titleView.setMinLines(1);
        if (thumbView instanceof RoundImageView) {
            ((RoundImageView) thumbView).setRadius(getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP));
        }
        // Relies on the layout params that initView sets just before calling this method.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        setBackground(null);
    }

    private void setupMultiLayout() {
        playBtn.setVisibility(GONE);
        playTimeView.setVisibility(GONE);
        titleView.setMaxLines(2);
        titleView.setMinLines(2);

        int thumbWidth;

        ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();

        // Type 3 subtracts 120dp before halving, and other types subtract 60dp, so type 3 cards
        // come out narrower. With a 1080 px screen and a 240 px margin, the width is 420.
        if (layoutType == 3) {
            thumbWidth = (DeviceUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_120DP)) / 2;
        } else {
            thumbWidth = (DeviceUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_60DP)) / 2;
            if (layoutType == 2) {
                bottomLayout.setVisibility(View.GONE);

            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
        // Applies the same 16:9 rule as the single layout, after the halving.
        int thumbHeight = thumbWidth * 9 / 16;

        layoutParams.width = thumbWidth;
        layoutParams.height = thumbHeight;
        thumbView.setLayoutParams(layoutParams);

        // Rounds the thumbnail by setting left and right radii separately, whereas the single
        // layout uses setRadius.
        if (thumbView instanceof RoundImageView) {
            RoundImageView imageView = (RoundImageView) thumbView;
            float dimension = getContext().getResources().getDimension(R.dimen.DIMEN_5DP);
            imageView.setLeftRadius(dimension);
            imageView.setRightRadius(dimension);
        }
        // Multi-layout cards take their parent's height, while single-layout cards wrap their
        // content.
        getLayoutParams().height = LayoutParams.MATCH_PARENT;
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with this view as its parent, so the lookups below work through
        // either the returned view or this view.
        View view = inflater.inflate(com.cj.yun.chibi.R.layout.cjy_horizontal_big_pic_view, this);
        thumbView = view.findViewById(com.cj.yun.chibi.R.id.thumbView);
        titleView = view.findViewById(com.cj.yun.chibi.R.id.titleView);
        bottomLayout = view.findViewById(com.cj.yun.chibi.R.id.bottom_layout);
        accountLayout = view.findViewById(com.cj.yun.chibi.R.id.ll_account);
        playTimeView = view.findViewById(com.cj.yun.chibi.R.id.playTimeView);
        liveView = view.findViewById(com.cj.yun.chibi.R.id.iv_live);
        avatarView = view.findViewById(com.cj.yun.chibi.R.id.iv_avatar);
        accountView = view.findViewById(com.cj.yun.chibi.R.id.tv_account);
        playTimeView.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimension(R.dimen.DIMEN_5DP), ContextCompat.getColor(context, com.cj.yun.chibi.R.color.color_0F0F0F)));
        playBtn = (TextView) findViewById(com.cj.yun.chibi.R.id.playBtn);
        titleView.setTypeface(FontUtils.getTypeface(context));
        // Must come before the setup call, because both setup methods write to getLayoutParams().
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (layoutType == 1) {
            setupSingleLayout();
        } else {
            setupMultiLayout();
        }
    }

    public void bindData(NewItem item) {
        String title = item.getTitle();
        titleView.setText(title);
        ImageLoader2.getInstance(getContext()).displayImage(item.getThumb(), thumbView, ImageOptionsUtils.getGlideOptions(14));

        //账号相关
        String account_id = item.getAccount_id();
        // An account id that is null, empty or "0" hides the account row. The avatar is loaded
        // only when its URL is non-empty; otherwise the avatar view keeps whatever image it had.
        if (account_id == null || TextUtils.isEmpty(account_id) || account_id.equals("0")) {
            accountLayout.setVisibility(View.GONE);
        } else {
            accountLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getAccount_avatar())) {
                ImageLoader2.getInstance(getContext()).displayImage(item.getAccount_avatar(), avatarView, ImageOptionsUtils.getGlideOptions(16));
            }
            accountView.setText(item.getAccount_name());
        }
        // Appid 4 shows the play button and shows the play time only when it is non-empty. Any
        // other appid hides both, so each bind, not only setupMultiLayout, decides their
        // visibility.
        if (item.getAppid() == 4) {
            String palytime = item.getPalytime();
            playTimeView.setVisibility(TextUtils.isEmpty(palytime) ? GONE : VISIBLE);
            playTimeView.setText(palytime);
            playBtn.setVisibility(VISIBLE);
        } else {
            playBtn.setVisibility(GONE);
            playTimeView.setVisibility(GONE);
        }
        // Appid 11 shows the play button again after the branch above hid it, and it shows the
        // live badge; the play time stays hidden.
        if (item.getAppid() == 11) {
            playBtn.setVisibility(View.VISIBLE);
            liveView.setVisibility(VISIBLE);
            int live_is_start = item.getLive_is_start();
            // Live status 0, 1 or 2 selects the badge. For status 2, a non-empty video string
            // selects the replay badge instead of the ended badge. Any other status leaves the
            // badge visible with its previous background.
            if (live_is_start == 0) {
                liveView.setBackgroundResource(com.cj.yun.chibi.R.drawable.live_pre);
            } else if (live_is_start == 1) {
                liveView.setBackgroundResource(com.cj.yun.chibi.R.drawable.live_ing);
            } else if (live_is_start == 2) {
                if (item.getVideo() == null || TextUtils.isEmpty(item.getVideo())) {
                    liveView.setBackgroundResource(com.cj.yun.chibi.R.drawable.live_end);
                } else {
                    liveView.setBackgroundResource(com.cj.yun.chibi.R.drawable.live_review);
                }
            }
        } else {
            liveView.setVisibility(GONE);
        }
    }
}
