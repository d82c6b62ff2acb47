/*
 * Collects the asker's name, phone, optional SMS code and question type, then sends them with
 * earlier saved draft fields as one question. Setup fetches the question types and, except for
 * follow-ups, whether a phone code is needed; both reads are keyed by the saved "askkey". Each
 * input change or type pick runs isFormValid, which sets submitEnabled and the next-step button
 * colours. Submitting merges the saved picture and video lists into one JSON attachment string,
 * and on success opens the completion screen and closes the host activity.
 */
package app.ask.deptselect;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.client.module.ask.adapter.ConsultQuestionTypeAdapter;
import app.client.module.ask.listener.AskListener;
import app.client.module.ask.dialog.NoticeDialogUtils;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.activities.ASkCompleteActivity;
import com.drabetro.cloud.askpoliticsaccount.entity.AttachEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.DepTypeEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.ISneedMobilesEntity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.cloud.consult.layoutmanager.AutoLayoutManager;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.util.StringUtils;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AskSubmitQuestionFragment extends BaseFragment {
    /**
     * Refreshed by isFormValid each time it reaches the name or phone checks; submitQuestion reads
     * the inputs directly instead.
     */
    private String name, phone;
    private String verifyCode;
    private LinearLayout questionTypeLayout, sendCodeLayout;
    private TextView infoIcon, sendCodeButton, nextStepButton;
    private EditText nameInput, phoneInput, codeInput;
    private RecyclerView questionTypeRecycler;
    private ConsultQuestionTypeAdapter questionTypeAdapter;
    /**
     * Taken from the "iszhuniwen" argument; the value "zhuiwen" marks a follow-up, which hides the
     * code row, skips the audit request and lets parentId be sent.
     */
    private String followUpFlag;
    private String parentId;
    /**
     * Seconds left before the send-code button is enabled again; set to 60 on a successful send
     * and lowered by startCountdown.
     */
    private int countdownSeconds;
    /**
     * Null until loadMobileAudit succeeds; only "1" makes isFormValid require the code, so
     * follow-ups never need one.
     */
    private String mobileAudit;
    private AskListener listener;
    /**
     * Gates submission in onClick; also blocked for 5 seconds after each next-step tap.
     */
    public boolean submitEnabled;
    /**
     * Shared by all three inputs, so a change to any of them re-checks the whole form, not just
     * that field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The false branch also restores the colours set in initView, so clearing a field
            // greys the button again.
            if (!isFormValid()) {
                submitEnabled = false;
                nextStepButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                DrawableUtils.setSolidColor((GradientDrawable) nextStepButton.getBackground(), Color.parseColor("#E6E6E6"));
            } else {
                nextStepButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                DrawableUtils.setSolidColor((GradientDrawable) nextStepButton.getBackground(), Color.parseColor("#EB5A5A"));
                submitEnabled = true;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    private OpenCmsClient verificationRequest;
    private OpenCmsClient typeRequest;
    private OpenCmsClient submitRequest;
    private OpenCmsClient auditRequest;

    // 解析附件JSON
    private List<AttachEntity> parseAttachments(String json) {
        return new Gson().fromJson(json, new TypeToken<List<AttachEntity>>() {
        }.getType());
    }

    /**
     * The phone is read again here, not passed in, so it is whatever the field holds at request
     * time.
     */
    private void requestVerificationCode(String ASKKEY) {
        String phone = phoneInput.getText().toString().trim();
        verificationRequest = CTMediaCloudRequest.getInstance().requestSubsendmsg(ASKKEY, phone
                , DepTypeEntity.class, new CmsSubscriber<DepTypeEntity>(getContext()) {
                    @Override
                    public void onSuccess(DepTypeEntity aPSiteData) {
                        // Only a confirmed send starts the countdown; startCountdown disables the
                        // button.
                        countdownSeconds = 60;
                        startCountdown();
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                        // Makes the button usable again so the user can retry.
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setTextColor(getResources().getColor(R.color.color_2589ff));
                    }
                });
    }

    /**
     * Returns the id of the first selected item, or 0 when none is selected. isFormValid treats 0
     * as "no type", so a type whose id is 0 can never make the form valid.
     */
    private int getSelectedTypeId() {
        List<ConsultQuestionAreaEntity> data = questionTypeAdapter.getList();
        for (ConsultQuestionAreaEntity item : data) {
            if (item.isSelected()) {
                return item.getTypeid();
            }
        }
        return 0;
    }

    /**
     * Keeps the first copy of each attachment in its original order, judged by AttachEntity.equals
     * through contains. Null input gives null, which the caller skips. Example: [a, b, a] becomes
     * [a, b].
     */
    private List<AttachEntity> removeDuplicateAttachments(List<AttachEntity> attachments) {
        if (attachments == null) {
            return null;
        }

        List<AttachEntity> uniqueList = new ArrayList<>();
        for (AttachEntity attachment : attachments) {
            if (!uniqueList.contains(attachment)) {
                uniqueList.add(attachment);
            }
        }
        return uniqueList;
    }

    private void loadMobileAudit(String ASKKEY) {
        auditRequest = CTMediaCloudRequest.getInstance().requestmaudit(ASKKEY, ISneedMobilesEntity.class, new CmsSubscriber<ISneedMobilesEntity>(currentActivity) {
            @Override
            public void onSuccess(ISneedMobilesEntity entity) {
                // A null result leaves mobileAudit and the code row as they were.
                if (entity != null) {
                    mobileAudit = entity.app.mobile_audit;
                    if ("1".equals(mobileAudit))//是否显示验证码验证
                    {
                        sendCodeLayout.setVisibility(View.VISIBLE);
                    } else {
                        sendCodeLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(getContext(), getString(R.string.load_fail));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_submit_question_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments both stay null, so the screen acts as a new question rather than a
        // follow-up.
        if (getArguments() != null) {
            parentId = getArguments().getString("pid");
            followUpFlag = getArguments().getString("iszhuniwen");
        }
    }

    @Override
    protected void initView(View view) {
        questionTypeLayout = (LinearLayout) findView(R.id.select_question_type);
        questionTypeRecycler = (RecyclerView) findView(R.id.select_question_type_recycler_view);
        AutoLayoutManager layoutManager = new AutoLayoutManager(currentActivity, false);
        questionTypeRecycler.setLayoutManager(layoutManager);
        questionTypeAdapter = new ConsultQuestionTypeAdapter(currentActivity);
        questionTypeRecycler.setAdapter(questionTypeAdapter);
        ((SimpleItemAnimator) questionTypeRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        infoIcon = (TextView) findView(R.id.info_icon);
        BgTool.setTextColorAndIcon(currentActivity, infoIcon, R.string.text_icon_notice);
        infoIcon.setOnClickListener(this);
        nameInput = (EditText) findView(R.id.et_name);
        nameInput.addTextChangedListener(textWatcher);
        phoneInput = (EditText) findView(R.id.et_telephone);
        phoneInput.addTextChangedListener(textWatcher);
        codeInput = (EditText) findView(R.id.et_code);
        codeInput.addTextChangedListener(textWatcher);
        sendCodeButton = (TextView) findView(R.id.send_code);
        sendCodeButton.setOnClickListener(this);
        sendCodeLayout = (LinearLayout) findView(R.id.rl_send);
        nextStepButton = (TextView) findView(R.id.nextstep);
        nextStepButton.setOnClickListener(this);
        // The button starts in the not-ready look because no type is selected yet.
        nextStepButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        DrawableUtils.setSolidColor((GradientDrawable) nextStepButton.getBackground(), Color.parseColor("#E6E6E6"));
        // Follow-ups hide the code row at once, and afterViewInit never fetches the audit flag for
        // them.
        if ("zhuiwen".equals(followUpFlag)) {
            sendCodeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void afterViewInit() {
        questionTypeAdapter.setOnItemClickListener(new OnAddPhotoListener() {
            // Adapter position of the last picked type, or -1 before any pick.
            private int flagItem = -1;

            @Override
            public void onItemClick(int type, View view) {
                // All selections are cleared first, so at most one type is selected afterwards.
                List<ConsultQuestionAreaEntity> questionAreaEntities = questionTypeAdapter.getList();
                if (questionAreaEntities != null && questionAreaEntities.size() > 0) {
                    for (int i = 0; i < questionAreaEntities.size(); i++) {
                        ConsultQuestionAreaEntity entity = questionAreaEntities.get(i);
                        if (entity.isSelected()) {
                            entity.setSelected(false);
                        }
                    }

                }

                // For a negative position the loop above has already cleared every selection, but
                // the adapter is not refreshed and the button keeps its state.
                if (type >= 0) {
                    if (flagItem != -1) {
                        ((ConsultQuestionAreaEntity) questionTypeAdapter.getItem(flagItem)).setSelected(false);
                    }
                    ((ConsultQuestionAreaEntity) questionTypeAdapter.getItem(type)).setSelected(true);
                    questionTypeAdapter.notifyDataSetChanged();
                    flagItem = type;
                    // Same check as the text watcher, because picking a type can be the last
                    // missing field.
                    if (!isFormValid()) {
                        submitEnabled = false;
                        nextStepButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                        DrawableUtils.setSolidColor((GradientDrawable) nextStepButton.getBackground(), Color.parseColor("#E6E6E6"));
                    } else {
                        nextStepButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                        DrawableUtils.setSolidColor((GradientDrawable) nextStepButton.getBackground(), Color.parseColor("#EB5A5A"));
                        submitEnabled = true;
                    }
                }
            }
        });

        // Types are fetched only when the adapter has none, so a view rebuilt with an existing
        // list keeps it and its selection.
        if (questionTypeAdapter.getList() == null || questionTypeAdapter.getList().size() <= 0) {
            String ASKKEY = XmlUtils.getInstance(currentActivity).getKeyStringValue("askkey", "");
            loadQuestionTypes(ASKKEY);
        }
        String ASKKEY = XmlUtils.getInstance(currentActivity).getKeyStringValue("askkey", "");
        // Without a saved key, or for a follow-up, the audit flag is never fetched and the code is
        // not required.
        if (!StringUtils.isEmpty(ASKKEY) && !"zhuiwen".equals(followUpFlag)) {
            loadMobileAudit(ASKKEY);
        }
    }

    private void loadQuestionTypes(String ASKKEY) {
        typeRequest = CTMediaCloudRequest.getInstance().requestType(ASKKEY, DepTypeEntity.class, new CmsSubscriber<DepTypeEntity>(currentActivity) {
            @Override
            public void onSuccess(DepTypeEntity entity) {
                if (entity != null) {
                    // Each server type maps to one adapter item using stypeid as id and stypename
                    // as label; none is preselected.
                    List<DepTypeEntity> dataList = entity.app;
                    List<ConsultQuestionAreaEntity> entityList = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        ConsultQuestionAreaEntity questionAreaEntity = new ConsultQuestionAreaEntity();
                        DepTypeEntity obj = dataList.get(i);
                        questionAreaEntity.setTypeid(obj.stypeid);
                        questionAreaEntity.setName(obj.stypename);
                        entityList.add(questionAreaEntity);
                    }
                    // Replacing the list drops any earlier selection.
                    questionTypeAdapter.setList(entityList);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(getContext(), getString(R.string.load_fail));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_icon: {
                NoticeDialogUtils.showNotice(currentActivity, currentActivity.getString(R.string.input_info_notice));
                break;

            }
            case R.id.send_code: {
                // Only emptiness is checked here; the mobile-number format is checked in
                // submitQuestion.
                String phone = phoneInput.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show(currentActivity, "请输入电话");
                    return;
                }
                String ASKKEY = XmlUtils.getInstance(currentActivity).getKeyStringValue("askkey", "");
                requestVerificationCode(ASKKEY);
                break;
            }
            case R.id.nextstep: {
                // A tap while disabled still resets the 5-second block below.
                if (submitEnabled) {
                    submitQuestion();
                }
                // 防止重复提交，5秒后恢复
                submitEnabled = false;
                // After 5 seconds submitEnabled is set from isFormValid again; the button colours
                // are not changed here. Example: two taps 1 second apart submit once, and the
                // second tap starts a new 5-second block.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitEnabled = isFormValid();
                    }
                }, 5000);
                break;
            }
        }
    }

    public void submitQuestion() {
        String phone = phoneInput.getText().toString().trim();
        // A badly formed number stops the submit with a toast and sends nothing.
        if (!StringUtils.isMobileNO(phone)) {
            ToastUtils.show(currentActivity, "请输入正确手机号");
            return;
        }
        String ASKKEY = XmlUtils.getInstance(currentActivity).getKeyStringValue("askkey", "");
        // These values were saved earlier in the ask flow; missing ones are sent as 0 or an empty
        // string.
        int selectedDepId = XmlUtils.getInstance(currentActivity).getKeyIntValue("select_dept_id", 0);
        String selectedDepName = XmlUtils.getInstance(currentActivity).getKeyStringValue("select_dept_name", "");
        String selectdepArea = XmlUtils.getInstance(currentActivity).getKeyStringValue("selectdep_area", "");
        String fillTittle = XmlUtils.getInstance(currentActivity).getKeyStringValue("fill_tittle", "");
        String fillContent = XmlUtils.getInstance(currentActivity).getKeyStringValue("fill_content", "");
        int fillSecede = XmlUtils.getInstance(currentActivity).getKeyIntValue("fill_secede", 0);

        // 1. 获取图片和视频附件数据
        String picListWhole = XmlUtils.getInstance(currentActivity).getKeyStringValue("pic_list", "");
        String videoListWhole = XmlUtils.getInstance(currentActivity).getKeyStringValue("video_list", "");

        // 2. 解析JSON为实体列表
        List<AttachEntity> picWholeList = parseAttachments(picListWhole);
        List<AttachEntity> videoWholeList = parseAttachments(videoListWhole);

        // 3. 合并图片和视频列表
        List<AttachEntity> mergedAttachments = new ArrayList<>();

        // 去重添加图片
        List<AttachEntity> uniquePics = removeDuplicateAttachments(picWholeList);
        // Pictures are added before videos, and duplicates are removed within each list only, so
        // an item in both lists is sent twice.
        if (uniquePics != null && uniquePics.size() > 0) {
            mergedAttachments.addAll(uniquePics);
        }

        // 去重添加视频
        List<AttachEntity> uniqueVideos = removeDuplicateAttachments(videoWholeList);
        if (uniqueVideos != null && uniqueVideos.size() > 0) {
            mergedAttachments.addAll(uniqueVideos);
        }

        // 4. 将合并后的列表转为JSON字符串
        String merage = new Gson().toJson(mergedAttachments);

        // 5. 其他表单数据
        int selectedTypeId = getSelectedTypeId();
        String name = nameInput.getText().toString().trim();
        String phone1 = phoneInput.getText().toString().trim();
        // 0 means a new question; the parent id is sent only for follow-ups that received a
        // non-empty pid.
        int parentMbox = 0;
        if ("zhuiwen".equals(followUpFlag) && !StringUtils.isEmpty(parentId)) {
            parentMbox = Integer.valueOf(parentId);
        }
        String sendcode = codeInput.getText().toString().trim();
        // Copied to a final local so the anonymous callback can read it.
        final int finalParentMbox = parentMbox;

        // 6. 调用接口（使用合并后的附件JSON字符串）
        submitRequest = CTMediaCloudRequest.getInstance().requestSub(
                merage,  // 附件JSON（图片+视频）
                ASKKEY, fillTittle, fillContent, selectedTypeId,
                selectedDepId, selectedDepName, name, fillSecede,
                phone1, selectdepArea, parentMbox, sendcode,
                DepTypeEntity.class, new CmsSubscriber<DepTypeEntity>(currentActivity) {
                    @Override
                    public void onSuccess(DepTypeEntity entity) {
                        Intent intent = new Intent(currentActivity, ASkCompleteActivity.class);
                        // The extra is added only for follow-ups, which the completion screen
                        // receives as "weizhen".
                        if (finalParentMbox > 0) {
                            intent.putExtra("weizhen", "weizhen");
                        }
                        startActivity(intent);
                        AnimationUtil.setActivityAnimation(currentActivity, 0);
                        // Closing the host activity removes the form from the back stack after a
                        // successful submit.
                        currentActivity.finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(currentActivity, message);
                    }
                });
    }

    /**
     * Checks run in order: type selected, name, phone and code when the audit flag is "1", then
     * phone. Name and phone are always needed and the code only under the audit flag. Example:
     * type picked, name "A", phone filled, code empty, flag "1" gives false; the same with flag
     * null gives true.
     */
    public boolean isFormValid() {
        int selectedTypeId = getSelectedTypeId();
        if (selectedTypeId == 0) {
            return false;
        }
        name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        phone = phoneInput.getText().toString().trim();
        verifyCode = codeInput.getText().toString().trim();
        if ("1".equals(mobileAudit)) {
            if (TextUtils.isEmpty(phone)) {
                return false;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                return false;
            }
        }
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return true;
    }

    private void startCountdown() {
        // Each call shows the current count, then posts itself one second later with the count
        // lowered by one. Example: 60 gives 60, 59, … 1, then at 0 the button is enabled and its
        // label restored.
        if (countdownSeconds > 0) {
            sendCodeButton.setText(String.format(currentActivity.getResources().getString(R.string.after_seconds_reacquire), countdownSeconds));
            sendCodeButton.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdownSeconds--;
                    startCountdown();
                }
            }, 1000); // 每秒执行一次
        } else {
            // Reached when the count hits 0; the label and colour reset for a new request.
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(currentActivity.getResources().getColor(R.color.color_0a78cd));
            sendCodeButton.setText(R.string.get_verification_code);
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled so their callbacks do not touch this fragment's views
        // after it is gone.
        super.onDestroy();
        //取消请求
        cancelApiRequest(auditRequest);
        cancelApiRequest(verificationRequest);
        cancelApiRequest(submitRequest);
        cancelApiRequest(typeRequest);
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        // Without a listener nothing is recomputed, and submitEnabled keeps its last value.
        if (null != listener) {
            submitEnabled = isFormValid();
            listener.onFormStateChanged(submitEnabled);
        }
    }

    /**
     * The listener is told the form's validity each time the tab resumes.
     */
    public void setListener(AskListener listener) {
        this.listener = listener;
    }
}
