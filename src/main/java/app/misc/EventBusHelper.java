/*
 * Sets the activity's status bar colour, icon shade and whether content is laid out under the bar,
 * all in setStatusBarColor; every other public setter delegates to it, either directly or through
 * init with fitSystemWindow false. The window flags are set fresh on each call. getStatusBarHeight
 * gives the pixel height that a page laid out under a transparent bar must leave itself.
 */
package app.misc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：颜色、图标深浅、内容是否延伸到状态栏下面。
 * color 为 0（透明）时内容延伸到状态栏下面，页面自己留出 {@link #getStatusBarHeight(Context)}。
 */
public class EventBusHelper {

    /**
     * @param color    状态栏颜色，0 为透明，-1 为白色
     * @param darkIcon true 时状态栏图标和文字为深色（用于浅色状态栏）
     */
    public static void init(Activity activity, int color, boolean darkIcon) {
        // Passing false means a transparent colour always lets the content extend under the status
        // bar.
        setStatusBarColor(activity, color, darkIcon, false);
    }

    /**
     * @param fitSystemWindow 透明状态栏时仍让内容让出状态栏的高度
     */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcon, boolean fitSystemWindow) {
        Window window = activity.getWindow();
        // setStatusBarColor has no visible effect while the translucent-status flag is set, so the
        // flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (color == Color.TRANSPARENT && !fitSystemWindow) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkIcon && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // setSystemUiVisibility replaces the whole flag set, so any system UI flags set earlier on
        // this decor view are dropped on each call.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system dimen is not found, and the method then returns
        // 0 instead of throwing.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    // ---- 调用处使用的其他名字 ----

    /** 全屏页：透明状态栏，浅色图标 */
    public static void register(Activity activity) {
        // darkIcon is false, so the status bar icons stay light, and the content is laid out under
        // the bar.
        init(activity, Color.TRANSPARENT, false);
    }

    /**
     * setup, configure and post all behave the same as init.
     */
    public static void setup(Activity activity, int color, boolean darkIcon) {
        init(activity, color, darkIcon);
    }

    public static void configure(Activity activity, int color, boolean darkIcon) {
        init(activity, color, darkIcon);
    }

    public static void post(Activity activity, int color, boolean darkIcon) {
        init(activity, color, darkIcon);
    }

    public static void initStatusBar(Activity activity, int color, boolean darkIcon, boolean fitSystemWindow) {
        setStatusBarColor(activity, color, darkIcon, fitSystemWindow);
    }
}
