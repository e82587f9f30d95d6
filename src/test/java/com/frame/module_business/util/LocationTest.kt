/*
 * Feeds a GPS fix into Robolectric's LocationManager and checks that TencentLocationUtil passes
 * it, with an address from the geocoder, to its listeners. It also checks that its distance helper
 * agrees with LocationUtil's. OneStreetGeocoder shadows Geocoder for this test class only, through
 * @Config, so reverse lookup answers for one coordinate.
 */
package com.frame.module_business.util

import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.bribefen.beiduofen.AppTestRule
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.util.project.TencentLocationUtil
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The device's geocoder: it knows one street, the West Lake shop's. */
@Implements(Geocoder::class)
class OneStreetGeocoder {
    companion object {
        /**
         * Makes Geocoder.isPresent true, so code that checks it before a lookup goes on to call
         * getFromLocation.
         */
        @JvmStatic @Implementation fun isPresent() = true
    }

    /**
     * Matches within 0.01 degrees on each axis. 30.2590, 120.1485 gives the one address line; the
     * later fix, 0.97 degrees further north, would give an empty list.
     */
    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> =
        if (Math.abs(lat - 30.2590) < 0.01 && Math.abs(lng - 120.1485) < 0.01)
            listOf(Address(Locale.CHINA).apply { setAddressLine(0, "浙江省杭州市西湖区南山路1号") }) else emptyList()
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OneStreetGeocoder::class])
class LocationTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun aPositionGivenToTheDeviceReachesTheListenersWithItsAddress() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(*PermissionUtil.PERMISSIONS_LOCATION)
        val fixes = mutableListOf<TencentLocation>()
        val listener = object : TencentLocationListener {
            override fun onLocationChanged(location: TencentLocation, error: Int, reason: String?) { fixes += location }
            override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}
        }
        val lm = shadowOf(context.getSystemService(LocationManager::class.java))
        lm.setLocationEnabled(true)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        TencentLocationUtil.location(listener)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.2590; longitude = 120.1485; accuracy = 8f; time = System.currentTimeMillis() }
        lm.simulateLocation(here)
        // Runs the queued main-looper work so that the fix reaches the listener before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("浙江省杭州市西湖区南山路1号"), fixes.map { it.address })
        assertEquals(120.1485, fixes[0].longitude, 0.0)
        assertEquals("浙江省杭州市西湖区南山路1号", LocationUtil.getAddress(context))
        // Hangzhou West Lake to Shanghai People's Square: about 166 km, as Android measures it.
        val d = TencentLocationUtil.distanceBetween(30.2590, 120.1485, 31.2304, 121.4737)
        // The two helpers take latitude and longitude in opposite orders; they must agree within
        // 0.5%, about 830 m for the 166 km here.
        assertEquals(LocationUtil.getPointABDistance(120.1485, 30.2590, 121.4737, 31.2304).toDouble(), d, d * 0.005)
        assertEquals(166_450.0, d, 100.0)

        TencentLocationUtil.removeLocationListener(listener)
        // After removal, a fix at Shanghai's latitude must add nothing, so fixes keeps its single
        // entry.
        lm.simulateLocation(Location(here).apply { latitude = 31.2304 })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, fixes.size)
    }
}
