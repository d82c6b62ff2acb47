/*
 * Base for the app's fragments: fixes the order of set-up hooks and turns hide/show and pager
 * visibility changes into onFragmentPause and onFragmentResume. onAttach or onCreate records the
 * host activity, and onCreate calls initData before any view exists. onCreateView inflates
 * getLayoutId into currentView, then onViewCreated runs initView and afterViewInit. checkPerms
 * requests permissions, and onRequestPermissionsResult reports the denied ones to the registered
 * PermissionCallback.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.fragments.PostFragment;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 基类：创建时 initData，视图创建后 initView、afterViewInit；
 * 提供所在 Activity（currentActivity）、查找控件、权限申请、Tab 切换与可见性回调
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * 请求权限码
     */
    protected static final int ASK_FOR_PERMISSION = 100;
    /**
     * Taken from the runtime class, so each subclass gets its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Activity currentActivity;
    protected View currentView;
    protected ImageLoader imageLoader;
    /**
     * 页面内链接切换菜单时的回调
     */
    protected PostFragment.MenuSelectListener changeViewByLink;
    /**
     * 列表滚动回调，由含列表的子类在滚动时调用
     */
    protected OnRecyclerViewScrollListener onRecyclerScrollListener;
    private PermissionCallback permissionCallback;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept only when the context is an Activity; otherwise onCreate falls back to getActivity.
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (currentActivity == null) {
            currentActivity = getActivity();
        }
        imageLoader = ImageLoader.getInstance();
        // Runs before onCreateView, so subclasses must not touch views or currentView here.
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        currentView = inflater.inflate(getLayoutId(), container, false);
        return currentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // afterViewInit comes after initView, so it can rely on views already being bound.
        afterViewInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires for show and hide transactions: hidden true pauses and false resumes.
        if (hidden) {
            onFragmentPause();
        } else {
            onFragmentResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; such calls are ignored, and neither pause
        // nor resume is sent.
        if (currentView == null) {
            return;
        }
        if (isVisibleToUser) {
            onFragmentResume();
        } else {
            onFragmentPause();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();

    public <T extends View> T findView(int id) {
        // Unchecked cast to the type the caller expects: a wrong type fails with
        // ClassCastException at the call site, and a call before onCreateView fails because
        // currentView is null.
        return (T) currentView.findViewById(id);
    }

    /**
     * 作为 Tab 页时的标题
     */
    public String getPageTitle() {
        return "";
    }

    /**
     * 所在 Tab 被切走
     */
    public void onTabPauseFragment() {
    }

    /**
     * 所在 Tab 被切回
     */
    public void onTabResumeFragment() {
    }

    /**
     * 页面不可见（隐藏或在 ViewPager 中被划走）
     */
    public void onFragmentPause() {
    }

    /**
     * 页面重新可见
     */
    public void onFragmentResume() {
    }

    /**
     * 重新加载数据，子类按需实现
     */
    public void reloadData() {
    }

    /**
     * 重新加载网页，网页类子类实现
     */
    public void reloadWebView() {
    }

    public void setChangeViewByLink(PostFragment.MenuSelectListener changeViewByLink) {
        this.changeViewByLink = changeViewByLink;
    }

    public void setOnRecyclerScrollListener(OnRecyclerViewScrollListener onRecyclerScrollListener) {
        this.onRecyclerScrollListener = onRecyclerScrollListener;
    }

    /**
     * 取消请求
     */
    protected void cancelApiRequest(OpenCmsClient openCmsClient) {
        if (openCmsClient != null) {
            openCmsClient.cancelRequests();
        }
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /**
     * 检测权限，有未同意的权限时发起申请并返回 false
     */
    protected boolean checkPerms(String[] perms) {
        // Before Android 6.0, permissions are granted at install time, so no request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> noPerm = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(currentActivity, perm) != PackageManager.PERMISSION_GRANTED) {
                noPerm.add(perm);
            }
        }
        if (noPerm.size() > 0) {
            // The whole array is requested, not only the missing entries, so the result covers
            // every permission passed in; it arrives later in onRequestPermissionsResult.
            requestPermissions(perms, ASK_FOR_PERMISSION);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for the code used by checkPerms are handled.
        if (requestCode != ASK_FOR_PERMISSION) {
            return;
        }
        List<String> noPerm = new ArrayList<>();
        // grantResults and permissions are parallel arrays; each denied index adds its permission
        // name.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                noPerm.add(permissions[i]);
            }
        }
        // The callback also runs when the list is empty, which means everything was granted.
        if (permissionCallback != null) {
            permissionCallback.noPermission(noPerm);
        }
    }

    public interface PermissionCallback {
        void noPermission(List<String> noPerms);
    }

    public interface OnRecyclerViewScrollListener {
        void onScrollStateChanged(int newState);

        void onScrolled(int dx, int dy);
    }

    protected void showToast(String msg) {
        ToastUtils.show(currentActivity, msg);
    }

    protected void showToast(int msg) {
        // getString needs the fragment to be attached.
        ToastUtils.show(currentActivity, getString(msg));
    }
}
