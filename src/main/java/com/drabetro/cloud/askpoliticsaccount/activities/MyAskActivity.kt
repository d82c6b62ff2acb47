package com.drabetro.cloud.askpoliticsaccount.activities

/**
 * 我的问政：问政首页第八格（登录后）打开，列出当前用户提过的问题，即 [MyAskListActivity] 的默认列表。
 */
class MyAskActivity : MyAskListActivity()
