/*
 * Adds six personal-report fields (name, ID number, phone, facts, appeal, reason) and a media list
 * to the base edit screen. bindViews assigns the fields, so bindListeners, which registers each
 * field with this focus listener and the shared textWatcher, must run after it. initRecyclerView
 * creates the media adapter. The onItemChanged, onItemRemoved, setMediaList and getMediaIndex
 * overrides forward the base class's list changes to that adapter, so they need initRecyclerView
 * to have run. updateSubmitButton enables the submit button, checkInputValid adds format checks on
 * top of the base checks, and sendReport2 sends every field through CTMediaCloudRequest.
 */
package com.drabetro.cloud.broken.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.broken.entities.BrokePublish;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import app.broke.edit.BrokeMediaAdapter;
import app.broke.edit.listener.BrokeItemListener;

import java.util.List;

import rx.Subscriber;

public class BrokeFormEditActivity extends BrokeEditActivity implements OnAddPhotoListener {
    private EditText cardNumEditText;
    private EditText nameEditText;
    private EditText phoneEditText;
    private EditText factsEditText;
    private EditText appealEditText;
    private EditText reasonEditText;

    @Override
    protected void bindViews() {
        nameEditText = (EditText) findView(R.id.nameETView);
        cardNumEditText = (EditText) findView(R.id.cardNumETView);
        phoneEditText = (EditText) findView(R.id.phoneETView);
        factsEditText = (EditText) findView(R.id.factsETView);
        appealEditText = (EditText) findView(R.id.appealETView);
        reasonEditText = (EditText) findView(R.id.reasonETView);

    }

    @Override
    protected void bindListeners() {
        nameEditText.setOnFocusChangeListener(this);
        cardNumEditText.setOnFocusChangeListener(this);
        phoneEditText.setOnFocusChangeListener(this);
        factsEditText.setOnFocusChangeListener(this);
        appealEditText.setOnFocusChangeListener(this);
        reasonEditText.setOnFocusChangeListener(this);
        // The one textWatcher is shared by all six fields, so an edit in any of them reaches the
        // same handler.
        nameEditText.addTextChangedListener(textWatcher);
        cardNumEditText.addTextChangedListener(textWatcher);
        phoneEditText.addTextChangedListener(textWatcher);
        factsEditText.addTextChangedListener(textWatcher);
        appealEditText.addTextChangedListener(textWatcher);
        reasonEditText.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initRecyclerView() {
        RecyclerView mezziaRecyclerView = (RecyclerView) findView(R.id.newsbrokeedit_resource_layout);
        // Nested scrolling is turned off so the list does not take part in nested scrolling with
        // an enclosing scroll container.
        mezziaRecyclerView.setNestedScrollingEnabled(false);
        mezziaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mediaAdapter = new BrokeMediaAdapter(this);
        mediaAdapter.setOnItemClickListener(this);
        mediaAdapter.setOnAddPhotoListener(this);
        // The item listener removes the media at the tapped position. The item click listener set
        // above is a separate path that previews the item instead.
        mediaAdapter.setItemListener(new BrokeItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                removeMedia(position);
            }
        });
        mezziaRecyclerView.setAdapter(mediaAdapter);
        // The adapter starts with the base class's mediaIndexList.
        mediaAdapter.setList(mediaIndexList);
    }

    @Override
    protected void onItemChanged(int position) {
        mediaAdapter.notifyItemChanged(position);
    }

    @Override
    protected void onItemRemoved(int index) {
        mediaAdapter.notifyItemRemoved(index);
    }

    @Override
    protected void setMediaList(List<BrokeMediaIndex> mediaList) {
        mediaAdapter.setList(mediaList);
    }

    @Override
    protected BrokeMediaIndex getMediaIndex(int position) {
        return mediaAdapter.getItem(position);
    }

    /**
     * Assigned only in initRecyclerView; every adapter-forwarding override above dereferences it.
     */
    private BrokeMediaAdapter mediaAdapter;

    @Override
    public void onItemClick(int position, View view) {
        BrokeMediaIndex brokeMediaIndex = mediaAdapter.getItem(position);
        previewMedia(brokeMediaIndex);
    }

    /**
     * When the title field gains focus, the tip is shown; when any other view gains focus, it is
     * hidden. Losing focus changes nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.newsbrokeedit_title) {
            if (hasFocus) {
                titleTipView.setVisibility(View.VISIBLE);

            }
        } else {
            if (hasFocus) {
                titleTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void updateSubmitButton() {
        // Disabled if title, name, ID number or phone is blank, or if facts, appeal or reason is
        // blank while no image, video or audio is attached, or if no category is selected.
        // Example: facts is empty but one image is attached, so that clause is false and the
        // button turns on once the other fields are filled.
        if (TextUtils.isEmpty(titleEditText.getText().toString().trim()) || TextUtils.isEmpty(nameEditText.getText().toString().trim()) || TextUtils.isEmpty(cardNumEditText.getText().toString().trim())
                || TextUtils.isEmpty(phoneEditText.getText().toString().trim())
                || (isAppealIncomplete() && imageList.isEmpty() && videoList.isEmpty() && audioList.isEmpty())
                ||
                categorySpinner.getSelectedItemPosition() == -1) {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.5f);
        } else {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1f);
        }
    }

    @Override
    protected boolean isInputEmpty() {
        // Checks only the six form fields, not the title. Unlike updateSubmitButton, it treats any
        // blank appeal field as empty even when media is attached.
        return nameEditText.getText()==null ||nameEditText.getText().toString().trim().length()==0
                ||cardNumEditText.getText()==null ||cardNumEditText.getText().toString().trim().length()==0
                ||phoneEditText.getText()==null ||phoneEditText.getText().toString().trim().length()==0
                ||factsEditText.getText()==null ||factsEditText.getText().toString().trim().length()==0
                ||appealEditText.getText()==null ||appealEditText.getText().toString().trim().length()==0
                ||reasonEditText.getText()==null ||reasonEditText.getText().toString().trim().length()==0;
    }

    @Override
    protected boolean isAppealIncomplete() {
        return TextUtils.isEmpty(factsEditText.getText().toString().trim()) || TextUtils.isEmpty(appealEditText.getText().toString().trim()) || TextUtils.isEmpty(reasonEditText.getText().toString().trim());
    }

    @Override
    protected boolean checkInputValid() {
        // The base checks run first, then name, ID number and phone format in that order. The
        // first failure shows its toast and stops.
        if (!super.checkInputValid()) {
            return false;
        }
        if (!StringUtils.isName(nameEditText.getText().toString())) {
            showToast(R.string.input_correct_real_name);
            return false;
        }
        if (!StringUtils.isIdentityNumber(cardNumEditText.getText().toString())) {
            showToast(R.string.input_correct_identity_number);
            return false;
        }
        if (!StringUtils.isMobileNO(phoneEditText.getText().toString())) {
            showToast(R.string.input_valid_phonenum);
            return false;
        }
        return true;
    }

    @Override
    protected void sendReport2(String post, String thumb, Subscriber subscriber) {
        // Arguments are positional. All form fields are trimmed except the content text, anonymity
        // is sent as "1" or "0", and videoUrl comes from the base class.
        CTMediaCloudRequest.getInstance().sendReport(titleEditText.getText()
                .toString().trim(), nameEditText.getText().toString()
                .trim(), cardNumEditText.getText().toString().trim(), phoneEditText.getText().toString().trim(), factsEditText.getText().toString().trim(), appealEditText.getText().toString().trim(),
                reasonEditText.getText().toString().trim(), accountEntity.getMemberid(), contentEditText.getText().toString(), longitude, latitude, isAnonymous ? "1" : "0", post, videoUrl, thumb, BrokePublish.class, subscriber);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.broke_form_edit_layout;
    }
}
