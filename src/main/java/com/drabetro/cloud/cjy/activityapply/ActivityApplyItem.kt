package com.drabetro.cloud.cjy.activityapply

import com.drabetro.cloud.entities.NewItem

/**
 * Application record shown in the list. Its content id comes from forms_id.
 */
class ActivityApplyItem : NewItem() {

    /**
     * A missing forms_id yields an empty id rather than null.
     */
    override fun getContentid(): String {
        return this.forms_id ?: ""
    }

    override fun setContentid(value: String?) {
        super.setContentid(forms_id)
    }

    /** 表单id */
    var forms_id: String? = null
    /** 审核状态
     * 0: 未审核
     * 1：已审核
     * -1  不通过
     */
    var isaudit: Int = 0
    /** 是否已使用
     * 0: 未使用
     * 1：已使用
     */
    var code_status: Int = 0
    /** 是否可以兑换
     * 0: 不可以
     * 1：可以
     */
    var isexchange: Int = 0
    /** 兑换码是否过期 */
    var is_code_expire: Boolean = false
    /** 兑换码过期时间 */
    var code_expire: String? = null
    /** 未通过原因 */
    var reason: String? = null
    /** 活动内容 内容是键值对排列*/
    var columns: List<ActivityApplyColumnItem>? = null
    /** 兑换码 */
    var exchange_info: ActivityExchangeInfo? = null
}
