/*
 * Hosts the news-tip screen. Once the view is built, it fetches the publish settings, then the
 * category menu, and finally shows a BrokeNewsFragment child with that data. A non-null settings
 * result shapes the floating publish button, and the menu request follows whether settings
 * succeeded or failed. The menu is completed on a worker thread, which hands back through the
 * Handler to attach the child fragment. The title bar's mine action and the publish button both
 * require login, and EventBus login events resume whichever action prompted the login.
 */
package app.norrilio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.broken.activities.BrokeEditActivity;
import com.drabetro.cloud.broken.activities.BrokeFormEditActivity;
import com.drabetro.cloud.broken.activities.BrokeMineActivity;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.entities.ContentEditEnum;
import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NorriLioFragment extends BaseFragment
{
    /**
     * Set only while the menu request is in flight. It stops the retry button and requestBrokeMenu
     * from starting a second menu call, but requestBrokeSettings does not check it.
     */
    private boolean requesting = false;
    /**
     * Index into brokeMenu's list that picks the item passed to the editor and to the mine screen.
     * It stays 0 unless setMenuPosition is called, and after prepareBrokeMenu index 0 is the
     * inserted latest entry.
     */
    private int menuPosition;
    private FragmentManager fragmentManager;
    /**
     * Child fragment currently shown in the content container. It is hidden when another child is
     * shown and reloaded on BROKE_ADD events.
     */
    private BaseFragment currentFragment;
    private LoadingView loadingView;
    private MenuChildEntity childMenu;
    private MenuEntity menu;
    private String pageSource;
    private RelativeLayout publishButton;

    private TextView titleLeft;

    /**
     * Written on the main thread by onAttach and onDetach, and read by the worker thread in
     * prepareBrokeMenu to skip resource lookups once the fragment has left its activity.
     */
    private boolean detached;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the fragment. prepareBrokeMenu's worker posts to it so the fragment transaction
     * happens there rather than on the worker.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            showContentFragment();
        }
    };

    private BrokeMenuEntity brokeMenu;
    private NewsBrokeSettingItem settingItem;

    /**
     * Reuses the child found by its class-name tag, so repeated calls do not stack duplicates.
     * Only a newly created child gets the page source and data; an existing one just gets
     * reloadData.
     */
    private void showContentFragment()
    {
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(BrokeNewsFragment.class.getName());
        if (fragment == null)
        {
            BrokeNewsFragment brokeNewsFragment = new BrokeNewsFragment();
            fragment = brokeNewsFragment;
            brokeMenu.setPageSource(pageSource);
            brokeNewsFragment.setData(brokeMenu, settingItem);
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded())
        {
            fragmentTransaction.add(R.id.brokentab_content, fragment, BrokeNewsFragment.class.getName());
        }
        // On the first call there is nothing to hide. Later calls hide the previous child, which
        // may be the same instance that is then shown again.
        if (currentFragment == null)
        {
            fragmentTransaction.show(fragment);
        }
        else
        {
            fragmentTransaction.hide(currentFragment);
            fragmentTransaction.show(fragment);
        }
        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved, since this runs from an asynchronous callback.
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = fragment;
        fragment.reloadData();
    }

    /**
     * Runs on a new thread each call. It guarantees a non-null menu and list, publishes the list
     * to AppData, then prepends a synthetic item and signals the handler.
     */
    private void prepareBrokeMenu()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (brokeMenu == null)
                {
                    brokeMenu = new BrokeMenuEntity();
                }
                if (brokeMenu.getList() == null)
                {
                    brokeMenu.setList(new ArrayList<BrokeMenuItem>());
                }
                // The list is handed to AppData before the synthetic item is inserted below.
                AppData.getInstance().setBrokeMenu(currentActivity, brokeMenu.getList());
                // getString needs an attached fragment, so once detached the worker stops here and
                // the content fragment is never shown.
                if (detached)
                {
                    return;
                }
                // Synthetic first entry with id -1 and the localized latest label; for example, a
                // server list [A, B] becomes [latest, A, B].
                BrokeMenuItem allBroke = new BrokeMenuItem();
                allBroke.setId("-1");
                allBroke.setName(getString(R.string.broke_latest));
                brokeMenu.getList().add(0, allBroke);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_norrilio_new;
    }

    @Override
    protected void initData(Bundle bundle)
    {
        fragmentManager = getChildFragmentManager();
        // Subscriptions are registered by method-name prefix: LoginAccountEntity events go to
        // afterLogin and ContentEditEnum events to onEventMainThread. onDestroy undoes both.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        EventBus.getDefault().register(this, "onEvent", ContentEditEnum.class);
        // Arguments are optional. Without them childMenu, menu and pageSource stay null and the
        // title falls back to an empty string.
        if (getArguments() != null)
        {
            childMenu = (MenuChildEntity) getArguments().getSerializable("entity");
            menu = (MenuEntity) getArguments().getSerializable("menuEntity");
            pageSource = getArguments().getString("pageSource");
            getArguments().getBoolean("isInSecondMenu", false);
        }
    }

    @Override
    protected void initView(View view)
    {
        loadingView = (LoadingView) findView(R.id.loading_view);
        // A retry after a failed load restarts from the settings call, not just the menu call, and
        // is ignored while a menu request is still running.
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener()
        {
            @Override
            public void onFailedClick()
            {
                if (!requesting)
                {
                    loadingView.startLoading();
                    requestBrokeSettings();
                }
            }
        });
        setupTitleBar();
    }

    private void setupTitleBar()
    {
        // Template values of 5 or more get a white bar with dark text and a plain back icon. Lower
        // values use the second gradient theme color with white text and a white back icon.
        int templateColor = TemplateManager.getTemplates(currentActivity);
        int backgroudColor = templateColor >= 5 ? Color.WHITE : TemplateManager.getGradientThemeColor(currentActivity)[1];
        int textColor = templateColor >= 5 ? getResources().getColor(R.color.color_333333) : Color.WHITE;
        findView(R.id.title_layout).setBackgroundColor(backgroudColor);
        titleLeft = (TextView) findView(R.id.title_left);
        titleLeft.setOnClickListener(this);
        titleLeft.setTextColor(textColor);
        if (templateColor >= 5)
        {
            BgTool.setTextColorAndIcon(currentActivity, titleLeft, R.string.text_icon_back);
        }
        else
        {
            BgTool.setTextBgIcon(currentActivity, titleLeft, R.string.txicon_top_back_48,
                    R.color.color_ffffff);
        }

        TextView titleMiddle = (TextView) findView(R.id.title_middle);
        titleMiddle.setTextColor(textColor);
        titleMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_17DP));

        // Prefers a non-empty child menu name, then the menu name, then an empty string when both
        // entities are absent.
        String title = childMenu == null || TextUtils.isEmpty(childMenu.getName()) ? menu == null ? "" : menu.getName() : childMenu.getName();
        titleMiddle.setText(title);

        TextView titleRight = (TextView) findView(R.id.title_right);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(R.string.broke_mine);
        titleRight.setTextColor(textColor);
        titleRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleRight.setOnClickListener(this);

        // On the home activity the back control is made invisible, which hides it but keeps its
        // layout space.
        if(ActivityUtils.isHomeActivity(currentActivity))
        {
            titleLeft.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        detached = false;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_left:
                // Back is forwarded to the host activity as a synthetic key-down, so it follows
                // that activity's own back handling.
                currentActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case R.id.title_right:
                if (checkLoggedIn(false))
                {
                    openBrokeMine();
                }
                break;
            case R.id.broke_publish_btn:
                if (checkLoggedIn(true))
                {
                    openPublishEditor();
                }
                break;
        }
    }

    /**
     * Returns true at once when logged in. Otherwise it shows a login prompt and returns false;
     * the login type picked from isAdd lets afterLogin resume either the publish editor or the
     * mine screen once login succeeds.
     */
    private boolean checkLoggedIn(final boolean isAdd)
    {
        if (AccountUtils.isLogin(currentActivity))
        {
            return true;
        }
        DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.please_login), getString(R.string.login), null, new DialogUtils.OnAlertDialogListener()
        {
            @Override
            public void onPositiveClick(Dialog dialog, View view)
            {
                dialog.dismiss();
                ActivityUtils.startLoginActivity(currentActivity, isAdd ? LoginType.ADDNEWSBROKE : LoginType.MYNEWSBROKE);
            }

            @Override
            public void onNegativeClick(Dialog dialog, View view)
            {
                dialog.dismiss();
            }
        }).show();
        return false;
    }

    /**
     * Called only after the settings request finishes. On success the entity replaces brokeMenu
     * and prepareBrokeMenu continues on a worker thread; on failure the loading view switches to
     * its retry state.
     */
    private void requestBrokeMenu()
    {
        if (requesting)
        {
            return;
        }
        requesting = true;
        CTMediaCloudRequest.getInstance().requestBrokeBrand(
                BrokeMenuEntity.class, new CmsSubscriber<BrokeMenuEntity>(currentActivity)
                {
                    @Override
                    public void onSuccess(BrokeMenuEntity entity)
                    {
                        requesting = false;
                        loadingView.stopLoading();
                        // The entity may be null or have a null list; prepareBrokeMenu replaces
                        // either with an empty one.
                        brokeMenu = entity;
                        prepareBrokeMenu();
                    }

                    @Override
                    public void onFailure(String error)
                    {
                        requesting = false;
                        ToastUtils.show(currentActivity, error);
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    protected void afterViewInit()
    {
        // Starts the load chain: settings, then menu, then the content fragment.
        loadingView.startLoading();
        requestBrokeSettings();
    }

    /**
     * Invoked through the onEvent registration in initData. After a tip is added it refreshes the
     * visible list, and it does nothing before the first child is shown.
     */
    public void onEventMainThread(ContentEditEnum editEnum)
    {
        if (editEnum == ContentEditEnum.BROKE_ADD)
        {
            if (currentFragment != null)
            {
                currentFragment.reloadData();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        detached = true;
    }

    protected void setMenuPosition(int menuPosition)
    {
        this.menuPosition = menuPosition;
    }

    /**
     * Failure is not shown to the user: both callbacks go on to the menu request. The screen
     * therefore still loads, with settingItem left null and the publish button left hidden.
     */
    private void requestBrokeSettings()
    {
        CTMediaCloudRequest.getInstance().requestBrokeSettingData(
                NewsBrokeSettingItem.class, new CmsSubscriber<NewsBrokeSettingItem>(currentActivity)
                {
                    @Override
                    public void onSuccess(NewsBrokeSettingItem result)
                    {
                        if (result != null)
                        {
                            settingItem = result;
                            AppData.getInstance().setBrokeSettingItem(result);
                            // The publish button only becomes visible here, so it appears only
                            // when the settings call returns a non-null result.
                            setupPublishButton(result.getLogo(), result.getLogo_color());
                        }
                        requestBrokeMenu();
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        requestBrokeMenu();
                    }
                });
    }

    /**
     * Without a logo URL the button is a circle filled with the theme gradient plus the write
     * label. With a logo, the image is loaded using the given color and the label is hidden.
     */
    private void setupPublishButton(String logo, String color)
    {
        publishButton = (RelativeLayout) findView(R.id.broke_publish_btn);
        TextView writeTextView = (TextView) findView(R.id.broke_write);
        publishButton.setOnClickListener(this);
        ImageView bg = (ImageView) findView(R.id.broke_write_bg);
        if (TextUtils.isEmpty(logo))
        {
            int sideLength = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_46DP);
            bg.setImageDrawable(ShapeUtils.createCircleGradientDrawable(sideLength, sideLength, TemplateManager.getGradientThemeColor(currentActivity), GradientDrawable.Orientation.LEFT_RIGHT));
            writeTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            ImageLoadUtils.loadImage(logo, bg, color);
            writeTextView.setVisibility(View.GONE);
        }
        publishButton.setVisibility(View.VISIBLE);
        // Posts the value 2 whenever the button is made visible. onTabResumeFragment posts the
        // same value and onTabPauseFragment posts 1.
        EventBus.getDefault().post(new EBAudioVoiceVisiEntity(2));
    }

    /**
     * Does nothing until the menu has loaded. The editor style comes from the setting's content
     * type and defaults to 0 when settings are missing.
     */
    public void openPublishEditor()
    {
        if (brokeMenu == null || brokeMenu.getList() == null)
        {
            return;
        }
        int style = settingItem == null ? 0 : settingItem.getContent_type();
        startEditActivity(currentActivity, menuPosition, brokeMenu, false, style);
    }

    /**
     * Style 1 selects the form editor and every other value the plain editor. menuPosition must be
     * a valid index into the entity's list, because the item at that index is passed as menuItem.
     */
    public static void startEditActivity(Context context, int menuPosition, BrokeMenuEntity brokeMenuEntity, boolean isModify, int style)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (style == 1)
        {
            intent.setClass(context, BrokeFormEditActivity.class);
        }
        else
        {
            intent.setClass(context, BrokeEditActivity.class);
        }
        bundle.putSerializable("menuEntity", brokeMenuEntity);
        bundle.putInt("pos", menuPosition);
        bundle.putSerializable("menuItem", brokeMenuEntity.getList().get(menuPosition));
        // isModify drives two extras: true gives isFromNewsList true and alwaysAudit 1, while
        // false gives false and 0.
        bundle.putBoolean("isFromNewsList", isModify);
        bundle.putInt("alwaysAudit", isModify ? 1 : 0);
        intent.putExtras(bundle);
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 5);
    }

    /**
     * Like openPublishEditor, it waits for the menu. settingItem may still be null when it is
     * passed on.
     */
    private void openBrokeMine()
    {
        if (brokeMenu == null || brokeMenu.getList() == null)
        {
            return;
        }
        Intent intent = new Intent(currentActivity, BrokeMineActivity.class);
        intent.putExtra("menuItem", brokeMenu.getList().get(menuPosition));
        intent.putExtra("settingsEntity", settingItem);
        intent.putExtra("pageSource", pageSource);
        currentActivity.startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 5);
    }

    // Registered by method name in initData
    public void afterLogin(LoginAccountEntity loginEntity)
    {
        // Only successful logins continue, and the login type chosen in checkLoggedIn decides
        // which action resumes; other types are ignored.
        if(loginEntity.isSuccess)
        {
            if(loginEntity.loginType == LoginType.ADDNEWSBROKE)
            {
                openPublishEditor();
            }
            else if (loginEntity.loginType == LoginType.MYNEWSBROKE)
            {
                openBrokeMine();
            }
        }
    }

    @Override
    public void onTabPauseFragment()
    {
        super.onTabPauseFragment();
        // Only posts when the publish button exists and is showing, which happens only after a
        // non-null settings response.
        if (publishButton != null && publishButton.getVisibility() == View.VISIBLE)
        {
            EventBus.getDefault().post(new EBAudioVoiceVisiEntity(1));
        }
    }

    @Override
    public void onTabResumeFragment()
    {
        super.onTabResumeFragment();
        if (publishButton != null && publishButton.getVisibility() == View.VISIBLE)
        {
            EventBus.getDefault().post(new EBAudioVoiceVisiEntity(2));
        }
    }
}
