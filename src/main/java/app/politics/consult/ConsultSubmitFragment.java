/*
 * Final step of a consultation: collects a question type, a name and a phone number, then sends
 * them with the question data supplied through setQuestionData. Every edit of the two text fields
 * and every type selection re-runs isFormValid to restyle the next button. Tapping next runs the
 * same check, then checkSensitiveWords. Its success calls submitQuestion, and a successful submit
 * opens the completion page. setQuestionData must be called before the tap; otherwise validation
 * fails and nothing is sent.
 */
package app.politics.consult;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.activities.ASkCompleteActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaListEntity;
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;
import com.drabetro.cloud.consult.layoutmanager.AutoLayoutManager;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;

import app.client.module.ask.adapter.ConsultQuestionTypeAdapter;
import app.client.module.ask.dialog.NoticeDialogUtils;
import app.client.module.ask.listener.AskListener;
import app.misc.ReplySensitiveHelper;

public class ConsultSubmitFragment extends BaseFragment implements TextWatcher {
    private RecyclerView typeRecyclerView;
    private ConsultQuestionTypeAdapter typeAdapter;
    private ConsultUploadFileEntity questionData;
    private TextView infoIcon;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView nextButton;
    private Dialog progressDialog;
    /**
     * Passed to sendConsult as the consult type.
     */
    private int consultType = 0;
    private OpenCmsClient typeRequest;
    /**
     * userName and userPhone are written by isFormValid and read by submitQuestion, so a
     * validation must run just before each submit, as onClick does.
     */
    private String userName;
    private String userPhone;

    /**
     * Returns the type id of the first selected item, or 0 when none is selected. isFormValid does
     * not require a type, so 0 can be submitted.
     */
    private int getSelectedTypeId() {
        for (ConsultQuestionAreaEntity label : this.typeAdapter.getList()) {
            if (label.isSelected()) {
                return label.getTypeid();
            }
        }
        return 0;
    }

    /**
     * Stops at the first failed check. The name and phone fields are only copied into userName and
     * userPhone when every earlier check passes.
     */
    private boolean isFormValid() {
        if (questionData == null) {
            return false;
        }

        // A group id of "0" counts as unset, the same as an empty one.
        if (TextUtils.isEmpty(this.questionData.getGroupId()) || "0".equals(this.questionData.getGroupId())) {
            return false;
        }

        if (TextUtils.isEmpty(this.questionData.getTitle())) {
            return false;
        }

        if (TextUtils.isEmpty(this.questionData.getContent())) {
            return false;
        }
        this.userName = this.nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(this.userName)) {
            return false;
        }
        this.userPhone = this.phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(this.userPhone)) {
            return false;
        }
        // A non-empty phone must also pass StringUtils.isMobileNO.
        if (!StringUtils.isMobileNO(this.userPhone)) {
            return false;
        }
        return true;
    }

    /**
     * Changes only the look of the button; onClick validates again before sending.
     */
    private void updateNextButtonState() {
        if (!isFormValid()) {
            this.nextButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            DrawableUtils.setSolidColor((GradientDrawable) this.nextButton.getBackground(), Color.parseColor("#E6E6E6"));
            return;
        }
        this.nextButton.setTextColor(getResources().getColor(R.color.color_ffffff));
        DrawableUtils.setSolidColor((GradientDrawable) this.nextButton.getBackground(), Color.parseColor("#EB5A5A"));
    }

    private void openCompletePage() {
        startActivity(new Intent(this.currentActivity, ASkCompleteActivity.class));
        AnimationUtil.setActivityAnimation(this.currentActivity, 0);
        // The host is finished only when it is an AskQuestionActivity; any other host stays open
        // behind the completion page.
        if (this.currentActivity instanceof AskQuestionActivity) {
            this.currentActivity.finish();
        }
    }

    private void submitQuestion() {
        // The dialog is shown before the request and dismissed in both callbacks.
        this.progressDialog.show();
        String dataInfo = this.questionData.getDataInfo();
        ErrorInfoSubscriber subscriber = new ErrorInfoSubscriber<ReplySensitive>(this.currentActivity) {
            @Override
            public void onSuccess(ReplySensitive result) {
                progressDialog.dismiss();
                // A hasSensitive value of 1 still counts as a successful submit; only the toast
                // differs, and the completion page opens either way.
                if (result != null && result.getHasSensitive() == 1) {
                    showToast(R.string.commit_reply_success_but_sensitive_words);
                } else {
                    showToast(R.string.send_success);
                }
                openCompletePage();
            }

            @Override
            public void onFailure(Throwable e) {
                progressDialog.dismiss();
                // On failure the user stays on the form with the dialog closed.
                ReplySensitiveHelper.handleReplyError(currentActivity, e);
            }
        };
        // Arguments are positional, so their order must match sendConsult. The empty string is
        // sent as is.
        CTMediaCloudRequest.getInstance().sendConsult(this.questionData.getTitle(),
                this.questionData.getContent(),
                AccountUtils.getMemberId(this.currentActivity),
                this.consultType,
                dataInfo,
                this.userName,
                this.userPhone,
                "",
                getSelectedTypeId(),
                this.questionData.getSubmit_address(),
                this.questionData.getSecede(),
                this.questionData.getGroupId(),
                this.questionData.getPid(),
                ReplySensitive.class,
                subscriber);
    }

    public void checkSensitiveWords() {
        if (this.questionData == null) {
            return;
        }
        // Joins title, content and trimmed name with two spaces; the phone is not checked.
        // Example: "A", "B" and "C" give "A  B  C".
        String replyContent = this.questionData.getTitle() + "  " + this.questionData.getContent() + "  " + this.nameEdit.getText().toString().trim();

        CTMediaCloudRequest.getInstance().isContainSensitiveWord(replyContent,
                ReplySensitive.class,
                new ErrorInfoSubscriber<ReplySensitive>(this.currentActivity) {

                    @Override
                    public void onSuccess(ReplySensitive responseContent) {
                        // The reply's contents are ignored; any success leads straight to
                        // submitQuestion.
                        submitQuestion();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure here ends the flow; submitQuestion is not called.
                        ReplySensitiveHelper.handleReplyError(currentActivity, e);
                    }
                });
    }

    protected void requestTypeList(CmsSubscriber<ConsultQuestionAreaListEntity> callback) {
        // The handle is kept so onDestroy can cancel a pending type-list request.
        this.typeRequest = CTMediaCloudRequest.getInstance().requestConsultQuestionTypeList(ConsultQuestionAreaListEntity.class, callback);
    }

    protected void loadQuestionTypes() {
        requestTypeList(new CmsSubscriber<ConsultQuestionAreaListEntity>(this.currentActivity) {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(ConsultQuestionAreaListEntity data) {
                // On failure or an empty reply the adapter keeps its list, and getSelectedTypeId
                // returns 0.
                if (data == null || data.getLists() == null || data.getLists().size() <= 0) {
                    return;
                }
                typeAdapter.setList(data.getLists());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.politics_submit_question_fragment;
    }

    @Override
    protected void initView(View view) {
        this.typeRecyclerView = (RecyclerView) findView(R.id.select_question_type_recycler_view);
        AutoLayoutManager layoutManager = new AutoLayoutManager(this.currentActivity, false);
        this.typeRecyclerView.setLayoutManager(layoutManager);
        this.typeAdapter = new ConsultQuestionTypeAdapter(this.currentActivity);
        this.typeRecyclerView.setAdapter(this.typeAdapter);
        ((SimpleItemAnimator) this.typeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.infoIcon = (TextView) findView(R.id.info_icon);
        BgTool.setTextColorAndIcon(this.currentActivity, this.infoIcon, R.string.text_icon_notice);
        this.infoIcon.setOnClickListener(this);

        this.nameEdit = (EditText) findView(R.id.et_name);
        // Both fields report to this fragment, so each keystroke re-runs validation through
        // onTextChanged.
        this.nameEdit.addTextChangedListener(this);
        this.phoneEdit = (EditText) findView(R.id.et_telephone);
        this.phoneEdit.addTextChangedListener(this);
        this.nextButton = (TextView) findView(R.id.nextstep);
        this.nextButton.setOnClickListener(this);
    }

    public void setCallback(AskListener callback) {
    }

    public void setQuestionData(ConsultUploadFileEntity data) {
        this.questionData = data;
    }

    @Override
    protected void afterViewInit() {
        this.typeAdapter.setOnItemClickListener(new OnAddPhotoListener() {
            // The selected index lives in this listener, not in the adapter; -1 means nothing is
            // selected yet.
            int selectedPosition = -1;

            @Override
            public void onItemClick(int position, View itemView) {
                // Tapping the selected item again does nothing, so a selection can be moved but
                // never cleared. Example: with item 2 selected, tapping item 0 clears item 2,
                // marks item 0 and stores 0.
                if (position >= 0 && this.selectedPosition != position) {
                    if (this.selectedPosition != -1) {
                        ((ConsultQuestionAreaEntity) typeAdapter.getItem(this.selectedPosition)).setSelected(false);
                    }
                    ((ConsultQuestionAreaEntity) typeAdapter.getItem(position)).setSelected(true);
                    typeAdapter.notifyDataSetChanged();
                    this.selectedPosition = position;
                    updateNextButtonState();
                }
            }
        });
        // Types are fetched only when the adapter has no items.
        if (this.typeAdapter.getList() == null || this.typeAdapter.getList().size() <= 0) {
            loadQuestionTypes();
        }
        updateNextButtonState();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created here because submitQuestion shows it and both submit callbacks dismiss it.
        this.progressDialog = DialogUtils.getInstance(this.currentActivity).createProgressDialog(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateNextButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextstep:
                // An invalid form ignores the tap with no message.
                if (isFormValid()) {
                    checkSensitiveWords();
                    return;
                }
                return;
            case R.id.info_icon:
                NoticeDialogUtils.showNotice(this.currentActivity, this.currentActivity.getString(R.string.input_info_notice));
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(this.typeRequest);
    }
}
