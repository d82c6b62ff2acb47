/*
 * Opens a link page for a news item by building a NewsDetailEntity from the title, url and image
 * and starting LinkActivity with it.
 */
package app.ask.link

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.entities.NewsDetailEntity
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.utils.XmlUtils

class LinkLauncher {

    companion object {
        fun openNewsDetail(context: Context, title: String, url: String, image: String) {
            val entity = NewsDetailEntity()
            entity.title = title
            // Both values come from local key-value storage and are read even when the member
            // check below skips using them.
            val skey = XmlUtils.getInstance(context).getKeyStringValue("askkey", "")
            val mid = XmlUtils.getInstance(context).getKeyStringValue("mid", "")
            var newUrl = url
            // Logged-in members get their stored key and member id appended to the link
            if (!TextUtils.isEmpty(AccountUtils.getMemberId(context))) {
                // Parameters are joined with & only, so url is expected to carry a query already;
                // for example "…?id=1" becomes "…?id=1&skey=…&mid=…".
                val urlBuilder = StringBuilder()
                urlBuilder.append(url)
                    .append("&skey=")
                    .append(skey)
                    .append("&mid=")
                    .append(mid)
                newUrl = urlBuilder.toString()
            }
            entity.url = newUrl
            // The share link keeps the original url, so the key and member id stay out of anything
            // shared.
            entity.share_url = url
            entity.share_image = image
            val intent = Intent(context, LinkActivity::class.java)
            intent.putExtra("entity", entity)
            intent.putExtra("title", entity.title)
            context.startActivity(intent)
            AnimationUtil.setActivityAnimation(context, 0)
        }
    }

}
