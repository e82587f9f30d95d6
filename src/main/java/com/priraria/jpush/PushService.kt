/*
 * Provides a JPush common service subclass with no added behaviour.
 */
package com.priraria.jpush

import cn.jpush.android.service.JCommonService

class PushService : JCommonService() {

}
