/*
 * Binds a SignInfoEntity to a counter, a note, a sign button and one column per reward rule, and
 * handles taps on the button. A tap checks login, calls ActivityUtils.getIntegarl, then updates
 * the same entity locally and rebinds it. The entity in signInfo is shared by setSignInfo, onClick
 * and getDayIntegral, so the button does nothing until setSignInfo has received a non-null value.
 */
package com.drabetro.cloud.cjy.task.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.cjy.task.entity.SignInfoEntity;
import com.drabetro.cloud.cjy.task.entity.TaskEntity;
import com.drabetro.cloud.listener.LoginType;

import java.util.List;

import app.task.dialog.TaskDialogs;

/**
 * “我的”页的每日签到：连续签到天数、每天可得的积分和签到按钮。
 * 签到即领取“SYS_SIGN”任务积分，未登录时先去登录。
 */
public class MineSignView extends LinearLayout implements View.OnClickListener {
    private final TextView countText;
    private final TextView noteText;
    private final TextView signButton;
    private final LinearLayout daysLayout;
    private SignInfoEntity signInfo;

    public MineSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mine_sign_view, this);
        countText = findViewById(R.id.mine_sign_count);
        noteText = findViewById(R.id.mine_sign_note);
        signButton = findViewById(R.id.mine_sign_button);
        daysLayout = findViewById(R.id.mine_sign_days);
        signButton.setOnClickListener(this);
    }

    public void setSignInfo(SignInfoEntity signInfo) {
        // The field is stored before the null check, so passing null also disables later taps and
        // leaves the old texts on screen.
        this.signInfo = signInfo;
        if (signInfo == null) {
            return;
        }
        countText.setText(String.format(getResources().getString(R.string.sign_in_num_day), signInfo.getCount()));
        noteText.setText(signInfo.getNote());
        signButton.setText(signInfo.getSigned() ? "已签到" : "签到");
        signButton.setBackgroundColor(signInfo.getSigned() ? Color.parseColor("#cccccc") : ActivityUtils.getThemeColor(getContext()));
        // Day columns are rebuilt from scratch on every bind, so rebinding after a tap does not
        // duplicate them.
        daysLayout.removeAllViews();
        List<TaskEntity> rule = signInfo.getRule();
        if (rule == null) {
            return;
        }
        for (int i = 0; i < rule.size(); i++) {
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            dayView.setTextSize(12);
            dayView.setText("+" + rule.get(i).getGrowth() + "\n" + rule.get(i).getName());
            // The first count columns take the theme colour; e.g. count 3 highlights columns 0 to
            // 2.
            dayView.setTextColor(i < signInfo.getCount() ? ActivityUtils.getThemeColor(getContext()) : Color.parseColor("#999999"));
            // Zero width with weight 1 splits the row evenly between all days.
            daysLayout.addView(dayView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        // Login is checked before the signed state, so a logged-out tap always opens login.
        if (!AccountUtils.isLogin(getContext())) {
            ActivityUtils.startLoginActivity(getContext(), LoginType.LOGIN);
            return;
        }
        if (signInfo == null || signInfo.getSigned()) {
            return;
        }
        ActivityUtils.getIntegarl(getContext(), "SYS_SIGN");
        // Signed and count are changed on the local entity right after the getIntegarl call, then
        // shown again through setSignInfo.
        signInfo.setSigned(true);
        signInfo.setCount(signInfo.getCount() + 1);
        TaskDialogs.Companion.showSignInSuccessDialog(getContext(), signInfo.getCount(), getDayIntegral(signInfo.getCount()));
        setSignInfo(signInfo);
    }

    /**
     * 连续签到第 day 天可得的积分
     */
    private int getDayIntegral(int day) {
        List<TaskEntity> rule = signInfo.getRule();
        if (rule == null || rule.isEmpty()) {
            return 0;
        }
        // Days past the end of the rule list reuse its last entry: with 7 rules, day 3 reads index
        // 2 and day 10 reads index 6. An empty growth string counts as 0.
        String growth = rule.get(Math.min(day, rule.size()) - 1).getGrowth();
        return TextUtils.isEmpty(growth) ? 0 : Integer.parseInt(growth);
    }
}
