/*
 * Holds a row view and forwards an item to it through WeiBoView.bindData; a view of any other type
 * is left unbound.
 */
package app.ralrofen.list

import android.view.View
import com.drabetro.cloud.entities.RalroFenEntity
import com.drabetro.cloud.wechatandweibo.view.WeiBoView
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter

class WeiBoViewHolder(private val view: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(view) {

    fun bindItem(item: RalroFenEntity.MetaData) {
        if (view is WeiBoView) {
            view.bindData(item)
        }
    }
}
