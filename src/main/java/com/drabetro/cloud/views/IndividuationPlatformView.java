/*
 * Builds a horizontal strip of account cards from IndividuationListEntity.getCtmedia(). Each card
 * has a round avatar, a one-line name and a follow label. All cards are created in code inside one
 * LinearLayout, which setData empties and refills on every call. Card taps and follow taps go to
 * two separate listeners, and both report the card's index in the list. Listeners are read when
 * the tap happens, so they can be set before or after setData.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;

import java.util.List;

/**
 * 个性化频道的“媒体优选”：横排的号卡片（头像、名称、关注按钮）。
 * 点卡片回调 {@link OnCardSlideNewsViewItemClickListener}，点关注回调 {@link OnIndividuationPlatformFollowClickListener}。
 */
public class IndividuationPlatformView extends HorizontalScrollView {
    /**
     * HorizontalScrollView takes a single direct child, so all cards are placed in this container.
     */
    private final LinearLayout container;
    private OnIndividuationPlatformFollowClickListener followClickListener;
    private OnCardSlideNewsViewItemClickListener itemClickListener;

    public IndividuationPlatformView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        container.setPadding(padding, padding, padding, padding);
        addView(container);
    }

    public void setData(IndividuationListEntity entity) {
        container.removeAllViews();
        // A null entity or a null list leaves the strip empty. An empty list ends the same way
        // because the loop never runs.
        List<PlatformDetailEntity> platforms = entity == null ? null : entity.getCtmedia();
        if (platforms == null) {
            return;
        }
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP);
        int cardWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_90DP);
        int gap = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        for (int i = 0; i < platforms.size(); i++) {
            PlatformDetailEntity platform = platforms.get(i);
            // Copied into a final local so that each click listener captures its own card's index.
            final int index = i;
            LinearLayout card = new LinearLayout(getContext());
            card.setOrientation(LinearLayout.VERTICAL);
            card.setGravity(Gravity.CENTER_HORIZONTAL);
            RoundImageView avatar = new RoundImageView(getContext());
            avatar.setRectangle(false);
            card.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            ImageLoadUtils.displayImage(platform.getAvatar(), avatar, null);
            TextView name = new TextView(getContext());
            name.setSingleLine(true);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            name.setText(platform.getAccountName());
            card.addView(name);
            TextView follow = new TextView(getContext());
            follow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Only issubscribed == 1 counts as followed. That case shows the followed text in
            // grey; any other value shows the follow text in the theme colour.
            boolean subscribed = platform.getIssubscribed() == 1;
            follow.setText(subscribed ? R.string.focused : R.string.individuation_follow);
            follow.setTextColor(subscribed ? ContextCompat.getColor(getContext(), R.color.color_999999)
                    : ActivityUtils.getThemeColor(getContext()));
            // The follow label has its own click listener, so a tap on it goes to
            // followClickListener and not to the card listener below.
            follow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followClickListener != null) {
                        followClickListener.onFollowClick(v, index);
                    }
                }
            });
            LinearLayout.LayoutParams followParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the follow label gets the 5dp top margin, which separates it from the name.
            followParams.topMargin = gap;
            card.addView(follow, followParams);
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, index);
                    }
                }
            });
            // Each card is a fixed 90dp wide, and the row scrolls once the cards exceed the
            // visible width.
            container.addView(card, new LinearLayout.LayoutParams(cardWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /** 即 {@link #setData(IndividuationListEntity)} */
    public void bindData(IndividuationListEntity entity) {
        setData(entity);
    }

    public void setOnIndividuationPlatformFollowClickListener(OnIndividuationPlatformFollowClickListener listener) {
        this.followClickListener = listener;
    }

    public void setOnCardSlideNewsViewItemClickListener(OnCardSlideNewsViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnIndividuationPlatformFollowClickListener {
        void onFollowClick(View view, int index);
    }

    public interface OnCardSlideNewsViewItemClickListener {
        void onItemClick(View view, int index);
    }

    /** 号列表（PlatformAdapter2）里关注按钮的回调 */
    public interface OnFollowClickListener {
        void onFollowClick(View view, int position);
    }
}
