/*
 * Shows the signed-in member's level page: avatar and nickname, the current level with progress
 * toward the next one, a top background image, and the novice and daily task lists. afterViewInit
 * reads the stored account and then calls loadData, which starts three requests that each fill
 * their own views. The background image, or a bundled fallback bitmap, is run through Palette to
 * build a title-bar gradient that starts fully transparent and becomes opaque as the user scrolls.
 * Views are looked up through getCachedView. An EventBus subscription registered in initData
 * closes the page when a TaskEntity event arrives, and it is removed in onDestroy.
 */
package com.drabetro.cloud.cjy.task.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.palette.graphics.Palette

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.task.entity.GradeEntity
import com.drabetro.cloud.cjy.task.entity.LevelEntity
import com.drabetro.cloud.cjy.task.entity.MyLevelEntity
import com.drabetro.cloud.cjy.task.entity.MyLevelSettingEntity
import com.drabetro.cloud.cjy.task.entity.TaskEntity
import com.drabetro.cloud.cjy.task.entity.TaskListEntity
import com.drabetro.cloud.cjy.task.view.CmsProgressBar
import com.drabetro.cloud.cjy.task.view.GradeTaskView
import com.drabetro.cloud.cjy.task.view.TaskGradeView
import com.drabetro.cloud.entities.AccountEntity
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.cloud.views.RoundImageView
import com.drabetro.cloud.widget.CustomScrollView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.drabetro.ctmediacloud.base.CmsListSubscriber
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.utils.BgTool
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.wondertek.cj_yun.R

import de.greenrobot.event.EventBus

import app.misc.EventBusHelper
import app.task.dialog.TaskDialogs

class MyGradeActivity : BaseActivity() {
    private var account: AccountEntity? = null
    /**
     * Maps a view id to the view found for it by findViewById. Only non-null results are stored,
     * so an id missing from the layout is looked up again on every call.
     */
    private var viewCache = mutableMapOf<Int, View>()


    override fun getLayoutId(): Int {
        return com.cj.yun.chibi.R.layout.my_grade_activity
    }

    override fun onClick(v: View?) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBusHelper.init(this, 0, false)
        // Registers completeTask as the handler for TaskEntity events. @Keep on that method stops
        // shrinking from removing or renaming it, since it is only reached by name. The
        // registration is undone in onDestroy.
        EventBus.getDefault().register(this, "completeTask", TaskEntity::class.java)
    }

    override fun initView() {
        BgTool.setTextColorAndIcon(
            this, getCachedView(R.id.tv_back) as TextView, com.cj.yun.chibi.R.string.text_icon_back,
            com.cj.yun.chibi.R.color.color_ffffff, true
        )

        (getCachedView(R.id.tv_back) as TextView).setOnClickListener { closeOnBack() }

        (getCachedView(R.id.scrollView) as CustomScrollView).setOnScrollChangeListener(CustomScrollView.OnScrollListener { v, scrollX, y, oldScrollX, oldt ->
            handleScroll(v, scrollX, y, oldScrollX, oldt)
        })
        // Builds the gradient behind the level card from three fixed colors with a 10dp corner
        // radius. The assignment two lines below overrides the LEFT_RIGHT orientation passed here,
        // so the gradient runs from bottom-right to top-left.
        val drawable = ShapeUtils.createRectangleGradientDrawable(
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP), intArrayOf(-35518, -18929, -342937),
            GradientDrawable.Orientation.LEFT_RIGHT
        )
        drawable.orientation = GradientDrawable.Orientation.BR_TL

        (getCachedView(R.id.myGradeView) as LinearLayout).setBackground(drawable)
    }



    override fun afterViewInit() {
        // The result can be null when no one is signed in. Every later use goes through safe
        // calls, so the avatar and nickname become null and the requests get a null memberid.
        account = AccountUtils.getAccountEntity(this);

        imageLoader.displayImage(
            account?.thumb, getCachedView(R.id.myUserIconView) as RoundImageView?,
            ImageOptionsUtils.getOptions(com.cj.yun.chibi.R.drawable.person)
        )
        (getCachedView(R.id.nameTV) as TextView).text = account?.nickname
        (getCachedView(R.id.toTaskBtn) as TextView).setOnClickListener { view ->
            openTaskCenter(view)
        }
        // Runs after the account is read because all three requests use account?.memberid.
        loadData()
    }

    private fun closeOnBack() {
        finish()
    }

    private fun handleScroll(
        view: CustomScrollView?,
        scrollX: Int,
        y: Int,
        oldScrollX: Int,
        oldt: Int
    ) {
        LogUtils.log("onScroll", "y = $y , oldy = $oldt")
        // The log line records every scroll event before the title alpha is updated.
        updateTitleAlpha(y)
    }

    private fun updateTitleAlpha(y: Int) {
        // The background stays null until setTitleGradient runs after palette generation, so
        // scrolling before then changes nothing. The !! throws if titleView is not in the layout.
        if ((getCachedView(R.id.titleView) as RelativeLayout?)!!.background == null) {
            return
        }
        // Alpha grows linearly over the first 57dp of scroll. For example, if 57dp is 171px, y =
        // 85 gives 85 / 171 × 255 ≈ 126. Past 57dp the value exceeds 255 and is clamped to 255 on
        // the next line.
        val alpha =
            (Math.abs(y) / resources.getDimension(com.zt.player.R.dimen.DIMEN_57DP) * 255).toInt()
        LogUtils.log("onScroll:alpha", "alpha = $alpha")
        (getCachedView(R.id.titleView)!! as RelativeLayout).background.setAlpha(if (alpha >= 0 && alpha < 256) alpha else 255)
    }

    private fun openTaskCenter(view: View) {
        startActi(TaskCenterActivity::class.java)
        AnimationUtil.setActivityAnimation(this, 0)
    }

    private fun loadData() {
        // The three requests run independently and their callbacks can arrive in any order. Task
        // loading starts with type 1 (novice); its callback chains to type 2 (daily).
        loadLevelSettings()
        loadMyLevel()
        loadTasks(1)
    }

    private fun loadLevelSettings() {
        CTMediaCloudRequest.getInstance()
            .requestMyLevelSetting(MyLevelSettingEntity::class.java,
                object : CmsListSubscriber<MyLevelSettingEntity>(this) {
                    override fun onFailure(msg: String?) {
                        // When the settings request fails, null is passed, so the palette is taken
                        // from the bundled background bitmap.
                        displayTopBackground(null)
                    }

                    override fun onSuccess(datas: List<MyLevelSettingEntity>?) {
                        if (datas == null || datas.isEmpty()) {
                            displayTopBackground(null)
                            return
                        }
                        // Only the first setting is used, and its value is treated as the
                        // background image URL.
                        displayTopBackground(datas[0].value)
                    }
                })
    }

    private fun displayTopBackground(url: String?) {
        // The bundled image is decoded on every call so that the failure path and the null-image
        // path still have a bitmap to pass to Palette.
        val bitmap = BitmapFactory.decodeResource(resources, com.cj.yun.chibi.R.drawable.bg_grade)
        imageLoader.displayImage(
            url, getCachedView(R.id.topBGView) as ImageView?,
            ImageOptionsUtils.getOptions(com.cj.yun.chibi.R.drawable.bg_grade),
            object : ImageLoadingListener {
                override fun onLoadingStarted(
                    imageUri: String?,
                    view: View?
                ) {

                }

                override fun onLoadingFailed(
                    imageUri: String?,
                    view: View?,
                    failReason: FailReason?
                ) {
                    // A failed load falls back to the bundled bitmap, so a title gradient is still
                    // produced.
                    generatePalette(bitmap)
                }

                override fun onLoadingComplete(
                    imageUri: String?,
                    view: View?,
                    loadedImage: Bitmap?
                ) {
                    // A null loaded image also falls back to the bundled bitmap.
                    generatePalette(loadedImage ?: bitmap)
                }

                override fun onLoadingCancelled(
                    imageUri: String?,
                    view: View?
                ) {
                }
            }
        )
    }

    private fun generatePalette(bitmap: Bitmap) {
        // Palette generates asynchronously, and its listener runs on the main thread. The palette
        // passed to the listener may be null, which applyPaletteColors handles.
        Palette.from(bitmap).generate { applyPaletteColors(it) }
    }

    /**
     *  应用调色板颜色
     */
    private fun applyPaletteColors(palette: Palette?) {
        if (palette == null) {
            // Without a palette, a fixed two-color gradient is used.
            setTitleGradient(intArrayOf(-42451, -3261140))
        } else {
            val colors = getPaletteColors(palette)
            setTitleGradient(colors)
        }
    }

    /**
     *   主要颜色
     */
    private fun getPaletteColors(palette: Palette): IntArray {
        // Collects five swatch colors, each defaulting to 0 when that swatch is missing. The
        // search for the lowest value starts from the muted color and the highest from the
        // dominant color. Colors are compared as signed ARGB ints, so opaque colors are negative.
        // For example, 0xFF000000 is -16777216 and 0xFFFFFFFF is -1, which makes the ordering
        // follow the packed RGB value. If the dominant swatch is missing, max starts at 0 and no
        // opaque color can exceed it.
        val list = arrayListOf<Int>()
        list.add(palette.getVibrantColor(0))
        list.add(palette.getLightVibrantColor(0))
        list.add(palette.getDarkVibrantColor(0))
        list.add(palette.getMutedColor(0))
        list.add(palette.getDarkMutedColor(0))
        var min = palette.getMutedColor(0);
        var max = palette.getDominantColor(0);

        list.forEach {
            // colors missing from the palette come back as 0 and are skipped
            if (it == 0)
                return@forEach
            if (it < min) min = it
            if (it > max) max = it
        }
        // The highest value becomes the left end of the title gradient and the lowest becomes the
        // right end.
        return intArrayOf(max, min)
    }

    private fun setTitleGradient(colors: IntArray) {
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        // Starts invisible. updateTitleAlpha raises the alpha of this drawable as the user
        // scrolls.
        gradientDrawable.alpha = 0
        (getCachedView(R.id.titleView)!! as RelativeLayout).background = gradientDrawable
    }

    private fun loadMyLevel() {
        CTMediaCloudRequest.getInstance()
            .requestMyLevel(account?.memberid,
                LevelEntity::class.java,
                object : CmsBackgroundSubscriber<LevelEntity>(this) {
                    override fun onSuccess(t: LevelEntity?) {
                        // Without my_level the card is never made visible and nothing else is
                        // bound.
                        if (t?.my_level == null) {
                            return
                        }
                        (getCachedView(R.id.myGradeView)!! as LinearLayout).visibility =
                            View.VISIBLE
                        val myLevelEntity = t.my_level
                        if (myLevelEntity != null) {
                            // Stores the new level name and icon in the saved account before the
                            // views are filled.
                            updateAccountLevel(myLevelEntity)
                            imageLoader.displayImage(
                                myLevelEntity.level_icon,
                                getCachedView(R.id.myGradeIconView) as ImageView?,
                                ImageOptionsUtils.getOptions(com.cj.yun.chibi.R.drawable.icon_load_grade)
                            )
                            (getCachedView(R.id.myGradeTextView) as TextView).text =
                                myLevelEntity.level_name
                            // A null next_level is handled inside updateProgress as the
                            // highest-level case.
                            updateProgress(myLevelEntity, t.next_level)
                        }
                        (getCachedView(R.id.gradeView)!! as TaskGradeView).bindLevel(t)
                        val is_upgraded = t.is_upgraded()
                        // The upgrade dialog is shown only when the response flags an upgrade with
                        // status true. Its info is passed to the dialog.
                        if (is_upgraded != null && is_upgraded.status) {
                            TaskDialogs.showUpgradeDialog(
                                activity,
                                if (t.is_upgraded() != null) t.is_upgraded()?.info else null
                            )
                        }
                    }

                    override fun onFailure(msg: String?) {
                    }
                })
    }

    /**
     * Replaces the account's level with a new GradeEntity that holds only the name and icon. The
     * account is saved, and a LoginAccountEntity event is posted so subscribers to that event can
     * pick up the change. Nothing happens when no account was loaded.
     */
    private fun updateAccountLevel(levelEntity: MyLevelEntity) {
        if (account == null) {
            return
        }
        val level = GradeEntity()
        level.name = levelEntity.level_name
        level.icon_url = levelEntity.level_icon
        account?.level = level
        AccountUtils.setAccountEntity(this, account)
        EventBus.getDefault().post(LoginAccountEntity(LoginType.LOGIN, true))
    }

    private fun updateProgress(current: MyLevelEntity, next: GradeEntity?) {
        // A missing next level, an empty next name or a zero growth target counts as the highest
        // level. This also keeps the division below from dividing by zero. The bar is filled to
        // 100 and a fixed text is shown.
        if (next == null || TextUtils.isEmpty(next.name) || next.growth == 0) {
            (getCachedView(R.id.progressBar) as CmsProgressBar).setProgress(100f)
            (getCachedView(R.id.progressBarTV) as TextView?)!!.text =
                resources.getString(com.cj.yun.chibi.R.string.highest_level)
            (getCachedView(R.id.progressBarTV) as TextView?)!!.setTextColor(
                resources.getColor(com.cj.yun.chibi.R.color.color_000000)
            )
            return
        }
        val currentPoints = current.current_growth
        val upgradePoints = next.growth
        // Percentage toward the next level, computed in float. For example, 150 current growth of
        // 400 needed gives 37.5. If current growth exceeds the target, the value goes above 100.
        val progress = currentPoints.toFloat() * 100 / upgradePoints
        (getCachedView(R.id.progressBar) as CmsProgressBar).setProgress(progress)
        var nextName: String? = next.name
        if (nextName == null) {
            nextName = ""
        }
        // Points still needed. For example, 400 − 150 = 250. The format string receives the
        // remaining points, the target and the next level's name, in that order.
        val upgradeGrowth = upgradePoints - currentPoints
        val format = resources.getString(com.cj.yun.chibi.R.string.upgrade_text)
        val upgradeText = String.format(format, upgradeGrowth, upgradePoints, nextName)
        val spannableString = SpannableString(upgradeText)
        // The first occurrence of the remaining-points digits in the formatted text gets the
        // highlight color and an 18dp size. For example, with 250 remaining, the first "250" is
        // styled.
        var index = upgradeText.indexOf(upgradeGrowth.toString(), 0)
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(com.cj.yun.chibi.R.color.color_c52f2f)),
            index,
            index + upgradeGrowth.toString().length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_18DP)),
            index,
            index + upgradeGrowth.toString().length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        // The first occurrence of the next level's name is colored with the black resource.
        index = upgradeText.indexOf(nextName, 0)
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(com.cj.yun.chibi.R.color.color_000000)),
            index,
            index + nextName.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        (getCachedView(R.id.progressBarTV) as TextView?)!!.text = spannableString
    }

    /**
     * Loads one task type. After type 1 (novice) succeeds, with or without tasks, type 2 (daily)
     * is requested. An empty type 1 hides the novice view. An empty type 2 hides the novice view
     * only if all its tasks are completed, and puts the daily view into its completed state. A
     * failure hides the view for that type, and a type 1 failure does not go on to request type 2.
     */
    private fun loadTasks(type: Int) {
        CTMediaCloudRequest.getInstance()
            .requestTask(
                account?.memberid,
                type,
                TaskListEntity::class.java,
                object : CmsSubscriber<TaskListEntity>(this) {
                    override fun onSuccess(t: TaskListEntity?) {
                        val list = t?.list
                        if (list == null || list.isEmpty()) {
                            when (type) {
                                1 -> {
                                    (getCachedView(R.id.noviceTaskView) as GradeTaskView).visibility =
                                        View.GONE
                                    loadTasks(2)
                                }
                                2 -> {
                                    if ((getCachedView(R.id.noviceTaskView) as GradeTaskView).isAllCompleted()) {
                                        (getCachedView(R.id.noviceTaskView) as GradeTaskView?)!!.visibility =
                                            View.GONE
                                    }
                                    (getCachedView(R.id.dailyTaskView) as GradeTaskView).showCompleted()
                                }
                                else -> {
                                }
                            }
                            return
                        }
                        when (type) {
                            1 -> {
                                (getCachedView(R.id.noviceTaskView) as GradeTaskView).setTasks(
                                    resources.getString(com.cj.yun.chibi.R.string.novice_task),
                                    list
                                )
                                loadTasks(2)
                            }
                            2 -> {
                                (getCachedView(R.id.dailyTaskView) as GradeTaskView)
                                    .setTasks(
                                        resources.getString(com.cj.yun.chibi.R.string.daily_task),
                                        list
                                    )
                                // When every novice and every daily task is completed, the novice
                                // section is hidden and the daily section shows its completed
                                // state.
                                if ((getCachedView(R.id.noviceTaskView) as GradeTaskView).isAllCompleted() && (getCachedView(
                                        R.id.dailyTaskView
                                    ) as GradeTaskView).isAllCompleted()
                                ) {
                                    (getCachedView(R.id.noviceTaskView) as GradeTaskView).visibility =
                                        View.GONE
                                    (getCachedView(R.id.dailyTaskView) as GradeTaskView).showCompleted()
                                }
                            }
                            else -> {
                            }
                        }
                    }

                    override fun onFailure(msg: String?) {
                        // A failure hides only the section for the type that failed. Other type
                        // values are ignored.
                        when (type) {
                            1 -> {
                                (getCachedView(R.id.noviceTaskView) as GradeTaskView).visibility =
                                    View.GONE
                            }
                            2 -> {
                                (getCachedView(R.id.dailyTaskView) as GradeTaskView).visibility =
                                    View.GONE
                            }
                        }
                    }
                })
    }

    @Keep
    fun completeTask(t: TaskEntity) {
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registration in initData, so no events reach the activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Returns the cached view when there is one. Otherwise it calls findViewById and caches a
     * non-null result. Callers cast the result and often apply !!, so an id missing from the
     * layout makes those callers throw.
     */
    fun getCachedView(id: Int): View? {
        var view = viewCache.get(id)
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache.put(id, view)
            }
        }
        return view;
    }

}
