/*
 * Shows the question-submission statement page. It loads the statement text from the server into a
 * TextView and, when the next-step button is tapped, forwards the department, city, area and type
 * values it was launched with to AskQuestionActivity. initData copies the incoming extras into
 * fields with empty-string or 0 defaults, initView binds and styles the title and the button, and
 * afterViewInit starts the statement request. The request callback therefore relies on initView
 * having already bound statementText.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.StatementEntity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * 问政声明页
 */
public class AskStatementActivity extends BaseFragmentActivity {

    private TitleView titleView;
    private TextView statementText;
    private TextView nextButton;
    private String type;
    private String areaIdText;
    private String cityIdText;
    private int deptTypeId;
    private String cityNameText;
    private String deptTypeName;
    private String deptType;
    private String deptName;
    private String cityName;
    private String areaName;
    private int deptId;
    private String cityId;
    private String areaId;
    private String proId;
    private String statementContent;
    private String pid;
    private String welcomeText;

    @Override
    protected int getLayoutId() {
        return R.layout.ask_statement_activity;
    }

    /**
     * Most values go out under the keys they arrived with. For example, the "area" extra held in
     * areaId leaves again as "area", and "areaid" (areaIdText) leaves as "areaid". deptId and
     * deptTypeId stay ints, so the receiving screen must read those keys with the same types.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextstep) {
            Intent intent = new Intent(activity, AskQuestionActivity.class);
            intent.putExtra("deptype", deptType);
            intent.putExtra("dept_name", deptName);
            intent.putExtra("city", cityName);
            intent.putExtra("dept_id", deptId);
            intent.putExtra("area", areaId);
            intent.putExtra("cityID", cityIdText);
            intent.putExtra("cityNmae", cityNameText);
            intent.putExtra("deptypeName", deptTypeName);
            intent.putExtra("deptypeID", deptTypeId);
            intent.putExtra("areaName", areaName);
            intent.putExtra("type", type);
            intent.putExtra("cityid", cityId);
            intent.putExtra("areaid", areaIdText);
            intent.putExtra("proid", proId);
            startActivity(intent);
            // Applies the transition animation with mode 0 right after the new screen is started.
            AnimationUtil.setActivityAnimation(activity, 0);
        }
    }

    @Override
    protected void afterViewInit() {
        CTMediaCloudRequest.getInstance().requestagreement(StatementEntity.class, new CmsSubscriber<StatementEntity>(activity) {
            @Override
            public void onSuccess(StatementEntity remindEntity) {
                // Only a non-null app string replaces the text; otherwise the text from the layout
                // remains. statementContent keeps the last loaded copy.
                if (remindEntity.app != null) {
                    statementContent = remindEntity.app;
                    statementText.setText(statementContent);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(activity, getString(R.string.load_fail));
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // String extras default to empty strings, so the next-step intent never forwards null for
        // them.
        deptName = getIntent().getStringExtra("dept_name") != null ? getIntent().getStringExtra("dept_name") : "";
        // Missing int extras default to 0.
        deptId = getIntent().getIntExtra("dept_id", 0);
        proId = getIntent().getStringExtra("proid") != null ? getIntent().getStringExtra("proid") : "";
        cityId = getIntent().getStringExtra("cityid") != null ? getIntent().getStringExtra("cityid") : "";
        areaId = getIntent().getStringExtra("area") != null ? getIntent().getStringExtra("area") : "";
        pid = getIntent().getStringExtra("pid") != null ? getIntent().getStringExtra("pid") : "";
        cityName = getIntent().getStringExtra("city") != null ? getIntent().getStringExtra("city") : "";
        cityIdText = getIntent().getStringExtra("cityID") != null ? getIntent().getStringExtra("cityID") : "";
        cityNameText = getIntent().getStringExtra("cityNmae") != null ? getIntent().getStringExtra("cityNmae") : "";
        areaName = getIntent().getStringExtra("areaName") != null ? getIntent().getStringExtra("areaName") : "";
        deptTypeName = getIntent().getStringExtra("deptypeName") != null ? getIntent().getStringExtra("deptypeName") : "";
        deptTypeId = getIntent().getIntExtra("deptypeID", 0);
        type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "";
        cityId = getIntent().getStringExtra("cityid") != null ? getIntent().getStringExtra("cityid") : "";
        areaIdText = getIntent().getStringExtra("areaid") != null ? getIntent().getStringExtra("areaid") : "";

        // Built as one concatenated string, with blank lines separating the paragraphs.
        welcomeText = "欢迎您加入\"荆楚问政网络问政平台\"参加交流，荆楚问政网络问政平台是政府与广大网民交流的平台，为维护网上公共秩序和社会稳定，请您自觉遵守以下条款：\n\n" +
                "    一、不得利用本站危害国家安全、泄露国家秘密，不得侵犯国家社会集体的和公民的合法权益，不得利用本站制作、复制和传播下列信息：\n" +
                "  （一）煽动抗拒、破坏宪法和法律、行政法规实施的；\n" +
                "  （二）煽动颠覆国家政权，推翻社会主义制度的；\n" +
                "  （三）煽动分裂国家、破坏国家统一的；\n" +
                "  （四）煽动民族仇恨、民族歧视，破坏民族团结的；\n" +
                "  （五）捏造或者歪曲事实，散布谣言，扰乱社会秩序的；\n" +
                "  （六）宣扬封建迷信、淫秽色情、赌博、暴力、凶杀恐怖、教唆犯罪；\n" +
                "  （七）公然侮辱他人或捏造事实诽谤他人的，或进行其他恶意攻击的；\n" +
                "  （八）损害国家机关信誉的；\n" +
                "  （九）其他违反宪法和法律行政法规的；\n\n" +
                "    二、互相尊重，对自己的言论和行为负责。\n\n" +
                "       责权声明：本站平台中用户所表述观点仅代表作者或发布者观点，与问政平台无关。对于违反上述声明规定的用户和网贴，问政平台有权进行屏蔽、编辑、删除等相关处置。";
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        // The title is fixed here rather than taken from the intent.
        titleView.setTitle("问政声明");
        statementText = (TextView) findView(R.id.ask_statement_ask);
        nextButton = (TextView) findView(R.id.nextstep);
        nextButton.setOnClickListener(this);
        nextButton.setTextColor(Color.parseColor("#ffffff"));
        nextButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The cast requires the button's background in the layout to be a GradientDrawable; any
        // other drawable type would throw ClassCastException.
        DrawableUtils.setSolidColor((GradientDrawable) nextButton.getBackground(), Color.parseColor("#EB5A5A"));
    }

}
