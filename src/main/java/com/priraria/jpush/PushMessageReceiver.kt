/*
 * Registers a push message receiver that keeps every JPush callback's default behaviour.
 */
package com.priraria.jpush

import cn.jpush.android.service.JPushMessageReceiver

class PushMessageReceiver : JPushMessageReceiver() {

}
