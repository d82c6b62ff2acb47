/*
 * Customizes CmsSpinner by supplying its own layout resource and text color resource. It forwards
 * the standard view constructor arguments unchanged.
 */
package com.drabetro.cloud.rongjun.code

import android.content.Context
import android.util.AttributeSet
import com.cj.yun.chibi.R
import com.drabetro.cloud.views.CmsSpinner

class RongJunSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CmsSpinner(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.rongjun_code_spinner

    override fun getTextColor() = R.color.color_333333
}
