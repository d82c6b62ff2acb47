/*
 * Lists the replies under a comment as rows of bold name plus content, folding long threads to two
 * rows and a show-all link. A tap on a row notifies an optional listener and then opens either the
 * given menu view or the shared comment action sheet. A tap on the link only notifies the show-all
 * listener. Each setData call rebuilds all rows.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.comment.entity.Comment;

import java.util.HashMap;
import java.util.List;

import app.misc.CommentActions;

/**
 * 评论下的回复（楼中楼）：“昵称：内容”逐条列出；未展开且超过 3 条时只列前 2 条和“查看全部 N 条回复”。
 */
public class CommentFloorItemFourView extends LinearLayout {
    private static final int FOLDED_MAX = 3;
    private static final int FOLDED_SHOWN = 2;
    private OnChildCommentClickListener childCommentClickListener;
    private OnShowAllListener showAllListener;

    public CommentFloorItemFourView(Context context) {
        this(context, null);
    }

    public CommentFloorItemFourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(final Activity activity, List<Comment> comments, int count, boolean expanded,
                        final CommentMenuView menuView, final String channelName, final long newsId, final String sourceId,
                        final int appType, final String pageTitle, final HashMap<Long, Boolean> selectedMap) {
        removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        // Folded threads of more than 3 replies show 2 rows; otherwise every reply given is shown.
        // comments must not be null.
        int shown = !expanded && count > FOLDED_MAX ? FOLDED_SHOWN : comments.size();
        // Also bounded by the list size, since count may exceed the replies actually loaded.
        for (int i = 0; i < shown && i < comments.size(); i++) {
            final Comment comment = comments.get(i);
            TextView textView = new TextView(activity);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
            textView.setPadding(padding, padding, padding, padding);
            // A missing passport or nickname leaves just the colon.
            String name = comment.passport != null && comment.passport.nickname != null ? comment.passport.nickname : "";
            SpannableStringBuilder text = new SpannableStringBuilder(name + "：");
            // Bold covers the name and the full-width colon only; the content is appended after
            // the span.
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(comment.content == null ? "" : comment.content);
            textView.setText(text);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childCommentClickListener != null) {
                        // Runs before the menu opens, so the listener sees the tap first.
                        childCommentClickListener.onChildCommentClick();
                    }
                    if (menuView != null) {
                        // The menu is placed at the tapped row's top within this view.
                        menuView.show(v, (int) v.getY(), comment);
                    } else {
                        CommentActions.showActions(activity, channelName, newsId, sourceId, appType, pageTitle,
                                comment, selectedMap, null);
                    }
                }
            });
            addView(textView);
        }
        // Shown whenever fewer rows than count are drawn. Folded with count 5 gives 2 rows and a
        // link for 5; expanded with 3 loaded and count 8 also gets the link; count 3 folded shows
        // all 3 and no link.
        if (shown < count) {
            TextView allView = new TextView(activity);
            allView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            allView.setTextColor(ContextCompat.getColor(activity, R.color.color_2777fa));
            allView.setPadding(padding, padding, padding, padding);
            // count fills the placeholder in the string resource.
            allView.setText(activity.getString(R.string.comment_show_all_replies, count));
            allView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showAllListener != null) {
                        showAllListener.onShowAll();
                    }
                }
            });
            addView(allView);
        }
    }

    public void setOnChildCommentClickListener(OnChildCommentClickListener listener) {
        this.childCommentClickListener = listener;
    }

    public void setOnShowAllListener(OnShowAllListener listener) {
        this.showAllListener = listener;
    }

    public interface OnChildCommentClickListener {
        void onChildCommentClick();
    }

    public interface OnShowAllListener {
        void onShowAll();
    }
}
