/*
 * Drives the account page of a tabbed app. It shows the signed-in member's header (avatar,
 * nickname, grade, credits, affiliation and learning time) or a logged-out state, and sends each
 * tapped entry either to a login screen or to the matching activity. Header data starts from the
 * account stored through AccountUtils and is refreshed by CTMediaCloudRequest calls, whose
 * callbacks update both the views and the stored account. The lifecycle order matters: initData
 * reads arguments and registers EventBus handlers, initView binds views and hides switched-off
 * entries, afterViewInit fills the header and creates progressDialog, and onResume re-requests
 * credits and task info. Changing the avatar chains camera or album, crop, a background save and
 * an upload through request codes 600, 601 and 602.
 */
package com.drabetro.cloud.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.app.ActivityCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.AboutActivity;
import com.drabetro.cloud.activities.EditAccountActivity;
import com.drabetro.cloud.activities.FiveImportNewsActivity;
import com.drabetro.cloud.activities.IntegarlMallActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.MultiCollectActivity;
import com.drabetro.cloud.activities.MultiCommentActivity;
import com.drabetro.cloud.activities.MyCommentListActivity;
import com.drabetro.cloud.activities.NewSettingActivity;
import com.drabetro.cloud.activities.SysMsgActivity;
import com.drabetro.cloud.activities.ThemeSettingActivity;
import com.drabetro.cloud.activities.UserAgreementPrivacyActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.cjy.activityapply.ActivityApplyActivity;
import com.drabetro.cloud.cjy.task.activity.MyGradeActivity;
import com.drabetro.cloud.cjy.task.activity.TaskCenterActivity;
import com.drabetro.cloud.cjy.task.entity.GradeEntity;
import com.drabetro.cloud.cjy.task.entity.SignInfoEntity;
import com.drabetro.cloud.cjy.task.entity.TaskInfoEntity;
import com.drabetro.cloud.cjy.task.learn.SelectUnitActivity;
import com.drabetro.cloud.cjy.task.learn.Unit;
import com.drabetro.cloud.cjy.task.view.MineSignView;
import com.drabetro.cloud.contribute.ContributeActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.entities.CancelAccountEntity;
import com.drabetro.cloud.entities.ChangeFontSizeEntity;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.PersonalConfigEntity;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.entities.StartBottomPic;
import com.drabetro.cloud.entities.ThemeStyleEntity;
import com.drabetro.cloud.entities.ThumbEntity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.invite.InviteActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.activity.POAMyConsultActivity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;

import de.greenrobot.event.EventBus;

import app.core.common.callback.ResultCallback;
import app.misc.CommentActions;
import app.misc.FontUtils;
import app.misc.PermissionHelper;
import app.push.vendor.PushManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Members used here but not declared, such as currentActivity, findView, imageLoader, showToast,
 * checkPerms and setPermissionCallback, come from BaseFragment.
 */
public class NewMyFragment extends BaseFragment {

    private ImageView userIcon;
    private ImageView gradeIcon;
    private TextView taskSignText;
    private TextView gradeText;
    private TextView userName;
    private TextView integralText;
    private TextView interactText;
    private TextView noLoginText;
    private LinearLayout gradeLayout;
    private LinearLayout activityLayout;
    private LinearLayout focusLayout;
    private RelativeLayout auditLayout;
    private LinearLayout collectLayout;
    private LinearLayout praiseLayout;
    private LinearLayout commentLayout;
    private LinearLayout sysMsgLayout;
    private RelativeLayout pushLayout;
    private LinearLayout inviteLayout;
    private LinearLayout applyLayout;
    private LinearLayout mealLayout;
    private LinearLayout activeMsgLayout;
    private RelativeLayout lotteryLayout;
    private RelativeLayout activityCenterLayout;
    private RelativeLayout mallLayout;
    private RelativeLayout contributionLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout themeLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout unregisterLayout;
    private TextView logoutText;
    private LinearLayout extraInfoLayout;
    private ImageView backIcon;
    private LinearLayout signLayout;
    private MineSignView signView;
    private LinearLayout circleLayout;

    /**
     * Shown by the logout request and dismissed in its callbacks. It is created in afterViewInit,
     * so it is null until then.
     */
    private Dialog progressDialog;
    private XmlUtils xmlUtils;
    /**
     * Thumb URL of the logged-in account as last drawn by refreshUserInfo; doLogout resets it to
     * null.
     */
    private String userThumb;
    /**
     * True when at least one theme style from the splash config has is_sync equal to 1; it decides
     * whether the theme entry is shown.
     */
    private boolean isSync;
    /**
     * Progress dialog shared by the avatar save and upload and by the on-demand personal-config
     * fetch. Each of those paths dismisses it in its own success and failure callbacks.
     */
    private Dialog uploadDialog;
    /**
     * Per-member link set (dynamic, follow, collect, like, reply, audit and comment URLs). It
     * stays null until loadPersonalConfig succeeds, which is why openLinkOrLogin and the comment
     * entry fetch it first.
     */
    private PersonalConfigEntity personalConfig;
    /**
     * Read from the "isFromActivity" argument. When true, the back icon is shown and tapping it
     * finishes the hosting activity.
     */
    private boolean isFromActivity;
    private View learnLayout;
    private View integralLayout;
    private TextView affiliationText;
    private TextView totalLearnTimeText;
    private TextView integralLearnText;
    private TextView carefulVersionText;
    /**
     * Read once in initData. It picks the careful-version button label and the interact text, and
     * decides which way that button switches.
     */
    private boolean isCarefulVersion;
    private LinearLayout configLayout;

    private ImageView bottomPic;

    /**
     * Set when a camera or album action was requested but permissions were missing. The permission
     * callback clears the flag and resumes that action once everything is granted.
     */
    private boolean pendingCameraPerm;
    private boolean pendingAlbumPerm;
    /**
     * Handles of the last personal-config and member-auth requests, kept so that a new request can
     * cancel the one still in flight.
     */
    private OpenCmsClient configClient, authRequest;

    /**
     * noPermission receives the permissions still denied after a request. An empty list means all
     * were granted, so a pending camera or album action is resumed. The hasPermissions recheck
     * keeps a flag from firing when its own permissions are still missing.
     */
    BaseFragment.PermissionCallback permissionCallback = new BaseFragment.PermissionCallback() {
        @Override
        public void noPermission(List<String> resultPermissions) {
            if (resultPermissions.size() == 0) {
                if (pendingCameraPerm && PermissionHelper.hasPermissions(currentActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    pendingCameraPerm = false;
                    MediaUtils.startCamera(NewMyFragment.this, 600, captureTime + ".jpg");
                } else if (pendingAlbumPerm && PermissionHelper.hasPermissions(currentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    pendingAlbumPerm = false;
                    MediaUtils.selectImageFromAlbum(NewMyFragment.this, 601);
                }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, resultPermissions.get(0))) {
                // The camera message wins whenever CAMERA is among the denied permissions, even if
                // storage was denied as well.
                int resId = resultPermissions.contains(Manifest.permission.CAMERA) ?
                        R.string.camera_perm_dialog_msg : R.string.storage_perm_dialog_msg;
                // Both buttons only close the dialog; nothing is retried from here.
                ActivityUtils.showPermDialog(currentActivity, resId, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                });
            }
        }
    };

    /**
     * 追加1个占位的View
     */
    private void addPlaceholderView() {
        // Zero width with weight 1 gives the spacer an equal share of the leftover width in
        // configLayout. initView appends one for each of the meal and invite entries it hides.
        View view = new View(currentActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
        configLayout.addView(view);
        Log.d(TAG, "addPlaceHolderView: childCount = " + configLayout.getChildCount());
    }

    /**
     * saveCroppedImage decodes the cropped png into memory before this delete runs, so removing
     * the file does not affect the upload, which works from a newly saved copy.
     */
    private void deleteTempImage() {
        saveCroppedImage();
        FileUtlis.deleteFile(FileUtlis.IMAGE_FLODER_PATH + captureTime + ".png");
    }

    private void saveCroppedImage() {
        // A fresh time-based name keeps the upload file apart from the temporary crop output that
        // deleteTempImage removes.
        final String fileName = System.currentTimeMillis() + "";
        Bitmap bitmap = null;

        // imageUri was set in onActivityResult to the crop output path. If it cannot be opened,
        // bitmap stays null and the failure toast below is shown.
        if (imageUri != null) {
            try {
                InputStream inputStream = currentActivity.getContentResolver().openInputStream(imageUri);
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (bitmap != null) {
            // Shown here and dismissed either by uploadAvatar's callbacks or by the IOException
            // branch, so the dialog stays up across the background save.
            uploadDialog.show();
            final Bitmap copy = bitmap;
            // The bitmap is written to disk off the main thread. The upload and the dialog and
            // toast calls are posted back with runOnUiThread because views must be touched on the
            // main thread. The bitmap is recycled once saved, since only the file is used
            // afterwards.
            Thread saveIconThread = new Thread() {
                @Override
                public void run() {
                    try {
                        ImageLoaderUtil.saveBitmapToFile(currentActivity, copy, fileName);
                        copy.recycle();
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Builds the path from the image folder and the same time-based
                                // name with a .png suffix.
                                uploadAvatar(FileUtlis.IMAGE_FLODER_PATH + fileName + ".png");
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadDialog.dismiss();
                                showToast(R.string.select_photo_fail);
                            }
                        });
                    }
                }
            };
            saveIconThread.start();
        } else {
            showToast(R.string.select_photo_fail);
        }
    }

    /**
     * Types 0 to 5 select a personal link (see openLinkForType). If personalConfig has not loaded
     * yet, the type is passed to loadPersonalConfig, and its success callback opens the link once
     * the data arrives.
     */
    private void openLinkOrLogin(int type) {
        if (!ActivityUtils.isLogin(currentActivity)) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.DEFAULT_TYPE);
            return;
        }
        if (personalConfig == null) {
            uploadDialog.show();
            loadPersonalConfig(type);
        } else
            openLinkForType(type);
    }

    private void loadPushListReaded() {
        SharePreferenceHelper.getPushListReaded(currentActivity);
    }

    /**
     * Option 0 is the camera and option 1 the album. Each checks permissions first and, when
     * checkPerms fails, leaves a pending flag for the permission callback to resume.
     */
    private void showAvatarPicker() {
        DialogUtils.getInstance(currentActivity).showAlertDialogOption(getString(R.string.open_camera),
                getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int optionIndex) {
                        switch (optionIndex) {
                            case 0:
                                // captureTime names both the camera jpg and the crop png, so it is
                                // fixed before the camera starts, and onActivityResult rebuilds
                                // both paths from it. Album picks do not reset it, so their crop
                                // output reuses its last value.
                                captureTime = System.currentTimeMillis();
                                if (checkPerms(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                                    pendingCameraPerm = false;
                                    MediaUtils.startCamera(NewMyFragment.this, 600, captureTime + ".jpg");
                                } else {
                                    pendingCameraPerm = true;
                                }
                                break;
                            case 1:
                                if (checkPerms(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                                    pendingAlbumPerm = false;
                                    MediaUtils.selectImageFromAlbum(NewMyFragment.this, 601);
                                } else {
                                    pendingAlbumPerm = true;
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Uploads the saved png as the member's thumb. On success, the thumb URL returned by the
     * server replaces the stored account's thumb, is drawn into userIcon and is broadcast through
     * saveAccountAndNotify.
     */
    private void uploadAvatar(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            showToast(R.string.thumb_isnull);
            return;
        }
        CTMediaCloudRequest.getInstance().uploadAccountThumb(AccountUtils.getMemberId(currentActivity), fileName, ThumbEntity.class, new UploadSubscriber<ThumbEntity>() {
            @Override
            public void onSuccess(ThumbEntity entity) {
                uploadDialog.dismiss();
                AccountEntity account = AccountUtils.getAccountEntity(currentActivity);
                account.setThumb(entity.getThumb());
                imageLoader.displayImage(entity.getThumb(), userIcon);
                saveAccountAndNotify(account);
            }

            @Override
            public void onFailure(Throwable error) {
                uploadDialog.dismiss();
                showToast(R.string.requestfail);
            }

            @Override
            public void onLoading(long key, long value) {
            }
        });
    }

    /**
     * Returns num followed by dw, with num in bold and dw drawn at a fixed 10dp size. Example: num
     * "125" and a three-character dw give a six-character text, with bold on indexes 0 to 3 and
     * the size span on 3 to 6.
     */
    private SpannableStringBuilder buildHighlightText(String num, String dw) {
        String text = num + dw;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, num.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP)),
                num.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //固定字号

        return spannableStringBuilder;
    }

    /**
     * The banner comes from the template's start-bottom picture. Without a picture URL it is
     * hidden; otherwise it is shown, and a tap opens its url and title in LinkActivity.
     */
    private void showBottomPic() {
        final StartBottomPic startPic = TemplateManager.getStartBottomPic(currentActivity);
        if (startPic != null && !TextUtils.isEmpty(startPic.getPic())) {
            bottomPic.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance(currentActivity).displayImage(startPic.getPic(), bottomPic, ImageOptionsUtils.getGlideOptions(1));
            bottomPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(currentActivity, LinkActivity.class);
                    intent.putExtra("url", startPic.getUrl());
                    intent.putExtra("title", startPic.getTitle());
                    currentActivity.startActivity(intent);
                }
            });
        } else {
            bottomPic.setVisibility(View.GONE);
        }
    }

    /**
     * Called after the credits request. A non-empty unit name is saved to the account and shown
     * with the learning time, an empty one hides the whole learning block, and a null response
     * changes nothing.
     */
    private void updateUnit(GoodsDetailEntityData goodsDetailEntityData) {
        if (goodsDetailEntityData == null) return;
        String unit = goodsDetailEntityData.getUnit_name();
        if (TextUtils.isEmpty(unit)) {
            learnLayout.setVisibility(View.GONE);
            return;
        }
        learnLayout.setVisibility(View.VISIBLE);
        AccountUtils.setAccountUnit(currentActivity, unit);
        affiliationText.setText(unit);
        showLearningTime(goodsDetailEntityData.getLearning_time());
    }

    /**
     * Binds the affiliation and learning views and makes the affiliation row clickable. initView
     * calls it before updateUnit can use those views.
     */
    private void bindViews() {
        integralLayout = findView(R.id.myIntegralLayout);

        affiliationText = (TextView) findView(R.id.my_affiliation);
        affiliationText.getPaint().setFakeBoldText(true);
        totalLearnTimeText = (TextView) findView(R.id.my_total_learn_time);
        integralLearnText = (TextView) findView(R.id.myIntegralLearn);
        findView(R.id.affiliationLayout).setOnClickListener(this);
        learnLayout = findView(R.id.learnLayout);
    }

    /**
     * Redraws the header from the stored account, treating a null account as logged out and hiding
     * the member-only rows. For a logged-in account it also fires the member-auth request and a
     * personal-config prefetch with type -1, which opens nothing.
     */
    private void refreshUserInfo() {
        AccountEntity account = AccountUtils.getAccountEntity(currentActivity);
        if (account != null) {
            GradeEntity levelDetailEntity = account.getLevel();
            // The grade row is shown only when the level has a name; a level with only an icon
            // stays hidden.
            if (levelDetailEntity == null || TextUtils.isEmpty(levelDetailEntity.getName())) {
                gradeLayout.setVisibility(View.GONE);
            } else {
                gradeLayout.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance(currentActivity).displayImage(levelDetailEntity.getIcon_url(), gradeIcon, ImageOptionsUtils.getGlideOptions(30));
                gradeText.setText(levelDetailEntity.getName());
            }
            requestMemberAuth();
            loadPersonalConfig(-1);
            if (!TextUtils.isEmpty(account.getThumb())) {
                imageLoader.displayImage(account.getThumb(), userIcon, ImageOptionsUtils.getHeadOptions());
            } else {
                userIcon.setImageResource(R.drawable.icon_head);
            }
            unregisterLayout.setVisibility(View.VISIBLE);
            logoutText.setVisibility(View.VISIBLE);
            noLoginText.setVisibility(View.GONE);
            userName.setVisibility(View.VISIBLE);
            extraInfoLayout.setVisibility(View.VISIBLE);
            userThumb = account.getThumb();
            userName.setText(account.getNickname());
        } else {
            learnLayout.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            // The unregister row is made visible in both branches. Its click handler sends a
            // logged-out user to login instead.
            unregisterLayout.setVisibility(View.VISIBLE);
            auditLayout.setVisibility(View.GONE);
            logoutText.setVisibility(View.GONE);
            userIcon.setImageResource(R.drawable.icon_head);
            noLoginText.setVisibility(View.VISIBLE);
            userName.setVisibility(View.GONE);
            extraInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a type to a destination. -1 opens nothing, 2 opens MultiCollectActivity with the
     * collect URL, and 0, 1, 3, 4 and 5 open LinkActivity with the matching personalConfig URL and
     * a fixed title. personalConfig must be non-null here, and both callers check it first.
     */
    private void openLinkForType(int type) {
        if (type == -1) return;
        if (type == 2) {
            Intent link = new Intent(currentActivity, MultiCollectActivity.class);
            link.putExtra("url", personalConfig.getUrl_collect_post());
            startActivity(link);
        } else {
            // A type outside 0 to 5 leaves url and title empty and still starts LinkActivity.
            String url = "";
            String title = "";
            switch (type) {
                case 0:
                    url = personalConfig.getUrl_dynamic();
                    title = "动态";
                    break;
                case 1:
                    url = personalConfig.getUrl_follow();
                    title = "关注";
                    break;
                case 2:
                    url = personalConfig.getUrl_collect_post();
                    title = "收藏";
                    break;
                case 3:
                    url = personalConfig.getUrl_digg();
                    title = "获得点赞";
                    break;
                case 4:
                    url = personalConfig.getUrl_relpy();
                    title = "评论回复";
                    break;
                case 5:
                    url = personalConfig.getUrl_audit();
                    title = "圈子内容审核";
                    break;
            }
            Intent link = new Intent(currentActivity, LinkActivity.class);
            link.putExtra("url", url);
            link.putExtra("title", title);
            startActivity(link);
        }
    }

    /**
     * Fetches the member's credits and learning data. Credits are written into the stored account
     * whenever a response arrives. The credits label is shown only when switch 10010 is on and the
     * credits are not the string "0". A failure hides both credit views.
     */
    private void requestIntegral() {
        String uid = AccountUtils.getMemberId(currentActivity);
        CTMediaCloudRequest.getInstance().requestMemberIntegral(uid, GoodsDetailEntityData.class, new CmsSubscriber<GoodsDetailEntityData>(currentActivity) {
            @Override
            public void onSuccess(GoodsDetailEntityData goodsDetailEntityData) {
                if (goodsDetailEntityData != null) {
                    if (ActivityUtils.addBackgroundSwitch(currentActivity, 10010) && !"0".equals(goodsDetailEntityData.getCredits())) {
                        integralText.setVisibility(View.VISIBLE);
                        String scoreDesc = goodsDetailEntityData.getCredits();
                        integralText.setText(getString(R.string.my_integral, scoreDesc));
                        String hwScore = getResources().getString(R.string.credits);
                        // integralLearnText shows the same credits, with the number made bold by
                        // buildHighlightText.
                        integralLearnText.setText(buildHighlightText(scoreDesc, hwScore));
                    }
                    AccountEntity accountEntityData = AccountUtils.getAccountEntity(currentActivity);
                    accountEntityData.setCredits(goodsDetailEntityData.getCredits());
                    AccountUtils.setAccountEntity(currentActivity, accountEntityData);
                }
                // Runs after the credits label is set. When a unit is present, showLearningTime
                // hides integralText again and shows integralLayout, so the learning block
                // replaces the plain label.
                updateUnit(goodsDetailEntityData);
            }

            @Override
            public void onFailure(String message) {
                hideIntegral();
            }
        });
    }

    /**
     * Logs out on the server first, and local state is cleared only on success. A failure leaves
     * the user logged in and shows the server's message as a toast.
     */
    private void doLogout(final String uid) {
        progressDialog.show();
        CTMediaCloudRequest.getInstance().loginOut(uid, BaseMemberEntity.class,
                new CmsSubscriber<BaseMemberEntity>(currentActivity) {
                    @Override
                    public void onSuccess(BaseMemberEntity baseMemberData) {
                        // Rebinds the push alias, then revokes every third-party platform
                        // authorization that is still valid. The try keeps an exception there from
                        // stopping the account from being cleared.
                        PushManager.bindMemberAlias(currentActivity);
                        progressDialog.dismiss();
                        try {
                            for (Platform platform : ShareSDK.getPlatformList()) {
                                if (platform.isAuthValid()) {
                                    platform.removeAccount(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The account is cleared before refreshUserInfo so that it reads null and
                        // draws the logged-out header. onLogoutComplete then reloads the sign view
                        // and broadcasts LOGOUT.
                        AccountUtils.clearAccount(currentActivity);
                        userThumb = null;
                        refreshUserInfo();
                        onLogoutComplete();
                    }

                    @Override
                    public void onFailure(String message) {
                        progressDialog.dismiss();
                        showToast(message);
                    }
                });
    }

    /**
     * Asks for confirmation with the logout string; only the positive button goes on to doLogout.
     */
    private void confirmLogout(final String uid) {
        Dialog alertDialog = DialogUtils.getInstance(currentActivity).createAlertDialog(null,
                getString(R.string.logout), null, null, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        doLogout(uid);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Cancels any config request still running so only the latest type is acted on, then stores
     * the result and opens the link for that type. With type -1 the call is only a prefetch that
     * fills personalConfig. A failure just closes the dialog and leaves personalConfig as it was.
     */
    private void loadPersonalConfig(final int type) {
        if (configClient != null) configClient.cancelRequests();
        configClient = CTMediaCloudRequest.getInstance().requestPersonalConfig(AccountUtils.getMemberId(currentActivity), PersonalConfigEntity.class,
                new CmsSubscriber<PersonalConfigEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PersonalConfigEntity data) {
                        // The dialog is showing only when a tap started the fetch. The prefetch
                        // from refreshUserInfo never opens it, hence the isShowing check.
                        if (uploadDialog.isShowing())
                            uploadDialog.dismiss();
                        personalConfig = data;
                        if (personalConfig != null)
                            openLinkForType(type);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (uploadDialog.isShowing())
                            uploadDialog.dismiss();
                    }
                });
    }

    /**
     * Pulls fresh member data from the server and does nothing when there is no member id. A
     * response without info is ignored; otherwise the stored account is replaced and the header
     * redrawn.
     */
    private void refreshMemberInfo() {
        String uid = AccountUtils.getMemberId(currentActivity);
        if (TextUtils.isEmpty(uid))
            return;
        CTMediaCloudRequest.getInstance().getMember(uid, SocialLoginEntity.class,
                new CmsSubscriber<SocialLoginEntity>(currentActivity) {
                    @Override
                    public void onSuccess(SocialLoginEntity data) {
                        if (data == null || data.getInfo() == null)
                            return;
                        AccountUtils.setAccountEntity(currentActivity, data.getInfo());
                        refreshUserInfo();
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    /**
     * Cancels the previous auth request first. The content-audit row is shown only when the
     * response's getIs value equals 1; any other value hides it, and a failure leaves it
     * unchanged.
     */
    private void requestMemberAuth() {
        if (authRequest != null) authRequest.cancelRequests();
        authRequest = CTMediaCloudRequest.getInstance().getMemberAuth(AccountUtils.getMemberId(currentActivity), PersonalConfigEntity.class,
                new CmsSubscriber<PersonalConfigEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PersonalConfigEntity data) {
                        if (data == null) return;
                        auditLayout.setVisibility(data.getIs() == 1 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    /**
     * Returns early while the sign row is hidden, so the sign view is fetched only after
     * loadTaskInfo has made the row visible.
     */
    private void loadSignInfo() {
        if (signLayout.getVisibility() == View.GONE)
            return;
        CTMediaCloudRequest.getInstance().requestSignInfo(AccountUtils.getMemberId(currentActivity), SignInfoEntity.class,
                new CmsBackgroundSubscriber<SignInfoEntity>(currentActivity) {
                    @Override
                    public void onSuccess(SignInfoEntity data) {
                        signView.setSignInfo(data);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    /**
     * The task config decides whether the sign row and the task-center entry are shown. Visibility
     * is set before loadSignInfo is called, because that method checks it.
     */
    private void loadTaskInfo() {
        CTMediaCloudRequest.getInstance().requestTaskInfo(TaskInfoEntity.class, new CmsBackgroundSubscriber<TaskInfoEntity>(currentActivity) {
            @Override
            public void onSuccess(TaskInfoEntity data) {
                if (data == null) return;
                signLayout.setVisibility(data.getSignShow() ? View.VISIBLE : View.GONE);
                taskSignText.setVisibility(data.getTaskShow() ? View.VISIBLE : View.GONE);
                if (data.getSignShow())
                    loadSignInfo();
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Persists the account and posts a successful LOGIN event. initData registers afterLogin for
     * this event type, so the post also reaches this fragment, which redraws the header and
     * refetches member data.
     */
    private void saveAccountAndNotify(AccountEntity account) {
        AccountUtils.setAccountEntity(currentActivity, account);
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
    }

    /**
     * Hides both credit views; used when logged out or when the credits request fails.
     */
    private void hideIntegral() {
        integralText.setVisibility(View.GONE);
        integralLayout.setVisibility(View.GONE);
    }

    /**
     * 显示学习时间
     *
     * @param learningTime 毫秒
     */
    private void showLearningTime(Long learningTime) {
        int hour = 0, min = 0;
        // The input is in milliseconds, and minutes come from dividing by 1000 and then by 60.
        // Example: 7,500,000 ms gives 7500 s and 125 min; because 125 exceeds 60, this becomes 2
        // hours and 5 minutes. 3,000,000 ms gives 50 min and no hour part.
        if (learningTime > 60) {
            min = learningTime.intValue() / 1000 / 60;
        }
        if (min > 60) {
            hour = min / 60;
            min = min % 60;
        }
        // Cleared first so the append below does not add to older text when there is no hour part.
        totalLearnTimeText.setText("");
        if (hour > 0) {
            String text = String.valueOf(hour);
            String dw = getResources().getString(R.string.hour);
            totalLearnTimeText.setText(buildHighlightText(text, dw));
        }
        String text = String.valueOf(min);
        String dw = getResources().getString(R.string.minute);
        // The minute part is always appended, so a short total shows "0" followed by the minute
        // unit.
        totalLearnTimeText.append(buildHighlightText(text, dw));

        // Showing the learning block hides the plain credits label and reveals integralLayout.
        integralText.setVisibility(View.GONE);
        integralLayout.setVisibility(View.VISIBLE);
    }

    private void showBackIcon() {
        if (isFromActivity) {
            backIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the given activity and applies AnimationUtil transition 0.
     */
    private void startActivityWithAnim(Class<?> targetClass) {
        Intent toSettingAct = new Intent(currentActivity, targetClass);
        startActivity(toSettingAct);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    /**
     * Switching on goes through a full-screen confirm dialog, and tapping its root closes it with
     * no change; switching off applies at once. Either path saves the flag, resets the
     * careful-mode state in AppData, stores FONTSIZE_SCALE (1.2 on, 1 off) and posts
     * ChangeFontSizeEntity so subscribers reapply the font size.
     */
    private void switchCarefulVersion(boolean isCarefulVersion) {
        if (isCarefulVersion) {
            final Dialog dialog = new Dialog(currentActivity, R.style.full_dialog);
            View view = LayoutInflater.from(currentActivity).inflate(R.layout.layout_careful_open, null);
            TextView carefulText = view.findViewById(R.id.tv_careful);
            TextView confirmText = view.findViewById(R.id.tv_confirm);
            RelativeLayout root = view.findViewById(R.id.root);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            carefulText.setTypeface(FontUtils.getTypeface(currentActivity));
            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharePreferenceHelper.setIsCarefulVersion(currentActivity, true);
                    AppData.getInstance().resetCarefulInit();
                    XmlUtils.getInstance(currentActivity).saveKey("FONTSIZE_SCALE", 1.2f);
                    dialog.dismiss();
                    EventBus.getDefault().post(new ChangeFontSizeEntity());
                }
            });
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            SharePreferenceHelper.setIsCarefulVersion(currentActivity, false);
            AppData.getInstance().resetCarefulInit();
            XmlUtils.getInstance(currentActivity).saveKey("FONTSIZE_SCALE", 1f);
            EventBus.getDefault().post(new ChangeFontSizeEntity());
        }
    }

    @Keep
    public void afterSelectUnit(Unit unit) {
        if (unit == null) return;
        affiliationText.setText(unit.getName());
    }

    /**
     * Registered by name in initData, so it also receives the LOGIN events this fragment posts
     * itself. On success it syncs comment actions, redraws from stored and server data, then
     * resumes the screen the login started from. MYCOMMENT opens the comment list, POA_MY_CONSULT
     * and FEEDBACK open their activities, and any other type only refreshes.
     */
    @SuppressWarnings("unused")
    public void afterLogin(LoginAccountEntity entity) {
        if (entity.isSuccess) {
            CommentActions.syncOnLogin(currentActivity, new ResultCallback() {
            });
            refreshUserInfo();
            refreshMemberInfo();
            if (entity.loginType == LoginType.MYCOMMENT) { //登录成功后跳转到消息列表
                startActivity(new Intent(currentActivity, MyCommentListActivity.class));
                AnimationUtil.setActivityAnimation(currentActivity, 0);
            } else if (entity.loginType == LoginType.POA_MY_CONSULT) {
                startActivityWithAnim(POAMyConsultActivity.class);
            } else if (entity.loginType == LoginType.FEEDBACK) {
                startActivityWithAnim(FeedBackHomeActivity.class);
            }
        }
    }

    /**
     * EventBus handler for account cancellation that ignores events whose isCancel is false. It
     * repeats doLogout's local cleanup without calling the server.
     */
    public void cancelAccount(CancelAccountEntity entity) {
        if (!entity.isCancel()) return;
        integralText.setVisibility(View.GONE);
        progressDialog.dismiss();
        PushManager.bindMemberAlias(currentActivity);
        try {
            for (Platform platform : ShareSDK.getPlatformList()) {
                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AccountUtils.clearAccount(currentActivity);
        refreshUserInfo();
        onLogoutComplete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_new_my_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        xmlUtils = XmlUtils.getInstance(currentActivity);
        // Each register ties a method name to an event type; onDestroy drops all of these
        // subscriptions.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        EventBus.getDefault().register(this, "cancelAccount", CancelAccountEntity.class);
        EventBus.getDefault().register(this, "afterSelectUnit", Unit.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromActivity = bundle.getBoolean("isFromActivity", false);
        }
        isCarefulVersion = SharePreferenceHelper.getIsCarefulVersion(currentActivity);
    }

    @Override
    protected void initView(View mContentView) {
        userIcon = (ImageView) findView(R.id.my_user_icon);
        interactText = (TextView) findView(R.id.tv_interact);
        bottomPic = (ImageView) findView(R.id.bottom_pic);
        userName = (TextView) findView(R.id.my_user_name);
        taskSignText = (TextView) findView(R.id.my_task_sign);
        integralText = (TextView) findView(R.id.tv_integral);
        noLoginText = (TextView) findView(R.id.tv_no_login);
        extraInfoLayout = (LinearLayout) findView(R.id.ll_extra_info);
        gradeLayout = (LinearLayout) findView(R.id.my_grade_view);
        activityLayout = (LinearLayout) findView(R.id.ll_activity);
        focusLayout = (LinearLayout) findView(R.id.ll_focus);
        collectLayout = (LinearLayout) findView(R.id.ll_collect);
        praiseLayout = (LinearLayout) findView(R.id.ll_parise);
        commentLayout = (LinearLayout) findView(R.id.ll_comment);
        sysMsgLayout = (LinearLayout) findView(R.id.ll_sys_msg);
        pushLayout = (RelativeLayout) findView(R.id.ll_push);
        inviteLayout = (LinearLayout) findView(R.id.ll_invite);
        applyLayout = (LinearLayout) findView(R.id.ll_apply);
        mealLayout = (LinearLayout) findView(R.id.ll_meal);
        activeMsgLayout = (LinearLayout) findView(R.id.ll_active_msg);
        auditLayout = (RelativeLayout) findView(R.id.ll_audit);
        activityCenterLayout = (RelativeLayout) findView(R.id.ll_activity_center);
        mallLayout = (RelativeLayout) findView(R.id.ll_mall);
        contributionLayout = (RelativeLayout) findView(R.id.ll_contribution);
        settingLayout = (RelativeLayout) findView(R.id.ll_setting);
        themeLayout = (RelativeLayout) findView(R.id.ll_theme);
        feedbackLayout = (RelativeLayout) findView(R.id.ll_feedback);
        aboutLayout = (RelativeLayout) findView(R.id.ll_about);
        unregisterLayout = (RelativeLayout) findView(R.id.ll_unregister);
        signView = (MineSignView) findView(R.id.mine_sign_view);
        signLayout = (LinearLayout) findView(R.id.ll_sign_view);
        circleLayout = (LinearLayout) findView(R.id.ll_circle);
        configLayout = (LinearLayout) findView(R.id.ll_config);

        logoutText = (TextView) findView(R.id.tv_logout);
        backIcon = (ImageView) findView(R.id.iv_back);
        lotteryLayout = (RelativeLayout) findView(R.id.ll_lottery);

        userIcon.setOnClickListener(this);
        taskSignText.setOnClickListener(this);
        noLoginText.setOnClickListener(this);
        userName.setOnClickListener(this);
        integralText.setOnClickListener(this);
        carefulVersionText = (TextView) findView(R.id.tv_careful_version);
        carefulVersionText.setOnClickListener(this);
        carefulVersionText.setText(isCarefulVersion ? R.string.exit_careful_version : R.string.open_careful_version);
        carefulVersionText.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_90DP),
                ActivityUtils.getThemeColor(currentActivity), 0, getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_D5P)));
        carefulVersionText.setTextColor(ActivityUtils.getThemeColor(currentActivity));
        interactText.setText(isCarefulVersion ? R.string.interact : R.string.interact_msg);
        activityLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        sysMsgLayout.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        auditLayout.setOnClickListener(this);
        activityCenterLayout.setOnClickListener(this);
        mallLayout.setOnClickListener(this);
        contributionLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        unregisterLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        activeMsgLayout.setOnClickListener(this);
        lotteryLayout.setOnClickListener(this);

        bindViews();
        int unLoginBorderWidth = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_13DP);
        int unLoginFillColor = getResources().getColor(R.color.color_f5f5f5);
        int unLoginStrokeColor = getResources().getColor(R.color.color_cccccc);
        int unLoginBorderHeight = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP);
        gradeLayout.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(unLoginBorderWidth,
                unLoginStrokeColor, unLoginFillColor, unLoginBorderHeight));
        gradeLayout.setOnClickListener(this);
        gradeIcon = (ImageView) findView(R.id.my_grade_icon_view);
        gradeText = (TextView) findView(R.id.my_grade_text_view);

        // The meal-card entry follows the template setting rather than a numeric switch.
        if (!TemplateManager.isMealCardOpen(getContext())) {
            mealLayout.setVisibility(View.GONE);
            addPlaceholderView();
        } else {
            mealLayout.setOnClickListener(this);
        }

        // A false result from addBackgroundSwitch hides that entry: 10400 lottery, 10010 mall,
        // 3010 circle, 10016 invite, 12 apply, 1010 contribution. Switch 10010 also gates the
        // credits label in requestIntegral.
        if (!ActivityUtils.addBackgroundSwitch(currentActivity, 10400)) {
            //抽奖
            lotteryLayout.setVisibility(View.GONE);
        }

        if (!ActivityUtils.addBackgroundSwitch(currentActivity, 10010)) {
            mallLayout.setVisibility(View.GONE);
        }

        if (!ActivityUtils.addBackgroundSwitch(currentActivity, 3010)) {
            //圈子
            circleLayout.setVisibility(View.GONE);
        }

        if (!(ActivityUtils.addBackgroundSwitch(currentActivity, 10016))) {
            inviteLayout.setVisibility(View.GONE);
            addPlaceholderView();
        }

        if (!ActivityUtils.addBackgroundSwitch(currentActivity, 12)) {
            applyLayout.setVisibility(View.GONE);
        }

        if (!ActivityUtils.addBackgroundSwitch(currentActivity, 1010)) {
            contributionLayout.setVisibility(View.GONE);
        }

        showBackIcon();
        showBottomPic();
        // uploadDialog is created here, before any tap can show it.
        uploadDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
        // Routes permission results into permissionCallback above.
        setPermissionCallback(permissionCallback);
    }

    /**
     * Time-based name shared by the camera jpg and the crop png of one avatar change.
     */
    private long captureTime;
    /**
     * Crop output location, recomputed from captureTime on every activity result.
     */
    private Uri imageUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the resultCode check, so even a cancelled result updates imageUri.
        imageUri = Uri.fromFile(new File(FileUtlis.IMAGE_FLODER_PATH + captureTime + ".png"));
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 600:
                // The camera was started with captureTime.jpg. The crop reads that file, writes to
                // imageUri and reports back with request code 602.
                Uri uri = Uri.fromFile(new File(FileUtlis.IMAGE_FLODER_PATH + captureTime + ".jpg"));
                MediaUtils.startUCrop(this, 602, uri, imageUri, 1, 1, true);
                break;
            case 601:
                MediaUtils.startUCrop(this, 602, data.getData(), imageUri, 1, 1, true);
                break;
            case 602:
                deleteTempImage();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        boolean isLogin = AccountUtils.isLogin(currentActivity);
        switch (view.getId()) {
            case R.id.iv_back:
                currentActivity.finish();
                break;
            case R.id.my_user_icon:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                    return;
                }
                showAvatarPicker();
                break;
            case R.id.my_user_name:
            case R.id.tv_no_login:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                    return;
                }
                startActivityWithAnim(EditAccountActivity.class);
                break;
            case R.id.ll_activity:
                openLinkOrLogin(0);
                break;
            case R.id.ll_focus:
                openLinkOrLogin(1);
                break;
            case R.id.ll_collect:
                openLinkOrLogin(2);
                break;
            case R.id.ll_parise:
                openLinkOrLogin(3);
                break;
            case R.id.ll_active_msg:
                openLinkOrLogin(4);
                break;
            case R.id.ll_comment:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.DEFAULT_TYPE);
                    return;
                }
                // Unlike openLinkOrLogin, this fetch uses type -1, so the comment page opens only
                // on a later tap once personalConfig has loaded.
                if (personalConfig == null) {
                    uploadDialog.show();
                    loadPersonalConfig(-1);
                    return;
                }
                Intent link = new Intent(currentActivity, MultiCommentActivity.class);
                link.putExtra("url", personalConfig.getUrl_comment_post());
                startActivity(link);
                break;
            case R.id.ll_sys_msg:
                if (!isLogin) {
                    // This uses MYCOMMENT, so after login afterLogin opens MyCommentListActivity
                    // rather than SysMsgActivity.
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.MYCOMMENT);
                    return;
                }
                startActivityWithAnim(SysMsgActivity.class);
                break;
            case R.id.ll_invite:
                Intent inviteCode = new Intent();
                inviteCode.setClass(currentActivity, InviteActivity.class);
                startActivity(inviteCode);
                break;
            case R.id.affiliationLayout:
                startActivityWithAnim(SelectUnitActivity.class);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                break;
            case R.id.ll_apply:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                    return;
                }
                startActivityWithAnim(ActivityApplyActivity.class);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                break;
            case R.id.ll_meal:
                Intent intent = new Intent(currentActivity, LinkActivity.class);
                intent.putExtra("title", getResources().getString(R.string.my_meal_card));
                intent.putExtra("url", "http://console.portal.example/zhstapp/");
                currentActivity.startActivity(intent);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                break;
            case R.id.ll_contribution:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.CONTRIBUTE);
                    return;
                }
                startActivityWithAnim(ContributeActivity.class);
                break;
            case R.id.my_task_sign:
                startActivityWithAnim(TaskCenterActivity.class);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                break;
            case R.id.ll_push:
                startActivity(new Intent(currentActivity, FiveImportNewsActivity.class));
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                // Opening the push list marks it read and stores the opening time in seconds
                // (milliseconds divided by 1000).
                SharePreferenceHelper.setPushListReaded(currentActivity, true);
                SharePreferenceHelper.setPushListStartDate(currentActivity, System.currentTimeMillis() / 1000);
                break;
            case R.id.ll_mall:
                startActivityWithAnim(IntegarlMallActivity.class);
                break;
            case R.id.ll_lottery:
                // The lottery page is the config-provided base URL plus a fixed site query. It
                // opens in LinkActivity with appid -3, and with isShareVisi and isCountIntegarl
                // set to false.
                String cloudlotteryUrl = AppData.getInstance().getSplashStartEntity(currentActivity).getConfig().getCloudlotteryUrl();
                Intent draw = new Intent(currentActivity, LinkActivity.class);
                draw.putExtra("url", cloudlotteryUrl + "/#/?siteid=10138");
                String hw = getResources().getString(R.string.prize_draw_title);
                draw.putExtra("title", hw);
                draw.putExtra("appid", -3);
                draw.putExtra("isShareVisi", false);
                draw.putExtra("isCountIntegarl", false);
                startActivity(draw);
                break;
            case R.id.ll_setting:
                startActivityWithAnim(NewSettingActivity.class);
                break;
            case R.id.ll_theme:
                Intent toThemeSettingAct = new Intent(currentActivity, ThemeSettingActivity.class);
                startActivity(toThemeSettingAct);
                break;
            case R.id.ll_feedback:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.FEEDBACK);
                    return;
                }
                startActivityWithAnim(FeedBackHomeActivity.class);
                break;
            case R.id.ll_audit:
                openLinkOrLogin(5);
                break;
            case R.id.ll_about:
                startActivityWithAnim(AboutActivity.class);
                break;
            case R.id.ll_unregister:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                    return;
                }
                Intent intentToCancelAccount = new Intent(currentActivity, UserAgreementPrivacyActivity.class);
                // The "title" extra is the integer 3, not a string.
                intentToCancelAccount.putExtra("title", 3);
                startActivity(intentToCancelAccount);
                break;
            case R.id.tv_logout:
                confirmLogout(AccountUtils.getMemberId(currentActivity));
                break;
            case R.id.my_grade_view:
                startActivityWithAnim(MyGradeActivity.class);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                break;
            case R.id.tv_careful_version:
                // Requests the opposite of the flag read in initData.
                switchCarefulVersion(!isCarefulVersion);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops all EventBus subscriptions so posts made after destroy no longer reach this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and tab re-selection share one refresh path.
        onTabResumeFragment();
    }

    @Override
    public void onTabResumeFragment() {
        // Also called directly when the tab is shown again, so it guards against a missing
        // activity. Credits are fetched only when logged in; task info is fetched on every call.
        if (currentActivity == null) return;
        if (!AccountUtils.isLogin(currentActivity)) {
            hideIntegral();
        } else {
            requestIntegral();
        }
        loadPushListReaded();
        loadTaskInfo();
    }

    protected void onLogoutComplete() {
        // Shared tail of doLogout and cancelAccount. It reloads the sign view, which is skipped
        // while hidden, and posts LOGOUT so other subscribers update.
        loadSignInfo();
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGOUT, true));
    }

    @Override
    protected void afterViewInit() {
        // Runs after the views are bound. It fills the header, refetches member data, creates
        // progressDialog and sets theme-row visibility from the splash config.
        refreshUserInfo();
        refreshMemberInfo();
        progressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
        List<ThemeStyleEntity> themeStyleEntities = AppData.getInstance().getSplashStartEntity(currentActivity).getConfig().getGlobal().getThemestylelist();
        // Example: styles with is_sync 0, 1, 0 stop the loop at the second entry with isSync true.
        // An empty or missing list sets it false and hides the theme row.
        if (themeStyleEntities == null || themeStyleEntities.size() == 0) {
            isSync = false;
        } else {
            int size = themeStyleEntities.size();
            for (int i = 0; i < size; i++) {
                ThemeStyleEntity themeStyleEntity = themeStyleEntities.get(i);
                int isSyncEntity = themeStyleEntity.getIs_sync();
                if (isSyncEntity == 1) {
                    isSync = true;
                    break;
                }
            }
        }
        themeLayout.setVisibility(isSync ? View.VISIBLE : View.GONE);
    }
}
