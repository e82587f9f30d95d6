/*
 * Tests punching in and the missed-punch application on Robolectric, with a simulated GPS and a
 * geocoder shadow that answers every position with one street address. Each test starts with
 * location, storage and camera granted and GPS on. at() moves the device by delivering one fix
 * through the shadow LocationManager and running the main loop. The punch test checks the range
 * rule, the face-check hand-off by request code 22 and the uploaded face image. The calendar test
 * follows a missed punch from yesterday's cell through the application and its listing to the
 * backend's decision.
 */
package com.bribefen.module_home_employee.attendance

import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.next
import com.bribefen.module_home_employee.rows
import com.bribefen.module_home_employee.screen
import com.bribefen.module_home_employee.tapRight
import com.bribefen.module_mine.dialogOk
import com.bribefen.module_mine.dialogText
import com.bribefen.module_mine.root
import com.bribefen.module_mine.tap
import com.bribefen.module_mine.text
import com.bribefen.module_mine.texts
import com.bribefen.module_mine.toast
import com.bribefen.module_mine.type
import com.bribefen.module_mine.until
import com.frame.module_base.util.Md5Util
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.appFolder
import com.frame.module_business.logInTrusted
import com.frame.module_business.router.Router
import com.haibin.calendarview.CalendarView
import com.turui.liveness.motion.MotionLivenessActivity
import com.white.easysp.EasySP
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import android.location.Geocoder
import stubs.backend.ShopApi
import stubs.oss.OssServer
import java.time.LocalDate
import java.util.Locale

/** The device's geocoder: every position is on the street of the shop S1. */
@Implements(Geocoder::class)
class ShopStreetGeocoder {
    companion object {
        /**
         * Reports a geocoder as present, so an isPresent check passes.
         */
        @JvmStatic @Implementation fun isPresent() = true
    }

    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> =
        listOf(Address(Locale.CHINA).apply { setAddressLine(0, "北京市东城区东长安街1号") })
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShopStreetGeocoder::class], qualifiers = "h1000dp") // the records list under the calendar shows both rows
@ConscryptMode(ConscryptMode.Mode.OFF) // the OSS stand-in serves TLS with the JDK's own provider
class AttendanceTest {

    @get:Rule
    val app = AppTestRule()

    private val oss = OssServer().start(443)
    private val context = RuntimeEnvironment.getApplication()
    private val lm get() = shadowOf(context.getSystemService(LocationManager::class.java))

    @Before
    fun device() {
        shadowOf(context).grantPermissions(*PermissionUtil.PERMISSIONS_LOCATION, *PermissionUtil.PERMISSIONS_STORAGE, *PermissionUtil.PERMISSIONS_CAMERA)
        lm.setLocationEnabled(true)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun stopOss() = oss.stop()

    /** A fix at [lat], [lng] after the 5 s the app waits between fixes (a quicker one is dropped). */
    private fun at(lat: Double, lng: Double) {
        app.idleFor(5_000)
        lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // time and elapsedRealtimeNanos are set from the current clocks, so the fix carries
            // this moment rather than zero.
            latitude = lat; longitude = lng; accuracy = 8f; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // Runs the main loop so the fix reaches the app's listener before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The dialog showing [text], also under the loading spinner that opens after it. */
    private fun shown(text: String) = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<TextView>(R.id.tv_content)?.text?.toString() == text }

    /** J15: out of the shop's range the punch is refused; in range it runs the face check, the upload and the punch. */
    @Test
    fun punchInOnlyWithinTheShopsRangeAfterTheFaceCheck() {
        app.logInTrusted()
        appFolder()
        val s = app.screen(Router.PAGE_PUNCH_CARD, ready = "上班打卡")
        at(31.2304, 121.4737) // Shanghai; the shop S1 is in Beijing, range 500 m
        assertEquals("当前位置超过打卡区域", s.root.text(R.id.tv_tips))
        // Out of range the punch area is disabled, yet a tap still brings up the refusal dialog.
        assertFalse(s.findViewById<View>(R.id.layout_punch_card_bg).isEnabled)
        s.root.tap(R.id.layout_punch_card_bg)
        assertEquals("当前位置已超过打卡区域", dialogText())
        dialogOk()

        at(39.9170, 116.3975) // about 60 m from the shop
        assertEquals("当前位置已在打卡区域", s.root.text(R.id.tv_tips))
        assertEquals("北京市东城区东长安街1号", s.root.text(R.id.tv_address))
        s.root.tap(R.id.layout_punch_card_bg)
        val check = shadowOf(s).nextStartedActivityForResult
        // 22 is the request code the screen uses for the face check.
        assertEquals(22, check.requestCode)
        val liveness = Robolectric.buildActivity(MotionLivenessActivity::class.java, check.intent).setup().get()
        // MotionLivenessActivity is built with the same intent, and the result it set is handed
        // back to the punch screen as the system would on return.
        shadowOf(s).receiveResult(check.intent, shadowOf(liveness).resultCode, shadowOf(liveness).resultIntent)
        app.waitUntil(30_000) { shown("上班打卡成功") != null }
        shown("上班打卡成功")!!.findViewById<View>(R.id.tv_right_button).performClick()
        // After a successful punch the button switches to "下班打卡" and tv_work_on shows the time as
        // two-digit hours and minutes.
        app.until { s.root.text(R.id.tv_punch_card) == "下班打卡" }
        assertTrue(s.root.text(R.id.tv_work_on).matches(Regex("打卡 \\d\\d:\\d\\d")))
        val uid = EasySP.init(context).getString("sp_uid")
        // The face image is stored under a key built from the MD5 of the stored uid.
        assertNotNull(oss.`object`("example-bucket", "app/upload/${Md5Util.getMd5(uid)}/faceRecognitionImg.jpg"))
    }

    /** J16–J18: yesterday's missed punches on the calendar, a 补卡 application for one, its record and the decision. */
    @Test
    fun aMissedPunchIsAppliedForFromTheCalendarAndListed() {
        app.logInTrusted()
        val records = app.screen(Router.PAGE_PUNCH_CARD_RECORD)
        val day = LocalDate.now().minusDays(1)
        // When yesterday falls in the previous month, the calendar is moved back one month first.
        if (day.monthValue != LocalDate.now().monthValue) records.root.tap(R.id.iv_left)
        val cell = records.findViewById<CalendarView>(R.id.mCalendarView).let { cal ->
            fun all(v: View): List<View> = if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
            // Flattens the calendar to its leaf views and takes the one tagged TextView whose text
            // is yesterday's day number; its parent is the cell clicked below.
            all(cal).single { it is TextView && it.tag != null && it.text == day.dayOfMonth.toString() }.parent as View
        }
        // Waits for the loading dialog of the initial records to close before choosing a day.
        app.until { ShadowDialog.getLatestDialog()?.isShowing == false } // today's records loaded
        cell.performClick()
        app.until { rows(records).size == 2 }
        val clockIn = rows(records).single { "上班打卡" in it.texts() }
        assertEquals("缺卡", clockIn.text(R.id.tv_status))
        assertEquals(View.VISIBLE, clockIn.findViewById<View>(R.id.layout_reissue).visibility)
        // Only the clock-in row is examined: status "缺卡", the reissue area visible and the time
        // 09:00.
        assertEquals("09:00", clockIn.text(R.id.tv_time))

        clockIn.tap(R.id.tv_reissue)
        val apply = app.next("缺卡")
        // The application carries yesterday's date with 09:00:00, taken from the row that was
        // tapped.
        assertEquals("$day 09:00:00", apply.root.text(R.id.tv_time))
        apply.root.type(R.id.et_reason, "忘记打卡")
        apply.root.tap(R.id.tv_commit)
        app.until { apply.isFinishing }
        assertEquals("补卡申请已提交", toast())

        // Clicking the same cell again reloads that day's records, which should now show "补卡中".
        cell.performClick()
        app.until { rows(records).any { "补卡中" in it.texts() } }
        records.tapRight()
        val list = app.next("补卡中")
        assertEquals("$day 09:00:00", rows(list).single().text(R.id.tv_time))

        val api = ShopApi.of(app.backend)
        // Exactly one reissue request must exist, and it is approved with the remark "同意".
        api.decideReissue(api.reissueIds().single(), true, "同意")
        cell.performClick()
        app.until { rows(records).any { "补卡成功" in it.texts() } }
    }
}
