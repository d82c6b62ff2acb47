/*
 * Binds NewItem entries into slide rows: each row shows the item's title and thumbnail, plus an
 * account strip with name and avatar when the item has a real account id. Rows are inflated as
 * SlideViewHolder and given the base adapter's listener.
 */
package app.home.slide

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.glide.ImageLoader2
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseRecyclerAdapter.BaseViewHolder

class HomeSlideAdapter : BaseRecyclerAdapter<NewItem>() {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Rows whose item is null are left unbound.
        val item = items[position]?:return
        if (holder is SlideViewHolder) {
            holder.title.text = item.title
            ImageLoader2.getInstance(context).displayImage(item.thumb, holder.image, ImageOptionsUtils.getGlideOptions(15))

            val account = item.account_id
            // A null, empty or "0" account id counts as no account. The strip is hidden explicitly
            // so that a recycled row does not keep a previous item's account.
            if (account != null && !TextUtils.isEmpty(account) && account != "0") {
                holder.accountLayout.visibility = View.VISIBLE
                holder.accountName.text = item.account_name
                ImageLoader2.getInstance(context).displayImage(item.account_avatar, holder.avatar, ImageOptionsUtils.getGlideOptions(16))
            } else {
                holder.accountLayout.visibility = View.GONE
            }
        }

    }

    fun setAutoScroll(isAutoScroll: Boolean) {
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.cjy_home_slide_view_item, viewGroup, false)
        return SlideViewHolder(view, listener)
    }

}
