/*
 * Row for one department reply in a consultation detail: the department name, the reply text and
 * an optional rate button. The three text views are made once in the constructor. bindReply fills
 * them and shows or hides the button based on the detail's rating fields. A button tap passes the
 * button's view id, as a decimal string, to whatever listener is set at that time.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.ConsultDetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.ConsultReply;

/**
 * 问政详情里部门的一条答复：部门、答复内容；可评价且未评价时有“评价”按钮，
 * 点击回调按钮的 id（十进制字符串）。
 */
public class MyQuestionAnswerView extends LinearLayout {
    private final TextView groupView;
    private final TextView messageView;
    private final TextView assessmentView;
    private OnAssetmentViewClickListener assessmentListener;

    public MyQuestionAnswerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        // Vertical padding is half the horizontal padding.
        setPadding(padding, padding / 2, padding, padding / 2);
        groupView = new TextView(context);
        groupView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        groupView.setTextColor(ContextCompat.getColor(context, R.color.color_222222));
        addView(groupView);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        messageView.setPadding(0, padding / 3, 0, padding / 3);
        addView(messageView);
        assessmentView = new TextView(context);
        // The click handler turns this id into the string it passes to the listener.
        assessmentView.setId(R.id.consult_assessment);
        assessmentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        assessmentView.setTextColor(ActivityUtils.getThemeColor(context));
        assessmentView.setText(R.string.consult_assessment);
        assessmentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set does nothing.
                if (assessmentListener != null) {
                    assessmentListener.onClick(String.valueOf(v.getId()));
                }
            }
        });
        addView(assessmentView);
    }

    /**
     * @param value       答复的序号
     * @param commentTime 可评价的期限（天，0 为不限）
     */
    public void bindReply(ConsultDetailEntity detail, ConsultReply reply, int value, int commentTime) {
        groupView.setText(detail.getGroupname());
        messageView.setText(reply.getMessage());
        // The button shows only when rating is open (rated_open equals 1) and no score has been
        // given (score equals 0). For example, rated_open 1 with score 4 hides it.
        boolean canAssess = detail.getRated_open() == 1 && detail.getScore() == 0;
        assessmentView.setVisibility(canAssess ? VISIBLE : GONE);
    }

    public void setOnAssetmentViewClickListener(OnAssetmentViewClickListener listener) {
        this.assessmentListener = listener;
    }

    public interface OnAssetmentViewClickListener {
        void onClick(String reply);
    }
}
