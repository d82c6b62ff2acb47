/*
 * Card for one official account. It shows the avatar, name, optional description and a subscribe
 * button, and opens the account detail page when the card is tapped. A tap on the button sends a
 * subscribe or unsubscribe request, and the subscribing flag lets only one request run at a time.
 * When a request succeeds, its callback flips is_subscribed on the bound item, redraws the button,
 * and writes the new state into the item's locally saved list file on a background thread. Both
 * callbacks clear the flag whether the request succeeds or fails.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.PersonalEntity
import com.drabetro.cloud.entities.PersonalNewItem
import com.drabetro.cloud.officialaccount.activity.OfficalAccountDetailActivity
import com.drabetro.cloud.officialaccount.entity.PlatformCommon
import com.drabetro.cloud.views.RoundImageView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.AppUtil
import com.cmstopcloud.librarys.utils.ToastUtils
import com.nostra13.universalimageloader.core.ImageLoader
import com.zt.player.R

class ListCjhNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Set before a request is sent and cleared only by the callbacks; while it is true, further
     * taps are ignored.
     */
    private var subscribing = false

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(com.cj.yun.chibi.R.layout.cjy_list_cjh_news_view, this)
        setBackgroundColor(Color.WHITE)
    }

    // Writes the new subscription state into the locally cached list data
    private fun loadSavedDataAsync(newsItem: NewItem) {
        // Items without a saved file name have no local copy to update, so the method stops here.
        if (TextUtils.isEmpty(newsItem.savedFileName)) {
            return
        }
        // Runs on a plain thread, so loading and saving the file stay off the UI thread; the
        // result is not delivered back to the view.
        Thread {
            val data = AppUtil.loadDataFromLocate(context, newsItem.savedFileName)
            data ?: return@Thread
            // Only these two stored shapes are patched. Any other type is still saved back below,
            // unchanged.
            if (data is MenuListEntity) {
                updateMenuSubscription(newsItem, data.list.lists)
            } else if (data is PersonalEntity) {
                updatePersonalSubscription(newsItem, data.menu.personalNewItems)
            }
            // The whole loaded object is written back, including the one changed entry.
            AppUtil.saveDataToLocate(context, newsItem.savedFileName, data)
        }.start()
    }

    private fun updateAttentionButton(isSub: Int, text: TextView?) {
        text ?: return
        val borderSize = resources.getDimensionPixelSize(R.dimen.DIMEN_1DP)
        // Both states use the same rounded, bordered background; only the text and its color
        // depend on isSub.
        text.background = ShapeUtils.createRectangleGradientDrawableWithBorder(
            resources.getDimension(R.dimen.DIMEN_12DP), ContextCompat.getColor(
                context,
                com.cj.yun.chibi.R.color.color_D4D4D4
            ), Color.WHITE, borderSize
        )
        // Only 1 counts as subscribed; any other value shows the add-subscribe text in
        // color_E21717.
        if (isSub == 1) {
            text.setText(com.cj.yun.chibi.R.string.dui_subscribed)
            text.setTextColor(ContextCompat.getColor(context, com.cj.yun.chibi.R.color.color_D4D4D4))
        } else {
            text.setText(com.cj.yun.chibi.R.string.add_subscribe)
            text.setTextColor(ContextCompat.getColor(context, com.cj.yun.chibi.R.color.color_E21717))
        }
    }

    private fun updateMenuSubscription(newsItem: NewItem, lists: List<NewItem>?) {
        lists ?: return
        // Entries are matched with equals, and only the first match is updated before the loop
        // stops.
        for (item in lists) {
            if (newsItem == item) {
                item.setIs_subscribed(newsItem.is_subscribed)
                break
            }
        }
    }

    private fun updatePersonalSubscription(
        newsItem: NewItem, personalNewItems: List<PersonalNewItem>?
    ) {
        personalNewItems ?: return
        for (temp in personalNewItems) {
            if (newsItem == temp.newItem) {
                temp.newItem.setIs_subscribed(newsItem.is_subscribed)
                break
            }
        }
    }

    private fun subscribeAccount(context: Context, newsItem: NewItem) {
        // A second tap while a request is in flight returns here, so no duplicate request is sent.
        if (subscribing) {
            return
        }
        subscribing = true
        CTMediaCloudRequest.getInstance().subscribeOA(
            AccountUtils.getMemberId(context),
            newsItem.contentid,
            PlatformCommon::class.java,
            AttentionCallback(context, this, newsItem)
        )
    }

    private fun unsubscribeAccount(context: Context, newsItem: NewItem) {
        if (subscribing) {
            return
        }
        subscribing = true
        CTMediaCloudRequest.getInstance().unsubscribeOA(
            AccountUtils.getMemberId(context),
            newsItem.contentid,
            PlatformCommon::class.java,
            CancelAttentionCallback(context, this, newsItem)
        )
    }

    fun bindAccount(newsItem: NewItem) {
        ImageLoader.getInstance().displayImage(
            newsItem.thumb,
            viewById(com.wondertek.cj_yun.R.id.platform_account_img) as RoundImageView,
            ImageOptionsUtils.getHeadOptions()
        )
        (viewById(com.wondertek.cj_yun.R.id.platform_account_name) as TextView).text = newsItem.title

        val desc = newsItem.desc
        (viewById(com.wondertek.cj_yun.R.id.platform_desc) as TextView).text = desc
        (viewById(com.wondertek.cj_yun.R.id.platform_desc) as TextView).setVisibility(if (TextUtils.isEmpty(desc)) View.GONE else View.VISIBLE)

        // The click listener reads is_subscribed when the tap happens, not this bound value.
        // Example: after a subscribe succeeds, the item holds 1, so the next tap unsubscribes.
        val is_subscribed = newsItem.is_subscribed
        updateAttentionButton(
            is_subscribed,
            viewById(com.wondertek.cj_yun.R.id.platform_attention_state) as TextView?
        )
        (viewById(com.wondertek.cj_yun.R.id.platform_attention_state) as TextView).setOnClickListener(View.OnClickListener { v: View? ->
            if (newsItem.is_subscribed == 0) {
                subscribeAccount(getContext(), newsItem)
            } else {
                unsubscribeAccount(getContext(), newsItem)
            }
        })

        (viewById(com.wondertek.cj_yun.R.id.account_layout) as RelativeLayout).setOnClickListener(OnClickListener { v: View? ->
            val intent = Intent(getContext(), OfficalAccountDetailActivity::class.java)
            // The detail screen receives the account's contentid under the "accountid" extra.
            intent.putExtra("accountid", newsItem.contentid)
            getContext().startActivity(intent)
        })

        viewById(com.wondertek.cj_yun.R.id.bottomLineView)!!.visibility =
            if (newsItem.isBottomVisible) View.VISIBLE else View.GONE
    }

    // Looks a child view up by id once and keeps it for later calls
    fun viewById(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }

    /**
     * Holds the view and the same NewItem that was bound, so a success changes the item the click
     * listener reads.
     */
    class AttentionCallback(
        private val context: Context, private val view: ListCjhNewsView, newsItem: NewItem
    ) : CmsSubscriber<PlatformCommon>(context) {
        private val item: NewItem

        init {
            this.item = newsItem
        }

        override fun onSuccess(platformCommon: PlatformCommon) {
            setSubscribing(view, false)
            ToastUtils.show(context, context.getString(com.cj.yun.chibi.R.string.attention_success))
            // The item is changed before the button is redrawn and before the saved copy is
            // refreshed, so the background save writes the new value 1.
            item.is_subscribed = 1
            updateAttentionState(
                view,
                1,
                view.viewById(com.wondertek.cj_yun.R.id.platform_attention_state) as TextView?
            )
            refreshItemAsync(view, item)
        }

        override fun onFailure(errStr: String) {
            setSubscribing(view, false)
            ToastUtils.show(context, context.getString(com.cj.yun.chibi.R.string.attention_fail))
        }
    }

    class CancelAttentionCallback(
        private val context: Context, private val view: ListCjhNewsView, newsItem: NewItem
    ) : CmsSubscriber<PlatformCommon>(
        context
    ) {
        private val item: NewItem

        init {
            this.item = newsItem
        }

        override fun onSuccess(platformCommon: PlatformCommon) {
            setSubscribing(view, false)
            // Only a data value of 1 counts as a cancel. Any other value shows the failure toast
            // and leaves the item and button unchanged, although the flag has already been
            // cleared.
            if (platformCommon.data == 1) {
                ToastUtils.show(context, context.getString(com.cj.yun.chibi.R.string.attention_cancel_success))
                item.is_subscribed = 0
                updateAttentionState(
                    view,
                    0,
                    view.viewById(com.wondertek.cj_yun.R.id.platform_attention_state) as TextView?
                )
                refreshItemAsync(view, item)
            } else {
                ToastUtils.show(context, context.getString(com.cj.yun.chibi.R.string.attention_cancel_fail))
            }
        }

        override fun onFailure(errStr: String) {
            setSubscribing(view, false)
            ToastUtils.show(context, context.getString(com.cj.yun.chibi.R.string.attention_cancel_fail))
        }
    }

    /**
     * The callbacks change the view's private flag, button and saved data only through these
     * forwarders.
     */
    companion object {
        fun refreshItemAsync(ui: ListCjhNewsView, newsItem: NewItem) {
            ui.loadSavedDataAsync(newsItem)
        }

        fun updateAttentionState(ui: ListCjhNewsView, isSub: Int, text: TextView?) {
            ui.updateAttentionButton(isSub, text)
        }

        fun setSubscribing(ui: ListCjhNewsView, value: Boolean) {
            ui.subscribing = value
        }
    }
}
