/*
 * Base for the app's screens: onCreate hides the title bar, registers the activity with
 * AppManager, sets the subclass layout and a gesture detector, then, if checkPerm allows, runs
 * startNormalWork. startNormalWork applies the saved language and calls initData, initView and
 * afterViewInit in that order. The back key and a wide horizontal fling both close the screen
 * through finishActi, which removes it via AppManager and plays an exit animation. Permission
 * helpers request missing permissions under one request code and report denials to a registered
 * PermissionCallback.
 */
package com.drabetro.cloud.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.drabetro.ctmediacloud.OpenCmsClient;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppManager;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.player.IjkVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity基类，初始化资源加载对象等
 *
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, View.OnTouchListener,
        GestureDetector.OnGestureListener {
    protected static final String TAG = "BaseActivity";
    protected ImageLoader imageLoader;
    /**
     * 夜间模式
     */
    protected boolean mNightOrDay = false;
    protected Handler doubleHandler = new Handler();
    protected boolean boolDoubleClick = true;
    protected Activity activity;
    protected Bundle savedInstanceState;
    protected GestureDetector gestureDetector;
    /**
     * 页面的任务 id（网页可按 id 关闭页面）
     */
    private final String activityTaskId = String.valueOf(System.identityHashCode(this));

    /**
     * 请求权限码
     */
    protected static final int ASK_FOR_PERMISSION = 100;
    /**
     * Language codes read by switchLang. Any other stored value, including the default 1000,
     * leaves the locale unchanged.
     */
    private static final int CHINESE = 0;
    private static final int KOREAN = 1;

    /**
     * 相机
     */
    protected static final String CAMERA_PERM = Manifest.permission.CAMERA;
    /**
     * 存储空间
     */
    protected static final String STORAGE_PERM = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * 录音
     */
    protected static final String RECORD_PERM = Manifest.permission.RECORD_AUDIO;
    /**
     * 手机设备信息
     */
    protected static final String DEVICE_PERM = Manifest.permission.READ_PHONE_STATE;

    /**
     * 定位权限
     */
    protected static final String LOCATION_PERM = Manifest.permission.ACCESS_FINE_LOCATION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 将该acitivity添加到activity堆栈
        AppManager.getAppManager().addActivity(this);
        setWindowFlag();
        // Subclasses supply the layout here, before any of their init hooks run.
        setContentView(getLayoutId());
        imageLoader = ImageLoader.getInstance();
        gestureDetector = new GestureDetector(this, this);
        activity = this;
        this.savedInstanceState = savedInstanceState;
        // The base checkPerm always returns true. Nothing in this class calls startNormalWork
        // later, so an override that returns false has to start it itself.
        if (checkPerm()) {
            startNormalWork();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs after the framework teardown and drops this instance from AppManager's stack.
        super.onDestroy();
        // 结束Activity &从栈中移除该Activity
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Views that register this activity as their touch listener feed the detector, which calls
        // back into onFling below.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The video player gets the back key first, and if it consumes it, nothing else happens.
        // Otherwise the screen is finished with animation type 1 and the event still goes on to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (IjkVideoPlayerManager.getInstance().onBackKeyPressed()) {
                return true;
            }
            finishActi(this, 1);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Either event can be null, and then no swipe is judged.
        if (e1 == null || e2 == null)
            return false;
        int diffX = (int) (e2.getX() - e1.getX());
        int diffY = (int) (e2.getY() - e1.getY());
        // Absolute values make left and right swipes both close the screen. For example, velocityX
        // 1500, velocityY 300, diffX -350, diffY 100 gives 350 - 100 = 250 > 200, so the screen
        // finishes. A drift of only 150 more horizontal than vertical does not.
        if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 0 && Math.abs(diffX) - Math.abs(diffY) > 200) {
            finishActi(this, 1);
            AnimationUtil.setActivityAnimation(this, 1);
        }
        // Always false, so the fling is never reported as consumed.
        return false;
    }

    /**
     * Built once from System.identityHashCode when the instance is constructed, so it stays fixed
     * for this activity's lifetime.
     */
    public String getActivityTaskId() {
        return activityTaskId;
    }

    /**
     * T is inferred from the caller's target type. A view of another class fails with
     * ClassCastException at the assignment, not here.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected abstract void initView();

    protected abstract void afterViewInit();

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 取消请求数据
     *
     * @param openCmsClient
     */
    protected void cancelApiRequest(OpenCmsClient openCmsClient) {
        // A null client is ignored, so this can be called before any request was made.
        if (openCmsClient != null)
            openCmsClient.cancelRequests();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Returning false without calling super keeps volume and menu keys from reaching views or
        // this activity's onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    protected void startActi(Class<?> cla) {
        startActi(null, cla);
    }

    /**
     * Extras are optional, and null starts the activity with a bare intent.
     */
    protected void startActi(Bundle extras, Class<?> cla) {
        Intent intent = new Intent(this, cla);
        if (null != extras)
            intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * A type of -1 finishes without an animation. Any other value is passed to AnimationUtil.
     */
    protected void finishActi(Activity activity, int type) {
        AppManager.getAppManager().finishActivity(activity);
        if (-1 != type)
            AnimationUtil.setActivityAnimation(this, type);
    }

    protected void finishAllActi() {
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * Hook called in onCreate before setContentView, so subclasses can set window flags while that
     * is still allowed.
     */
    protected void setWindowFlag() {

    }

    protected void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    protected void showToast(int msg) {
        ToastUtils.show(this, getString(msg));
    }

    /**
     * 打开软键盘
     */
    protected void openKeyBoard() {
        // toggleSoftInput flips the keyboard: it shows it when hidden and hides it when shown.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 将软键盘隐藏
     */
    protected void closeKeyboard() {
        try {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            // The keyboard is hidden only when softInputMode is 0. With any other soft input mode
            // set, this method does nothing.
            boolean isHide = (lp.softInputMode == 0);
            if (isHide) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // If no view has focus, getCurrentFocus returns null. The resulting
                // NullPointerException is caught below, making the call a no-op.
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * 取消某个API请求
     *
     * @param context
     * @param apiRequest
     */
    protected void cancleApiRequest(Context context, com.loopj.android.http.AsyncHttpClient apiRequest) {
        // Passing true allows requests already running to be interrupted.
        if (apiRequest != null)
            apiRequest.cancelRequests(context, true);
    }

    protected void switchLang() {
        // Defaults to 1000 when nothing is stored, which matches neither code, so the current
        // locale stays.
        int language = XmlUtils.getInstance(this).getKeyIntValue("language", 1000);
        Resources resources = this.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        //韩语
        if (language == KOREAN)
            configuration.locale = Locale.KOREA;
        //中文
        if (language == CHINESE)
            configuration.locale = Locale.CHINESE;
        // The Configuration object from getResources is changed in place and then pushed back
        // through updateConfiguration.
        resources.updateConfiguration(configuration, dm);
    }

    protected boolean checkPerm() {
        return true;
    }

    /**
     * 检测权限是否同意
     */
    protected boolean checkPerms(String[] perms) {
        // Below Android 6.0, permissions are granted at install, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> noPerm = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            String perm = perms[i];
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                noPerm.add(perm);
            }
        }
        if (noPerm.size() > 0) {
            // The whole perms array is requested, not only the missing entries. The answer arrives
            // in onRequestPermissionsResult under ASK_FOR_PERMISSION.
            androidx.core.app.ActivityCompat.requestPermissions(this, perms, ASK_FOR_PERMISSION);
            return false;
        }
        return true;
    }

    private PermissionCallback permissionCallback;

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public interface PermissionCallback {
        void noPermission(List<String> noPerms);
    }

    /**
     * 获取未同意权限
     */
    protected List<String> getDeniedPerms(String[] perms, boolean noAlways) {
        // Null or empty input returns null, while other input returns a list that may be empty, so
        // callers must handle both.
        if (perms == null || perms.length == 0) return null;
        List<String> noPerm = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            String perm = perms[i];
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                // With noAlways true, every ungranted permission is listed. With false, only those
                // where a rationale should be shown are listed, plus storage, which is always
                // listed when not granted.
                if (noAlways)
                    noPerm.add(perm);
                else {
                    if (STORAGE_PERM.equals(perm) || androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, perm))
                        noPerm.add(perm);
                }
            }
        }
        return noPerm;
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for other request codes are ignored here.
        if (requestCode == ASK_FOR_PERMISSION) {
            List<String> noPerm = new ArrayList<>();
            for (int index = 0; index < grantResults.length; index++) {
                int result = grantResults[index];
                // Any result other than 0 (PERMISSION_GRANTED) counts as denied.
                if (result != 0)
                    noPerm.add(permissions[index]);
            }
            // The callback receives the list even when it is empty, and results are dropped if no
            // callback is set.
            if (permissionCallback != null)
                permissionCallback.noPermission(noPerm);
        }
    }

    protected void startNormalWork() {
        // The language is applied before data and views load, so resources fetched in the init
        // hooks use it. Because initData runs before initView, views are not yet bound during
        // initData.
        switchLang();
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }
}
