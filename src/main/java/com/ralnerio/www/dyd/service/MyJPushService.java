/*
 * Subclass of the JPush common service with no added behaviour.
 */
package com.ralnerio.www.dyd.service;

import cn.jpush.android.service.JCommonService;

public class MyJPushService extends JCommonService {
}
