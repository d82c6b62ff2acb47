/*
 * Hosts a LiveShoppingVerticalChatFragment full-screen and hands it the "newItem" and "title"
 * values this screen was started with. initData reads those extras and closes the screen if the
 * item has no content id. afterViewInit then builds the fragment from the fields that initData
 * set, and places it in the container view. finish adds an exit animation.
 */
package com.drabetro.cloud.cjy.live

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.cjy.live.fragment.LiveShoppingVerticalChatFragment
import com.drabetro.cloud.entities.NewItem
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.mobile.auth.R

class LiveCommentDialogActivity : BaseActivity() {
    private var newItem: NewItem? = null
    private var title: String? = null

    override fun initView() {

    }

    override fun afterViewInit() {
        val shoppingVerticalChatFragment = LiveShoppingVerticalChatFragment()
        val bundle = Bundle()
        // The fragment gets its arguments under the same keys as the intent extras this screen
        // read.
        bundle.putSerializable("newItem", newItem)
        bundle.putString("title", title)
        shoppingVerticalChatFragment.arguments = bundle
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, shoppingVerticalChatFragment)
        fragmentTransaction.commit()
    }

    override fun getLayoutId(): Int = com.cj.yun.chibi.R.layout.live_shopping_vertical_chat_activity

    override fun initData(savedInstanceState: Bundle?) {
        newItem = intent?.getSerializableExtra("newItem") as NewItem
        title = intent?.getStringExtra("title")
        // Nothing to show without a content id
        if (TextUtils.isEmpty(newItem?.contentid)) {
            finishActi(this, 1)
        }
    }

    override fun onClick(v: View) {

    }

    override fun finish() {
        super.finish()
        // AnimationUtil is called after super.finish(), so it runs once the screen is already
        // closing.
        AnimationUtil.setActivityAnimation(this, 7)
    }
}
