/*
 * Wraps the location SDK: location builds a request and starts repeated updates to the given
 * listener, keeping the manager in a shared field. removeLocationListener uses that field, so it
 * stops updates only after location has run and only for the same listener. distanceBetween passes
 * its arguments straight to the SDK utility.
 */
package com.frame.module_business.util.project

import com.frame.module_base.App
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.map.geolocation.TencentLocationUtils

/**
 * 腾讯定位工具类
 */
object TencentLocationUtil {

    var mLocationManager : TencentLocationManager? = null
    /**
     * 定位
     */
    fun location(mLocationListener: TencentLocationListener){
        mLocationManager = TencentLocationManager.getInstance(App.instance)
        val request = TencentLocationRequest.create()
        // Updates keep arriving at this interval until removeUpdates is called with the same
        // listener.
        request.setInterval(5000) //设置定位间隔时长(单位：毫秒)
        request.setAllowGPS(true) //设置允许使用GPS
        request.setRequestLevel(3) //设置地址信息请求级别
        request.setIndoorLocationMode(true) //设置是否开启室内定位模式
        mLocationManager?.requestLocationUpdates(request,mLocationListener);
    }
    /**
     * 移除定位监听
     */
    fun removeLocationListener(mLocationListener: TencentLocationListener){
        // Does nothing if location was never called, since the manager field is still null then.
        mLocationManager?.removeUpdates(mLocationListener)
    }
    /**
     * aLatitude：点A纬度，
     * aLongitude：点A经度，
     * bLatitude：点B纬度，
     * bLongitude：点B经度，
     */
    fun distanceBetween(aLatitude:Double, aLongitude:Double, bLatitude:Double, bLongitude:Double): Double {
      return   TencentLocationUtils.distanceBetween(aLatitude, aLongitude, bLatitude, bLongitude)
    }
}
