/*
 * Subclass of the JPush common service that adds no behaviour of its own.
 */
package com.drabetro.cloud.push.service;

import cn.jpush.android.service.JCommonService;

public class CustomJCommonService extends JCommonService
{
}
