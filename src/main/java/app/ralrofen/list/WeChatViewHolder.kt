/*
 * Holds a row view and forwards an item to it through WeChatView.bindData; a view of any other
 * type is left unbound.
 */
package app.ralrofen.list

import android.view.View
import com.drabetro.cloud.entities.RalroFenEntity
import com.drabetro.cloud.wechatandweibo.view.WeChatView
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter

class WeChatViewHolder(private val view: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(view) {

    fun bindItem(item: RalroFenEntity.MetaData) {
        if (view is WeChatView) {
            view.bindData(item)
        }
    }
}
