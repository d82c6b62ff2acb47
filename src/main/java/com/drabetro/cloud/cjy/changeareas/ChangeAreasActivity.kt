/*
 * Lists the available area sites in a grid, highlights the one whose id matches the saved site id,
 * and switches to a tapped site through AreaChangeChecker. Control runs afterViewInit → loadAreas
 * → the request callback → onAreasLoaded → bindAreas, which fills the adapter. On failure the
 * loading view shows its failed state, and tapping it runs retryLoad, which starts the same
 * request again.
 */
package com.drabetro.cloud.cjy.changeareas

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.cj.yun.chibi.R
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.cjy.changeareas.entity.AreaSiteEntity
import com.drabetro.cloud.cjy.changeareas.entity.AreaSiteListEntity
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import kotlinx.android.synthetic.main.change_areas_activity.*

class ChangeAreasActivity : BaseActivity(), AdapterView.OnItemClickListener {

    // Filled lazily by findCachedView and keyed by view id.
    val viewCache = mutableMapOf<Int, View>()
    private var adapter: AreaListAdapter? = null

    override fun initView() {
        titleView.setTitle(R.string.select_areas)

        adapter = AreaListAdapter()
        gridView.adapter = adapter
        gridView.onItemClickListener = this

        // Tapping the failed state calls loadAreas again.
        loadingView.setFailedClickListener(retryLoad)
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun afterViewInit() {
        loadAreas()
    }

    private fun loadAreas() {
        loadingView.startLoading()
        CTMediaCloudRequest
                .getInstance()
                .areaSiteInfo(AreaSiteListEntity::class.java, object : CmsBackgroundSubscriber<AreaSiteListEntity>(this) {
                    override fun onSuccess(entity: AreaSiteListEntity) {
                        loadingView.stopLoading()
                        onAreasLoaded(this@ChangeAreasActivity, entity)
                    }

                    override fun onFailure(errStr: String) {
                        loadingView.showFailed()
                    }
                })
    }

    // A null entity or an empty info list shows the empty state and leaves the adapter untouched.
    private fun bindAreas(entity: AreaSiteListEntity?) {
        val sites = entity?.info
        if (sites.isNullOrEmpty()) {
            loadingView.showEmpty()
            return
        }

        adapter?.setData(this, sites)

        // Select the first site matching the saved site id
        for (index in sites.indices) {
            // The first match wins. For example, if the saved id equals the third site's siteid,
            // position 2 is selected and the loop stops.
            if (AreaChangeChecker.getSavedSiteId(this) == sites[index].siteid) {
                adapter?.setSelectedPosition(index)
                break
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Returns early when the adapter is missing or has no item at this position.
        val site = adapter?.getItem(position) as AreaSiteEntity? ?: return

        // Tapping the site that is already active does nothing.
        if (site.siteid == AreaChangeChecker.currentSiteId)
            return

        AreaChangeChecker.switchSite(this, site.siteid, site.nickname)
    }

    private fun onAreasLoaded(activity: ChangeAreasActivity, entity: AreaSiteListEntity?) {
        activity.bindAreas(entity)
    }

    // The explicit Unit gives the lambda the type () -> Unit.
    private val retryLoad = {
        loadAreas()
        Unit
    }

    override fun onClick(v: View?) {

    }

    override fun getLayoutId(): Int = R.layout.change_areas_activity

    // Only non-null lookups are stored, so an id with no view is looked up again on every call.
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = findViewById<View>(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }
}
