/*
 * Three-step question wizard (select department, fill question, submit) shown as fragments in a
 * ViewPager whose swiping is turned off. Steps change only through tab clicks, back handling and
 * the callbacks fragments fire through AskListener. Intent extras read in initData are copied into
 * each fragment's arguments in afterViewInit. initView also reads questionType, so initData must
 * run first. When questionType is "zhuiwen", the department fragment is left out, so pager
 * positions sit one below the SELECT/FILL/SUBMIT step constants and the code adds 1 where it maps
 * a position to a step. Preference keys holding draft values are removed in onDestroy.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.zt.player.R;

import app.ask.deptselect.AskFillQuestionFragment;
import app.ask.deptselect.AskSelectDepFragment;
import app.ask.deptselect.AskSubmitQuestionFragment;
import app.cloud.core.askaccount.adapters.AskPagerAdapter;
import app.client.module.ask.listener.AskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政我的问题
 */
public class AskQuestionActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, AskListener {
    private TitleView titleView;
    private TextView backImage;
    private TextView selectDepartmentView;
    private TextView fillQuestionView;
    private TextView submitQuestionView;
    private TextView separatorOne;
    private TextView separatorTwo;
    private SlideViewPager viewPager;
    private List<BaseFragment> fragments;
    private AskPagerAdapter pagerAdapter;
    /**
     * Step indices, not always pager positions: in zhuiwen mode pager position 1 is the submit
     * step.
     */
    public static int SELECT_PAGE = 0;
    public static int FILL_PAGE = 1;
    public static int SUBMIT_PAGE = 2;
    private String questionType;
    private AskSelectDepFragment departmentFragment;
    private AskFillQuestionFragment fillFragment;
    private String deptName;
    private int deptId;
    private String proId;
    private String cityId;
    private String areaId;
    private String parentId;
    private String deptTypeName;
    private String cityLabel;
    private AskSubmitQuestionFragment submitFragment;
    private String cityIdExtra;
    private String cityNameExtra;
    private String areaNameExtra;
    private int deptTypeId;
    private String type;
    private String area;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        closeKeyboard();
        // In zhuiwen mode pager position 0 is the fill step, so position + 1 picks the right tab.
        if (questionType.equals("zhuiwen")) {
            updateTabHighlight(position + 1);
        } else {
            updateTabHighlight(position);
        }
    }

    @Override
    public void onFormStateChanged(boolean success) {
        // Invalid form state at pager position 1 makes the submit tab unclickable; any other case
        // makes it clickable. In zhuiwen mode position 1 holds the submit fragment.
        setupPageAdvance(success);
        if (viewPager != null && viewPager.getCurrentItem() == FILL_PAGE && !success) {
            submitQuestionView.setClickable(false);
        } else {
            submitQuestionView.setClickable(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(com.cj.yun.chibi.R.id.title_view);
        titleView.setTitleRes(com.cj.yun.chibi.R.string.put_question_label);
        backImage = (TextView) findViewById(com.cj.yun.chibi.R.id.title_left);
        backImage.setOnClickListener(this);
        setupPageAdvance(false);
        selectDepartmentView = (TextView) findView(com.cj.yun.chibi.R.id.select_department);
        selectDepartmentView.setOnClickListener(this);
        fillQuestionView = (TextView) findView(com.cj.yun.chibi.R.id.fill_question);
        fillQuestionView.setOnClickListener(this);
        submitQuestionView = (TextView) findView(com.cj.yun.chibi.R.id.submit_question);
        submitQuestionView.setOnClickListener(this);
        separatorOne = (TextView) findView(com.cj.yun.chibi.R.id.separator_one);
        separatorTwo = (TextView) findView(com.cj.yun.chibi.R.id.separator_two);
        BgTool.setTextColorAndIcon(this, separatorOne, com.cj.yun.chibi.R.string.text_icon_scroll_right);
        BgTool.setTextColorAndIcon(this, separatorTwo, com.cj.yun.chibi.R.string.text_icon_scroll_right);
        viewPager = (SlideViewPager) findView(com.cj.yun.chibi.R.id.view_pager);
        //禁止滑动
        viewPager.setScanScroll(false);
        pagerAdapter = new AskPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The department tab and its separator are hidden because that step is not in the pager in
        // zhuiwen mode.
        if (questionType.equals("zhuiwen")) {
            selectDepartmentView.setVisibility(View.GONE);
            separatorOne.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The mode comes from the extra named "zhuiwen"; absent extras become empty strings so the
        // equals checks below never see null.
        questionType = getIntent().getStringExtra("zhuiwen") != null ? getIntent().getStringExtra("zhuiwen") : "";
        deptName = getIntent().getStringExtra("dept_name") != null ? getIntent().getStringExtra("dept_name") : "";
        deptId = getIntent().getIntExtra("dept_id", 0);
        proId = getIntent().getStringExtra("proid") != null ? getIntent().getStringExtra("proid") : "";
        cityId = getIntent().getStringExtra("cityid") != null ? getIntent().getStringExtra("cityid") : "";
        areaId = getIntent().getStringExtra("areaid") != null ? getIntent().getStringExtra("areaid") : "";
        parentId = getIntent().getStringExtra("pid") != null ? getIntent().getStringExtra("pid") : "";
        deptTypeName = getIntent().getStringExtra("deptypeName") != null ? getIntent().getStringExtra("deptypeName") : "";
        cityLabel = getIntent().getStringExtra("city") != null ? getIntent().getStringExtra("city") : "";
        cityIdExtra = getIntent().getStringExtra("cityID") != null ? getIntent().getStringExtra("cityID") : "";
        cityNameExtra = getIntent().getStringExtra("cityNmae") != null ? getIntent().getStringExtra("cityNmae") : "";
        areaNameExtra = getIntent().getStringExtra("areaName") != null ? getIntent().getStringExtra("areaName") : "";
        deptTypeName = getIntent().getStringExtra("deptypeName") != null ? getIntent().getStringExtra("deptypeName") : "";
        deptTypeId = getIntent().getIntExtra("deptypeID", 0);
        type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "";
        area = getIntent().getStringExtra("area") != null ? getIntent().getStringExtra("area") : "";
    }

    @Override
    protected void afterViewInit() {
        fragments = new ArrayList<>();
        // Created and given arguments in both modes, but only placed in the pager outside zhuiwen
        // mode.
        departmentFragment = new AskSelectDepFragment();
        Bundle bundle = new Bundle();
        bundle.putString("zhuiwen", questionType);
        bundle.putString("dept_name", deptName);
        bundle.putInt("dept_id", deptId);
        bundle.putString("proid", proId);
        bundle.putString("cityid", cityId);
        bundle.putString("areaid", areaId);
        bundle.putString("deptypeName", deptTypeName);
        bundle.putInt("deptypeID", deptTypeId);
        bundle.putString("cityName", cityNameExtra);
        bundle.putString("areaName", areaNameExtra);
        bundle.putString("type",type);
        bundle.putString("area",area);
        departmentFragment.setArguments(bundle);
        if (!questionType.equals("zhuiwen")) {
            fragments.add(departmentFragment);
        }
        fillFragment = new AskFillQuestionFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("zhuiwen", questionType);
        bundle2.putString("dept_name", deptName);
        bundle2.putInt("dept_id", deptId);
        bundle2.putString("proid", proId);
        bundle2.putString("cityid", cityId);
        bundle2.putString("areaid", areaId);
        // The fill fragment receives the department type name under "deptype", while the
        // department fragment gets it under "deptypeName".
        bundle2.putString("deptype", deptTypeName);
        bundle2.putString("city", cityLabel);
        fillFragment.setArguments(bundle2);
        fragments.add(fillFragment);
        submitFragment = new AskSubmitQuestionFragment();
        Bundle bundle3 = new Bundle();
        // Key and parent id are passed as they stand; the submit fragment receives only these two
        // values.
        bundle3.putString("iszhuniwen", questionType);
        bundle3.putString("pid", parentId);
        submitFragment.setArguments(bundle3);
        fragments.add(submitFragment);

        // Highlights the starting step's tab directly; in zhuiwen mode the fill tab is the first
        // step shown.
        if (questionType.equals("zhuiwen")) {
            viewPager.setCurrentItem(FILL_PAGE);
            updateTabHighlight(FILL_PAGE);
        } else {
            viewPager.setCurrentItem(SELECT_PAGE);
            updateTabHighlight(SELECT_PAGE);
        }
        pagerAdapter.setFragments(fragments);
        departmentFragment.setListener(this);
        fillFragment.setStatusListener(this);
        submitFragment.setListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.cj.yun.chibi.R.id.title_left:
                // Steps back one pager position from position 1 or 2; from position 0 the activity
                // closes through finishActi.
                if (viewPager.getCurrentItem() == FILL_PAGE || viewPager.getCurrentItem() == SUBMIT_PAGE) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                } else {
                    finishActi(this, 1);
                }

                break;
            // Jumps to position 0 without validation; in zhuiwen mode the tab is hidden.
            case com.cj.yun.chibi.R.id.select_department:
                viewPager.setCurrentItem(SELECT_PAGE);
                break;

            case com.cj.yun.chibi.R.id.fill_question:
                // In zhuiwen mode the fill step is pager position 0. Otherwise moving forward
                // requires the department form to report itself filled.
                if (questionType.equals("zhuiwen")) {
                    viewPager.setCurrentItem(0);
                }else {
                    if (departmentFragment != null) {
                        boolean status = departmentFragment.isFormFilled();
                        if(status){
                            viewPager.setCurrentItem(FILL_PAGE);
                        }
                    }
                }

                break;
            case com.cj.yun.chibi.R.id.submit_question:

                // Proceeds only when the fill form is valid. In zhuiwen mode it first moves to
                // position 1 (submit). Then it installs the advance callbacks and asks the fill
                // fragment to prepare the submission.
                if (fillFragment != null) {
                    boolean status = fillFragment.isFormValid();
                    if (status) {
                        if (questionType.equals("zhuiwen")) {
                            viewPager.setCurrentItem(1);
                        }
                        setupPageAdvance(true);
                        fillFragment.prepareSubmit();
                    }
                }
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return com.cj.yun.chibi.R.layout.ask_edit_select;
    }

    /**
     * Maps the current pager position to a step (adding 1 in zhuiwen mode). At the select step it
     * moves straight to the next position. At the fill step it registers upload-complete and next
     * callbacks on the fill fragment that move to the following position. For example, in normal
     * mode at position 1 the step is 1, and either callback later moves the pager to position 2.
     * With isNext false nothing happens.
     */
    private void setupPageAdvance(final boolean isNext) {
        if (isNext) {
            int index;
            if (questionType.equals("zhuiwen")) {
                index = viewPager.getCurrentItem() + 1;
            } else {
                index = viewPager.getCurrentItem();
            }
            // The direct advance from the select step applies only outside zhuiwen mode.
            if (index == SELECT_PAGE && !questionType.equals("zhuiwen")) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else if (index == FILL_PAGE) {
                // Captured as a final copy so the anonymous callbacks can use it when they fire
                // later.
                final int currentPage = index;
                fillFragment.setUploadCallback(new AskFillQuestionFragment.UploadCompleteListener() {
                    @Override
                    public void onUploadComplete() {

                        viewPager.setCurrentItem(currentPage + 1);
                    }
                });
                fillFragment.setNextCallback(new AskFillQuestionFragment.NextStepListener() {
                    @Override
                    public void next() {
                        viewPager.setCurrentItem(currentPage + 1);
                    }
                });
            }
        }
    }

    /**
     * Takes a step constant; any other value leaves all three tabs unchanged.
     */
    private void updateTabHighlight(int page) {
        if (page == SELECT_PAGE) {
            highlightTab(selectDepartmentView);
            resetTab(fillQuestionView);
            resetTab(submitQuestionView);
        } else if (page == FILL_PAGE) {
            resetTab(selectDepartmentView);
            highlightTab(fillQuestionView);
            resetTab(submitQuestionView);
        } else if (page == SUBMIT_PAGE) {
            resetTab(selectDepartmentView);
            resetTab(fillQuestionView);
            highlightTab(submitQuestionView);
        }
    }


    private void highlightTab(TextView tab) {
        tab.setTextColor(Color.parseColor("#EB5A5A"));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private void resetTab(TextView tab) {
        tab.setTextColor(getResources().getColor(R.color.color_999999));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears these preference keys when the wizard is destroyed, so their values do not
        // outlive this screen.
        XmlUtils.getInstance(this).removeKey("select_dept_id");
        XmlUtils.getInstance(this).removeKey("select_dept_name");
        XmlUtils.getInstance(this).removeKey("selectdep_area");
        XmlUtils.getInstance(this).removeKey("fill_tittle");
        XmlUtils.getInstance(this).removeKey("fill_content");
        XmlUtils.getInstance(this).removeKey("fill_secede");
        XmlUtils.getInstance(this).removeKey("fill_src");
        XmlUtils.getInstance(this).removeKey("pic_list");
        XmlUtils.getInstance(this).removeKey("video_list");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the title back button: it steps back from position 1 or 2
        // and consumes the event; other keys and position 0 get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (viewPager.getCurrentItem() == FILL_PAGE || viewPager.getCurrentItem() == SUBMIT_PAGE)) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
