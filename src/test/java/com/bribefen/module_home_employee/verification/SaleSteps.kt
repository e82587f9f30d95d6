package com.bribefen.module_home_employee.verification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.R
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.logInTrusted
import com.frame.module_business.router.Router
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.SaleApi

/** Steps the selling and after-sale tests share. */

const val CUSTOMER = "13800000004"      // real-name verified, 50000 points, coupons C4 (满300减50) and C5
const val UNVERIFIED = "13800000003"

val AppTestRule.sales: SaleApi get() = SaleApi.of(backend)

/** The manager of shop S1 logged in, the camera allowed. */
fun AppTestRule.atShop() {
    logInTrusted("13800000001")
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionUtil.PERMISSIONS_CAMERA)
}

/** Runs the main looper, 100 ms of clock a turn (lists load through animated auto-refresh), until [condition]. */
fun AppTestRule.until(timeoutMs: Long = 10_000, condition: () -> Boolean) = waitUntil(timeoutMs) { idleFor(100); condition() }

/** Starts the Activity the app started last (app level). */
fun AppTestRule.next(): Activity {
    var intent: Intent? = null
    until { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { intent = it } != null }
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent!!.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(cls, intent).setup().get().also { idleFor(10) }
}

/** Runs the screen [host] started for a result through [act] and hands its result back. */
fun AppTestRule.answer(host: Activity, act: (Activity) -> Unit) {
    var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
    waitUntil { shadowOf(host).nextStartedActivityForResult.also { started = it } != null }
    shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(started!!.intent.component!!.className) as Class<Activity>
    val screen = Robolectric.buildActivity(cls, started!!.intent).setup().get()
    idleFor(10)
    act(screen)
    waitUntil { screen.isFinishing }
    shadowOf(host).receiveResult(started!!.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    idleFor(10)
}

/** The work bench's 商品核销 entry (type verification) or another VerificationActivity type. */
fun AppTestRule.verification(type: String = "verification"): Activity {
    Router.navToActivity("/module_home_employee/activity/VerificationActivity", Bundle().apply { putString("type", type) })
    return next()
}

/** The camera sees [code]; recognition pauses 2 s after a read, so time is let pass first. */
fun AppTestRule.scan(code: String) {
    idleFor(2100)
    assertTrue(QRCodeView.current()!!.presentScanResult(code))
    idleFor(10)
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.tap(id: Int) = findViewById<View>(id).performClick()

/** The latest dialog's message. */
fun dialogText(): String = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_content)?.text?.toString() ?: ""

fun tapDialog() {
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right_button).performClick()
}

/** Row [i] of a list, laid out. */
fun RecyclerView.row(i: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/** Every text on [root]'s screen, laid out tall enough for every row, joined. */
fun screenText(root: View): String {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 8000)
    return AppTestRule.texts(root).joinToString("|")
}

/**
 * A paid sale of [sns] at S1 made through the API, as the confirm screen sends it (the customer
 * [buyer] or none), paid by the customer host-side; returns the order code.
 */
fun AppTestRule.paidSale(vararg sns: String, buyer: String? = null): String {
    val s = BusinessServiceCreator.businessService!!
    val goods = sns.joinToString(",", "[", "]") { """{"snCode":"$it"}""" }
    val uid = buyer?.let { backend.state().user(it).uid } ?: "0"
    val r = s.confirmSale(hashMapOf("shopId" to "S1", "buyerId" to uid, "usePoints" to false, "goods" to goods,
        "dynamicId" to "134567890123456789", "remark" to "")).blockingFirst()
    sales.pay(r.respData!!.masterOrderCode)
    return r.respData!!.masterOrderCode
}
