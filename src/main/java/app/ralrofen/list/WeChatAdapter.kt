/*
 * Recycler adapter for WeChat items. Every row gets a new WeChatView inside a WeChatViewHolder,
 * whatever the viewType. Binding passes the item at that position in mList to the holder.
 */
package app.ralrofen.list

import android.content.Context
import android.view.ViewGroup
import com.drabetro.cloud.entities.RalroFenEntity
import com.drabetro.cloud.wechatandweibo.view.WeChatView
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter

class WeChatAdapter(private val context: Context) : BaseRecyclerAdapter<RalroFenEntity.MetaData>(context) {

    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        // Holders of other types are left unbound. position is used directly as an index into
        // mList.
        if (holder is WeChatViewHolder) {
            val item = mList[position]
            holder.bindItem(item)
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        val view = WeChatView(context)
        return WeChatViewHolder(view)
    }

}
