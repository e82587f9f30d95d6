/*
 * Finds the device's best last-known position and turns coordinates into a street address or a
 * distance between two points. getAddress(context) passes getLocation's result to the coordinate
 * overload, which queries the platform Geocoder. No location listener is registered, so a result
 * can only come from a fix a provider already holds. A missing permission, fix or address comes
 * back as null or an empty string, never as an exception.
 */
package com.frame.module_business.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import com.frame.module_base.util.LogUtil
import java.io.IOException
import java.util.Locale

object LocationUtil {

    /**
     * 传入上下文获取定位信息
     */
    fun getLocation(context: Context): Location? {
        // getProviders(true) returns only enabled providers; if there are none, the loop is
        // skipped and null is returned.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //获取所有可用的位置提供器
        val providers = locationManager.getProviders(true)
        var location: Location? = null
        for (provider in providers) {
            // The check passes if either fine or coarse permission is granted; because it sits
            // inside the loop, it never runs when no provider is enabled.
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                //无定位权限
                return null
            }
            // Providers with no cached fix are skipped. A lower accuracy value means a smaller
            // error radius, so a 5 m fix replaces a 50 m one.
            val l = locationManager.getLastKnownLocation(provider) ?: continue
            if (location == null || l.accuracy < location.accuracy) {
                //取精度更高的定位
                location = l
            }
        }
        return location
    }


    /**
     * 传入上下文获取详细定位地址
     */
    fun getAddress(context: Context): String {
        val location = getLocation(context)
        // An empty string covers both no fix and no address found.
        return if (location != null) getAddress(context, location.longitude, location.latitude) else ""
    }


    /**
     * 传入上下文、经度、纬度得到详细地址
     */
    fun getAddress(context: Context, longitude: Double, latitude: Double): String {
        val geocoder = Geocoder(context, Locale.getDefault())
        try {
            // Geocoder takes latitude first, the reverse of this method's parameter order, and at
            // most one result is requested.
            val addresses:MutableList<Address>? = geocoder.getFromLocation(latitude, longitude, 1)
            return if (!addresses.isNullOrEmpty()) {
                val address = addresses[0]
                var addr = ""
                var i = 0
                // Every address line is logged, but only the line at index 0 becomes the result.
                while (address.getAddressLine(i) != null) {
                    val addressLine = address.getAddressLine(i)
                    LogUtil.d("LocationUtil===定位地址==$addressLine")
                    if (i == 0){
                        addr = addressLine
                    }
                    i++
                }
                LogUtil.d("LocationUtil===最终定位地址==$addr")
                addr
            } else ""
        } catch (e: IOException) {
            // An IOException from the lookup falls through to the empty-string return below.
            e.printStackTrace()
        }
        return ""
    }


    /**
     * 计算两点之间的距离
     */
    fun getPointABDistance(aLongitude: Double, aLatitude: Double, bLongitude: Double, bLatitude: Double): Float {
        // The provider names A and B are only labels; distanceTo returns the distance in metres.
        val locationA = Location("A")
        locationA.latitude = aLatitude
        locationA.longitude = aLongitude
        val locationB = Location("B")
        locationB.latitude = bLatitude
        locationB.longitude = bLongitude
        return locationA.distanceTo(locationB)
    }
}
