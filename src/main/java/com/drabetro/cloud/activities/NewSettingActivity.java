/*
 * Settings screen that shows the combined size of the app's cache folders and clears them on
 * request. It links to the account, text size, playback and default-home screens, and mirrors four
 * runtime permissions into switches. Cache work runs on background threads that store the total in
 * cacheSize and post to a Handler made in afterViewInit, which updates the size label on the main
 * thread. clientsList, loaded in initData, decides whether initView shows the default-home row and
 * which client name onResume displays. The permission switches are refreshed on every onResume, so
 * they reflect changes made in system settings.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.ClientsInfoEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ClearDataUtils;
import com.cmstopcloud.librarys.utils.DialogUtils;

import java.io.File;
import java.util.List;

public class NewSettingActivity extends BaseActivity {
    private TitleView titleView;

    private RelativeLayout accountLayout;
    private RelativeLayout textSizeLayout;
    private RelativeLayout playSettingLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout defaultHomeLayout;

    private TextView cacheSizeText;
    private TextView accountRightText;
    private TextView textSizeRightText;
    private TextView playRightText;
    private TextView defaultHomeText;

    private Handler handler;
    private Dialog progressDialog;
    /**
     * Shared between the worker threads and the handler; if measuring a folder throws, the
     * previous value stays and is shown again.
     */
    private long cacheSize;

    /**
     * Needs at least two entries for the default-home row to appear and be filled in.
     */
    private List<ClientsInfoEntity.Clients.ClientDataEntity> clientsList;
    private Switch locationSwitch;
    private Switch cameraSwitch;
    private Switch microSwitch;
    private Switch fileSwitch;
    private RelativeLayout locationLayout;
    private RelativeLayout cameraLayout;
    private RelativeLayout microLayout;
    private RelativeLayout fileLayout;

    /**
     * The isShowing check stops a second tap from starting another clear while one is still
     * running; if afterViewInit has not yet created the dialog, nothing happens. After deleting
     * the external cache, the cacheDir contents and both image loaders' disk and memory caches, it
     * measures the three folders again and reports the remaining total.
     */
    private void clearCache() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();

            new Thread() {
                @Override
                public void run() {
                    ClearDataUtils.clearExternalCache(NewSettingActivity.this);
                    ClearDataUtils.deleteFolderFile(getCacheDir().getPath(), false);
                    imageLoader.clearDiskCache();
                    imageLoader.clearMemoryCache();
                    ImageLoader2.getInstance(NewSettingActivity.this).clearDiskCache();
                    ImageLoader2.getInstance(NewSettingActivity.this).clearMemoryCache();

                    File internal = getCacheDir();
                    File uil = imageLoader.getDiskCache().getDirectory();
                    File fresco = ImageLoader2.getInstance(NewSettingActivity.this).getDiskCacheDir();
                    try {
                        long internalSize = ClearDataUtils.getFolderSize(internal);
                        long uilSize = ClearDataUtils.getFolderSize(uil);
                        long frescoSize = ClearDataUtils.getFolderSize(fresco);
                        // Summed after clearing, so the label shows what is left rather than a
                        // forced zero; for example 0 + 4096 + 0 bytes displays the 4096 bytes that
                        // remained.
                        cacheSize = internalSize + uilSize + frescoSize;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new Message has what 0, so the handler treats this as the cleared case and
                    // reads the size from obj; arg1 is not read there.
                    Message m = new Message();
                    m.obj = cacheSize;
                    m.arg1 = 0;
                    handler.sendMessage(m);
                }
            }.start();
        }
    }

    /**
     * Runs once at startup to fill the label. It posts what 1, which makes the handler read the
     * cacheSize field instead of a message payload. The message is sent even if measuring failed.
     */
    private void calculateCacheSize() {
        new Thread(() -> {
            try {
                File internal = getCacheDir();
                File images = imageLoader.getDiskCache().getDirectory();
                File fresco = ImageLoader2.getInstance(this).getDiskCacheDir();

                try {
                    long internalSize = ClearDataUtils.getFolderSize(internal);
                    long imageSize = ClearDataUtils.getFolderSize(images);
                    long freescoSize = ClearDataUtils.getFolderSize(fresco);
                    cacheSize = internalSize + imageSize + freescoSize;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }).start();
    }

    @Override
    protected void afterViewInit() {
        titleView.setTitle(R.string.setting);

        // Created before calculateCacheSize runs and before any click can reach clearCache, since
        // both worker threads post to it. handleMessage runs on the main thread, where the
        // TextView may be updated.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // 0: cache cleared, 1: cache size calculated
                switch (msg.what) {
                    case 0:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The worker stores a long in obj, which is boxed to Long, so this cast
                        // unboxes it.
                        long size = (Long) msg.obj;
                        cacheSizeText.setText(ClearDataUtils.getFormatSizeMB(size));
                        break;
                    case 1:
                        cacheSizeText.setText(ClearDataUtils.getFormatSizeMB(cacheSize));
                        break;
                }
            }
        };
        //初始化等待窗口
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        //计算缓存的大小
        calculateCacheSize();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //获取频道数据
        clientsList = AppData.getInstance().getClientsList();
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.titleView);
        accountLayout = (RelativeLayout) findView(R.id.ll_account_setting);
        textSizeLayout = (RelativeLayout) findView(R.id.ll_textsize);
        playSettingLayout = (RelativeLayout) findView(R.id.ll_play_setting);
        clearCacheLayout = (RelativeLayout) findView(R.id.ll_clear_cache);
        defaultHomeLayout = (RelativeLayout) findView(R.id.ll_default_home);

        cacheSizeText = (TextView) findView(R.id.my_cleancache_size);
        accountRightText = (TextView) findView(R.id.tv_account_right);
        textSizeRightText = (TextView) findView(R.id.tv_textsize_right);
        playRightText = (TextView) findView(R.id.tv_play_right);
        defaultHomeText = (TextView) findView(R.id.tv_default_home);

        //权限管理
        locationSwitch = (Switch) findView(R.id.switch_location);
        cameraSwitch = (Switch) findView(R.id.switch_camera);
        microSwitch = (Switch) findView(R.id.switch_micro);
        fileSwitch = (Switch) findView(R.id.switch_file);
        locationLayout = (RelativeLayout) findView(R.id.rela_location);
        cameraLayout = (RelativeLayout) findView(R.id.rela_camera);
        microLayout = (RelativeLayout) findView(R.id.rela_micro);
        fileLayout = (RelativeLayout) findView(R.id.rela_file);

        // With fewer than two clients there is nothing to choose between, so the row is hidden;
        // clientsList must already be set by initData for this check.
        if (clientsList == null || clientsList.size() < 2) {
            defaultHomeLayout.setVisibility(View.GONE);
        }

        // The activity itself handles all these rows in onClick.
        accountLayout.setOnClickListener(this);
        textSizeLayout.setOnClickListener(this);
        playSettingLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        defaultHomeLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        microLayout.setOnClickListener(this);
        fileLayout.setOnClickListener(this);

        BgTool.setTextColorAndIcon(this, accountRightText, R.string.text_icon_scroll_right);
        BgTool.setTextColorAndIcon(this, textSizeRightText, R.string.text_icon_scroll_right);
        BgTool.setTextColorAndIcon(this, playRightText, R.string.text_icon_scroll_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_account_setting:
                // Guests are sent to login first; only logged-in users reach the account editor.
                if (!ActivityUtils.isLogin(this)) {
                    ActivityUtils.startLoginActivity(this, LoginType.LOGIN);
                } else {
                    startActi(EditAccountActivity.class);
                }
                break;

            case R.id.ll_textsize:
                startActi(TextSizeActivity.class);
                break;

            case R.id.ll_clear_cache:
                clearCache();
                break;

            case R.id.ll_play_setting:
                startActi(PlaySettingActivity.class);
                break;

            case R.id.ll_default_home:
                startActi(HomeMenuShowSelectActivity.class);
                break;

            // The switches only display state; tapping any of the four rows hands off to
            // ActivityUtils.startApplicationMannager instead of requesting a permission here.
            case R.id.rela_location:
            case R.id.rela_camera:
            case R.id.rela_micro:
            case R.id.rela_file:
                ActivityUtils.startApplicationMannager(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //切换首页
        if (clientsList != null && clientsList.size() >= 2) {
            int defaultHomeId = SharePreferenceHelper.getCurrentHomeShowMenu(this);
            for (int i = 0; i < clientsList.size(); i++) {
                ClientsInfoEntity.Clients.ClientDataEntity clientDataEntity = clientsList.get(i);
                if (defaultHomeId == clientDataEntity.getId()) {
                    defaultHomeText.setText(clientDataEntity.getName());
                }
            }
        }
        //查看权限
        int isAllow = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION); //位置
        int isAllow1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA); //相机
        int isAllow2 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO); //麦克风
        int isAllow3 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE); //文件
        // Each switch is checked exactly when checkSelfPermission returns PERMISSION_GRANTED, so
        // revoking a permission in system settings unchecks it on return.
        if (isAllow == PackageManager.PERMISSION_GRANTED) {
            locationSwitch.setChecked(true);
        } else {
            locationSwitch.setChecked(false);
        }
        if (isAllow1 == PackageManager.PERMISSION_GRANTED) {
            cameraSwitch.setChecked(true);
        } else {
            cameraSwitch.setChecked(false);
        }
        if (isAllow2 == PackageManager.PERMISSION_GRANTED) {
            microSwitch.setChecked(true);
        } else {
            microSwitch.setChecked(false);
        }
        if (isAllow3 == PackageManager.PERMISSION_GRANTED) {
            fileSwitch.setChecked(true);
        } else {
            fileSwitch.setChecked(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_setting;
    }

}
