/*
 * Hosts an AskQuestionFragment in the container view and swaps in a new one each time an
 * EBAskEntity event arrives. It registers with EventBus in initData and unregisters in onDestroy,
 * so events are delivered only while the fragment exists.
 */
package com.drabetro.cloud.cjy.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.entity.EBAskEntity
import com.mobile.auth.R
import de.greenrobot.event.EventBus
import app.ask.deptselect.AskQuestionFragment

class ContainerFragment : BaseFragment() {

    val viewCache = mutableMapOf<Int, View>()

    override fun initData(bundle: Bundle?) {
        // The handler is found by this method name string, so renaming afterAskSubmitSuccess stops
        // delivery.
        EventBus.getDefault().register(this, "afterAskSubmitSuccess", EBAskEntity::class.java)
    }

    override fun initView(view: View?) {
        val questionFragment = AskQuestionFragment()
        val fragmentManager = childFragmentManager.beginTransaction()
        // The initial child is added here; later instances replace it.
        fragmentManager.add(R.id.container, questionFragment)
        fragmentManager.commit()
    }

    override fun afterViewInit() {

    }

    @Keep
    fun afterAskSubmitSuccess(askEntity: EBAskEntity) {
        val questionFragment = AskQuestionFragment()
        val fragmentManager = childFragmentManager.beginTransaction()
        // replace drops the old instance, so the question form starts blank after each submission.
        fragmentManager.replace(R.id.container,questionFragment)
        fragmentManager.commit()
    }

    override fun getLayoutId() = com.cj.yun.chibi.R.layout.cjy_spe_ask_container_fragment

    override fun onClick(v: View?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this the destroyed fragment would stay registered and keep receiving events.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    fun clearViews() {
        viewCache.clear()
    }
}
