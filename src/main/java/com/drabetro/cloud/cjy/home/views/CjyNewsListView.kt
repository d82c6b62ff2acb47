/*
 * Builds a vertical list of news rows inside newsLayout from a parent NewItem, choosing the row
 * layout by the parent's slidertype. bindItems stores the parent in parentItem and sets margins on
 * ll_parent and newsLayout. It then rebuilds every row through createItemView and toggles the
 * bottom line and module header. createItemView reads parentItem for type 3, so it relies on
 * bindItems having assigned it first. Type 1 gives a title-and-time row, types -2, 2 and 3 a
 * single-line scrolling headline row, and any other type a right-picture news row. Every row opens
 * the news detail screen for its own item when tapped.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.SplashStartEntity
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.utils.glide.ImageLoader2
import com.drabetro.cloud.views.CustomMarqueeTextView
import com.drabetro.cloud.views.FiveNewsItemBottomView
import com.drabetro.cloud.views.FiveNewsItemCenterView
import com.drabetro.cloud.views.FiveNewsItemTopView
import com.drabetro.cloud.views.ModuleHeaderView
import com.drabetro.cloud.views.NewsItemReadedMarkView

import app.misc.FontUtils

class CjyNewsListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in bindItems before any row is created; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parentItem: NewItem
    init {
        // Inflates through the scaled context from AppData, the same context each row layout is
        // inflated with.
        LayoutInflater.from(AppData.getInstance().getScaleContext(context))
                .inflate(R.layout.cjy_news_list_view, this)
    }

    /**
     * i is the parent's slidertype, not a row index, so all children of one parent share a layout.
     * For example, slidertype 2 gives a 30dp-high headline row for each child in contents.
     */
    private fun createItemView(newItem: NewItem, i: Int):View {
        var view:View
        if(i == 1){
            view = LayoutInflater.from(AppData.getInstance().getScaleContext(context)).inflate(R.layout.cjy_news_list_item_view, null)
            var tvTitleView = view.findViewById<TextView>(R.id.titleView)
            var tvDataTime = view.findViewById<TextView>(R.id.dataTimeView)
            tvTitleView.setTypeface(FontUtils.getTypeface(context))
            tvTitleView.setText(newItem.title)
            tvDataTime.setText(newItem.published)
        } else if(i == -2 || i == 2 || i == 3){
            view = LayoutInflater.from(AppData.getInstance().getScaleContext(context)).inflate(R.layout.item_gongyi_hot_news, null)
            view.setLayoutParams(RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                height = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_30DP)
            })
            var tvTitle = view.findViewById<CustomMarqueeTextView>(R.id.tv_hot_title)
            var tvTop = view.findViewById<TextView>(R.id.tv_top)
            var shadeView = view.findViewById<View>(R.id.shadeView)
            var viewDot = view.findViewById<View>(R.id.viewDot)
            var ivIcon = view.findViewById<View>(R.id.iv_tag_config)
            tvTitle.setTypeface(FontUtils.getTypeface(context))
            tvTitle.setText(newItem.title)
            // Pixel width of the title in the current typeface. Below it is compared with the
            // screen width minus a padding to decide whether the title has to scroll.
            var titleWidth = Math.abs(tvTitle.paint.measureText(newItem.title))
            // Type 3 shows a top marker and never the dot or the shade. The marker is a remote
            // icon when parentItem.top_icon_extra enables it, otherwise the text label tvTop.
            if(i == 3){
                var padding = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_53DP)
                // Example: on a 1080 px screen where 53dp is 159 px, titles wider than 921 px
                // start scrolling.
                var maxWidth = ScreenUtils.getScreenWidth(context) - padding
                if(parentItem.top_icon_extra?.isTop_icon_enable == true){
                    viewDot.visibility = View.GONE
                    shadeView.visibility = View.GONE
                    tvTop.visibility = View.GONE
                    ivIcon.visibility = View.VISIBLE
                    ImageLoader2.getInstance(context).displayImage(parentItem.top_icon_extra.top_icon_url, ivIcon, null)
                } else {
                    viewDot.visibility = View.GONE
                    shadeView.visibility = View.GONE
                    tvTop.visibility = View.VISIBLE
                }
                var colorTheme = ActivityUtils.getThemeColor(context)
                tvTop.setTextColor(colorTheme)
                // The label is styled with a theme-coloured border and text on a white fill, even
                // in the branch where it stays hidden behind the icon.
                tvTop.background = ShapeUtils.createRectangleGradientDrawableWithBorder(resources.getDimension(com.zt.player.R.dimen.DIMEN_3DP),
                    colorTheme, Color.WHITE, resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP)
                )

                if(titleWidth > maxWidth){
                    tvTitle.startScroll()
                }
            } else {
                var padding = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_25DP)
                var maxWidth = ScreenUtils.getScreenWidth(context) - padding

                tvTop.visibility = View.GONE
                viewDot.visibility = View.VISIBLE
                // Types 2 and -2 check the splash configuration's toplight. When it exists and
                // open == 1, the title and dot are drawn in white with no shade.
                var top_light: SplashStartEntity.Display.Layout.ToplightEntity? = AppData.getInstance().getSplashStartEntity(context).display.layout.toplight
                var haveTopLight = top_light != null && top_light.open == 1
                if(haveTopLight){
                    shadeView.visibility = View.GONE
                    tvTitle.setTextColor(Color.WHITE)
                    viewDot.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE))
                    if(titleWidth > maxWidth){
                        tvTitle.startScroll()
                    }
                } else {
                    // Without toplight the title is dark and the dot uses the theme colour. The
                    // shade overlay appears only for titles that overflow and scroll.
                    tvTitle.setTextColor(resources.getColor(R.color.color_242424))
                    viewDot.setBackgroundTintList(ColorStateList.valueOf(ActivityUtils.getThemeColor(context)))
                    if(titleWidth > maxWidth){
                        shadeView.visibility = View.VISIBLE
                        tvTitle.startScroll()
                    } else {
                        shadeView.visibility = View.GONE
                    }
                }
            }
            // A click listener on the title takes taps on the title itself, which then go to the
            // same detail screen as taps on the row.
            tvTitle.setOnClickListener {
                openTitleDetail(newItem, it)
            }
        } else {
            view = LayoutInflater.from(AppData.getInstance().getScaleContext(context)).inflate(R.layout.five_news_item_sytle_right_pic, null)
            var topView = view.findViewById<FiveNewsItemTopView>(R.id.news_item_top)
            var picView: FiveNewsItemCenterView = view.findViewById<FiveNewsItemCenterView>(R.id.news_item_right_pic)
            var bottomView = view.findViewById<FiveNewsItemBottomView>(R.id.news_item_bottom)
            var readMarkView = view.findViewById<NewsItemReadedMarkView>(R.id.news_item_mark)
            topView.bindNewsItem(newItem)
            picView.bindNewsItem(null, newItem, null)
            bottomView.bindNewsItem(null,newItem,null)
            readMarkView.bindNewsItem(newItem)

            // bottomView's params are changed in place and assigned back below so the rule changes
            // take effect.
            var params = bottomView.layoutParams as LayoutParams
            // Without a thumbnail the bottom view sits 25dp below the top view. Passing 0 to
            // addRule clears ALIGN_BOTTOM and LEFT_OF.
            if(TextUtils.isEmpty(newItem.thumb)){
                params.topMargin = bottomView.context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_25DP)
                params.addRule(BELOW, R.id.news_item_top)
                params.addRule(ALIGN_BOTTOM, 0)
                params.addRule(LEFT_OF, 0)
            } else {
                topView.post { // align the bottom view with the picture once the top view is laid out
                    applyBottomLayout(params, bottomView)
                }
            }
            bottomView.layoutParams = params
            var paddingTop = view.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)
            // isPaddingTop adds a 15dp top inset to this row only.
            view.setPadding(0, if (newItem.isPaddingTop) paddingTop else 0, 0, 0)
        }
        // Set for every row type, so a tap anywhere outside the title opens the detail screen for
        // this child item.
        view.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                openItemDetail(newItem, v)
            }
        })
        return view
    }

    private fun openTitleDetail(newItem: NewItem, v: View?) {
        ActivityUtils.startNewsDetailActivity(context, newItem)
    }

    /**
     * Runs once the top view has been laid out. It swaps the stacking rule for alignment with the
     * picture's bottom edge, with a 5dp top margin.
     */
    private fun applyBottomLayout(params: RelativeLayout.LayoutParams, bottomView: FiveNewsItemBottomView) {
        params.addRule(BELOW, 0)
        params.addRule(ALIGN_BOTTOM, R.id.news_item_right_pic)
        params.addRule(LEFT_OF, 0)
        params.topMargin = bottomView.context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP)
        bottomView.layoutParams = params
    }

    private fun openItemDetail(newItem: NewItem, v: View?){
        ActivityUtils.startNewsDetailActivity(context, newItem)
    }

    fun bindItems(newItem: NewItem) {
        // With no contents, types -2 and 3 use a clone of the parent as the only row and store it
        // back into newItem.contents; other types return without changing the view. For example,
        // slidertype 3 with empty contents gives one headline row showing the parent's own title.
        if(newItem.contents == null || newItem.contents.size == 0){
            if(newItem.slidertype != -2 && newItem.slidertype != 3) return
            var items :ArrayList<NewItem> = ArrayList()
            items.add(newItem.clone() as NewItem)
            newItem.contents = items
        }
        var items = newItem.contents?:return
        parentItem = newItem
        var paddingTop = context.resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_10DP)
        var paddingInner = context.resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_15DP)
        var params: ViewGroup.MarginLayoutParams
        var margin5 = context.resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_5DP)
        // Type 1 puts 15dp side margins and 10dp vertical margins around ll_parent and none on
        // newsLayout. Other types clear ll_parent's margins and give the rows 5dp above and below.
        if(newItem.slidertype == 1){
            params = findViewById<LinearLayout>(com.wondertek.cj_yun.R.id.ll_parent).layoutParams as LayoutParams
            params.setMargins(paddingInner, paddingTop, paddingInner, paddingTop)
            params = findViewById<LinearLayout>(com.wondertek.cj_yun.R.id.newsLayout).layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
        } else {
            params = findViewById<LinearLayout>(com.wondertek.cj_yun.R.id.ll_parent).layoutParams as LayoutParams
            params.setMargins(0, 0, 0, 0)
            params = findViewById<LinearLayout>(com.wondertek.cj_yun.R.id.newsLayout).layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, margin5, 0, margin5)
        }
        // Old rows are removed first, so binding again replaces the list instead of appending to
        // it.
        findViewById<LinearLayout>(com.wondertek.cj_yun.R.id.newsLayout).removeAllViews()
        for (item in items) {
            findViewById<LinearLayout>(com.wondertek.cj_yun.R.id.newsLayout).addView(createItemView(item, newItem.slidertype))

        }

        newItem.setTopVisible(false)
        // The bottom line is made visible only for types 2 and -2 when isBottomVisible is set.
        if(newItem.isBottomVisible && (newItem.slidertype == 2 || newItem.slidertype == -2)){
            findViewById<View>(com.wondertek.cj_yun.R.id.bottom_line).visibility = View.VISIBLE
        }
        if (newItem.isIs_head_show) {
            findViewById<ModuleHeaderView>(com.wondertek.cj_yun.R.id.list_header).visibility = View.VISIBLE
            findViewById<ModuleHeaderView>(com.wondertek.cj_yun.R.id.list_header).bindItem(newItem)
        } else {
            findViewById<ModuleHeaderView>(com.wondertek.cj_yun.R.id.list_header).visibility = View.GONE
        }
    }
}
