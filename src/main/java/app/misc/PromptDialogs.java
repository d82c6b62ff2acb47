/*
 * Builds the app's modal prompts (push permission, rating, theme picker and update) and shows them
 * one at a time through a shared static queue. Each show method configures a Dialog, appends it to
 * dialogQueue and calls showNextDialog. showNextDialog shows the head of the queue and installs a
 * dismiss listener that removes that head and recurses, so dialogs appear strictly in the order
 * they were queued. When a dismissal empties the queue, the registered OnQueueEmptyListener fires
 * once and is cleared, unless a theme was picked in the theme dialog. The listener must therefore
 * be set before the last queued dialog is dismissed.
 */
package app.misc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.cjy.changeareas.AreaChangeChecker;
import com.drabetro.cloud.entities.ThemeStyleEntity;
import com.drabetro.cloud.entities.UpdateAppEntity;
import com.drabetro.cloud.utils.PushSettingUtils;
import com.drabetro.cloud.widget.pager.ViewPagerTransformer;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.UpdateApkManager;

import app.adapter.BannerPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PromptDialogs {
    /**
     * Index 0 is the dialog currently on screen. An entry leaves the list only when the dismiss
     * listener set in showNextDialog runs for it.
     */
    public static List<Dialog> dialogQueue = new ArrayList<>();
    /**
     * One-shot callback: showNextDialog nulls it after it fires, so a later queue needs a fresh
     * setQueueListener call.
     */
    private static OnQueueEmptyListener queueListener;
    /**
     * Set to true when a theme is picked, and nothing in this class resets it. From then on,
     * empty-queue callbacks are skipped.
     */
    private static boolean themeSelected;

    private static void openAppMarket(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.no_app_market, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void setQueueListener(OnQueueEmptyListener listener) {
        queueListener = listener;
    }

    // Shows the queued dialogs one after another; each dismissal shows the next one.
    private static void showNextDialog() {
        // Reached after the last dismissal removes the final entry, since every caller adds a
        // dialog first.
        if (dialogQueue.size() == 0) {
            if (!themeSelected && queueListener != null) {
                queueListener.onQueueEmpty();
                queueListener = null;
            }
            return;
        }
        // Each show method calls this again even while the head is already showing. In that case
        // the head just gets a fresh dismiss listener and a repeated show(), so newly added
        // entries wait their turn behind it.
        Dialog dialog = dialogQueue.get(0);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Removing before recursing makes the next entry the new head, or leaves the list
                // empty so the callback branch runs.
                dialogQueue.remove(dialog);
                showNextDialog();
            }
        });
        dialog.show();
    }

    /**
     * Queues a non-cancelable, centered card 245dp wide with 6dp rounded white corners. Ignore
     * only dismisses. Turn-on dismisses first, so the queue advances, and then opens the push
     * settings screen.
     */
    public static void showPushPermissionDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_turn_on_push_layout_new, null);
        contentView.setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_6DP), Color.WHITE));
        dialog.setContentView(contentView);
        // With both cancel paths off, only the buttons can dismiss the dialog, and that is what
        // advances the queue.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The params are read after setContentView has attached the view. The width is then fixed
        // while the height wraps the content.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_245DP);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);

        contentView.findViewById(R.id.btn_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView turnOnBtn = contentView.findViewById(R.id.btn_turn_on);
        turnOnBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        turnOnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PushSettingUtils.openPushSetting(context);
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // A transparent window background lets the rounded white drawable on contentView show its
        // corners.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);

        dialogQueue.add(dialog);
        showNextDialog();
    }

    /**
     * Uses the same card layout as the push prompt. Both rating buttons record the rate time and
     * version code through SharePreferenceHelper and then open the store listing. Ignore records
     * without opening the store, and close only dismisses without recording anything.
     */
    public static void showRatingDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rating_layout, null);
        contentView.setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_6DP), Color.WHITE));
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_245DP);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);

        contentView.findViewById(R.id.btn_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SharePreferenceHelper.setLastRateTimeAndVersionCode(context);
            }
        });
        contentView.findViewById(R.id.btn_good_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SharePreferenceHelper.setLastRateTimeAndVersionCode(context);
                openAppMarket(context);
            }
        });

        contentView.findViewById(R.id.btn_bad_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SharePreferenceHelper.setLastRateTimeAndVersionCode(context);
                openAppMarket(context);
            }
        });
        TextView closeBtn = contentView.findViewById(R.id.btn_close);
        BgTool.setTextColorAndIcon(context, closeBtn, R.string.text_icon_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);

        dialogQueue.add(dialog);
        showNextDialog();
    }

    /**
     * Shows a full-screen pager with one inflated page per theme entry, and the close icon only
     * dismisses. Tapping a page selects that theme.
     */
    public static void showThemeDialog(final Context context, final List<ThemeStyleEntity> themeStyle) {
        final Dialog dialog = new Dialog(context, R.style.full_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_theme_setting, null);
        dialog.setContentView(contentView);
        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.vp_themes);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        List<View> views = new ArrayList<>();
        // views and themeStyle share indices, so the adapter's click position indexes straight
        // back into themeStyle.
        for (int i = 0; i < themeStyle.size(); i++) {
            views.add(LayoutInflater.from(context).inflate(R.layout.item_theme_vp, null));
        }
        BannerPagerAdapter adapter = new BannerPagerAdapter(themeStyle, context, views);
        adapter.setOnThemeClickListener(new BannerPagerAdapter.OnThemeClickListener() {

            @Override
            public void onItemClick(int position) {
                ThemeStyleEntity themeStyleEntity = themeStyle.get(position);
                // Set before dismiss so that, when the dismiss listener drains the queue, the
                // empty-queue callback is skipped in favour of the theme download.
                themeSelected = true;
                dialog.dismiss();
                AppData.getInstance().downloadThemeRes(context, themeStyleEntity);
            }
        });
        // Keeps up to two pages on each side of the current one attached, so neighbouring pages
        // stay rendered for the margin and transformer.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP));
        viewPager.setPageTransformer(false, new ViewPagerTransformer());
        viewPager.setAdapter(adapter);

        dialogQueue.add(dialog);
        showNextDialog();
    }

    /**
     * Returns true when an update dialog is queued or a forced download has started, and false
     * when nothing applies. The checks run in order: a live activity,
     * AreaChangeChecker.isAreaChanged(), and an update entity being present.
     */
    public static boolean showUpdateDialog(final Activity activity) {
        if (activity == null || activity.isFinishing() || !AreaChangeChecker.isAreaChanged()) {
            return false;
        }
        UpdateAppEntity updateAppEntity = AppData.getInstance().getUpdateAppEntity(activity);
        if (updateAppEntity == null) {
            return false;
        }
        // Versions are compared as digits with the dots removed, e.g. "1.1.24" becomes 1124 and
        // "2.0.1" becomes 201. A value that is not numeric once the dots are stripped throws
        // NumberFormatException.
        final int minVersionCode = Integer.valueOf(updateAppEntity.getMinversion().replace(".", ""));
        final int updateVersionCode = Integer.valueOf(updateAppEntity.getAppversion().replace(".", ""));
        // 1124 is the version code of this build
        if (1124 < minVersionCode) {
            // Below the minimum version, the download starts immediately with no dialog. True is
            // returned even when no download URL is set.
            if (!TextUtils.isEmpty(updateAppEntity.getDownload())) {
                new UpdateApkManager(activity, updateAppEntity.getDownload()).startUpadateApk();
            }
            return true;
        }
        // This build is already at or past the advertised version, so there is nothing to prompt.
        if (1124 >= updateVersionCode) {
            return false;
        }
        int ignoredVersionCode = SharePreferenceHelper.getLastIgnoreUpdateVersionCode(activity);
        // A non-forced update that the user ignored for this exact version stays silent. A newer
        // version, or force == 1, prompts again.
        if (updateAppEntity.getForce() != 1 && updateVersionCode == ignoredVersionCode) {
            return false;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update_layout, null);
        contentView.setBackground(ShapeUtils.createRectangleGradientDrawable(activity.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_6DP), Color.WHITE));
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = activity.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_280DP);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);

        final TextView ignoreButton = (TextView) contentView.findViewById(R.id.btn_ignore);
        // force == 1 hides ignore, not-now and close, so in this method a forced dialog has no
        // control that dismisses it.
        ignoreButton.setVisibility(updateAppEntity.getForce() == 1 ? View.GONE : View.VISIBLE);
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stores this version so that the ignored-version check above suppresses it on
                // later calls.
                SharePreferenceHelper.setLastIgnoreUpdateVersionCode(activity, updateVersionCode);
            }
        });
        TextView updateVersionTv = (TextView) contentView.findViewById(R.id.update_version);
        updateVersionTv.setText(updateAppEntity.getAppversion());
        TextView updateContentTv = (TextView) contentView.findViewById(R.id.update_content);
        updateContentTv.setText(updateAppEntity.getSummary());

        final ScrollView contentScrollView = (ScrollView) contentView.findViewById(R.id.update_content_scroll);
        // Measures the scroll view unconstrained to get its natural content height. If that
        // reaches 88dp, the height is clamped to 88dp so long summaries scroll instead of
        // stretching the dialog.
        contentScrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int contentMinHeight = activity.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_88DP);
        if (contentScrollView.getMeasuredHeight() >= contentMinHeight) {
            ViewGroup.LayoutParams lp = contentScrollView.getLayoutParams();
            lp.height = contentMinHeight;
            contentScrollView.setLayoutParams(lp);
        }

        final TextView fastUpdateButton = (TextView) contentView.findViewById(R.id.btn_fast_update);
        fastUpdateButton.setBackground(ShapeUtils.createRectangleGradientDrawable(activity.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_38DP), TemplateManager.getGradientThemeColor(activity), GradientDrawable.Orientation.LEFT_RIGHT));
        fastUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each guard simply returns, so nothing else happens until the button is tapped
                // again.
                if (!PermissionHelper.checkPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    return;
                }
                if (TextUtils.isEmpty(updateAppEntity.getDownload())) {
                    return;
                }
                if (!UpdateApkManager.canPackageInstall(activity)) {
                    return;
                }
                // After a download finishes, the tag holds its UpdateApkManager, so the next tap
                // installs the file instead of downloading again.
                Object object = fastUpdateButton.getTag();
                if (object instanceof UpdateApkManager) {
                    ((UpdateApkManager) object).installApk();
                } else {
                    // Disabled so repeated taps cannot start parallel downloads. onFinish enables
                    // it again.
                    fastUpdateButton.setEnabled(false);
                    String downloadUrl = updateAppEntity.getDownload();
                    UpdateApkManager updateApkManager = new UpdateApkManager(activity, downloadUrl);
                    updateApkManager.startUpadateApk();
                    updateApkManager.setUploadProgressCallback(new UpdateApkManager.UploadProgressCallback() {
                        @Override
                        public void onFinish(UpdateApkManager updateApkManager) {
                            fastUpdateButton.setEnabled(true);
                            fastUpdateButton.setText(R.string.download_apk_complete);
                            fastUpdateButton.setTag(updateApkManager);
                        }

                        @Override
                        public void onLoading(long total, long current) {
                            // Multiplies before dividing to get a whole percentage, e.g. current
                            // 512000 of total 2048000 gives 51200000 / 2048000 = 25.
                            int progress = (int) ((double) (current * 100L) / total);
                            String text = String.format(activity.getString(R.string.download_apk_progress), progress);
                            fastUpdateButton.setText(text);
                        }
                    });
                }
            }
        });

        final TextView notNowButton = (TextView) contentView.findViewById(R.id.btn_not_update_now);
        notNowButton.setVisibility(updateAppEntity.getForce() == 1 ? View.GONE : View.VISIBLE);
        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView closeBtn = (TextView) contentView.findViewById(R.id.btn_close);
        closeBtn.setVisibility(updateAppEntity.getForce() == 1 ? View.GONE : View.VISIBLE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        BgTool.setTextColorAndIcon(activity, closeBtn, R.string.text_icon_close);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);

        dialogQueue.add(dialog);
        showNextDialog();
        return true;
    }

    /**
     * Callback run once the dialog queue empties, provided no theme was selected.
     */
    public interface OnQueueEmptyListener {
        void onQueueEmpty();
    }
}
