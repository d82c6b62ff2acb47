/*
 * Shows the ask list for one category. The category comes from the "entity" intent extra and gives
 * both the screen title and the sugtype_id sent with each page request. The list uses its own
 * cacheKey.
 */
package com.drabetro.cloud.askpoliticsaccount.activities

import android.os.Bundle
import com.drabetro.cloud.askpoliticsaccount.entity.AskCategroyEntity
import com.drabetro.cloud.askpoliticsaccount.entity.AskListEntity
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber

class DepTypeActivity : MyAskListActivity() {

    private var entity: AskCategroyEntity? = null


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        cacheKey = "ask_type_news_list"
        entity = intent.getSerializableExtra("entity") as AskCategroyEntity
    }


    override val titleText: String?

        get() = entity?.name


    override fun requestList(subscriber: CmsSubscriber<AskListEntity>?) {
        entity ?: return
        // page and pageSize come from the parent list screen, and the returned call is kept in
        // request.
        request = CTMediaCloudRequest.getInstance().suglistByTypeId(entity?.sugtype_id, page, pageSize, AskListEntity::class.java, subscriber)
    }
}
