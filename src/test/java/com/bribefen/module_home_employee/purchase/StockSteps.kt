package com.bribefen.module_home_employee.purchase

import com.bribefen.module_home_employee.R

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribefen.beiduofen.AppTestRule
import com.frame.module_base.util.UUIDUtil
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.router.Router
import com.frame.module_business.util.project.ProjectUtil
import com.frame.module_business.util.project.UserInfoUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.PurchaseApi

/** Steps the purchasing, return and sample tests share, taken the way a user takes them. */

/** Signs in (on a device the account trusts) and stores what the login screen stores. */
fun AppTestRule.signedIn(alias: String = "13800000001") {
    backend.state().user(alias).trustedDevices.add(UUIDUtil.getUUID())
    val s = BusinessServiceCreator.businessService!!
    UserInfoUtil.saveLoginInfo(s.loginAndroid(hashMapOf<String, Any?>("alias" to alias, "pwd" to "123456", "smsCode" to "")).blockingFirst().respData!!)
    ProjectUtil.initIdentity(s.getUserRole().blockingFirst().respData!!, "")
}

val AppTestRule.stock: PurchaseApi get() = PurchaseApi.of(backend)
val api get() = BusinessServiceCreator.businessService!!

/** Starts the Activity the app asked for, as Android would, and lets its first requests (a list loads by itself) go out. */
fun AppTestRule.follow(intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity): Activity {
    @Suppress("UNCHECKED_CAST")
    val a = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    idleFor(600)
    return a
}

/** Opens a fragment route as a menu entry does (inside ContainerActivity). */
fun AppTestRule.open(path: String, bundle: Bundle = Bundle()): Activity {
    Router.navToFragment(path, bundle)
    return follow()
}

/** The screen [host] started for a result, and a way to hand its result back. */
fun AppTestRule.forResult(host: Activity, run: (Activity) -> Unit) {
    val request = shadowOf(host).nextStartedActivityForResult.intent
    val screen = follow(request)
    run(screen)
    shadowOf(host).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
}

fun AppTestRule.until(condition: () -> Boolean) = waitUntil { idleFor(100); condition() }

val Activity.root: View get() = window.decorView
fun View.texts() = AppTestRule.texts(this)
fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
fun View.tap(id: Int) = findViewById<View>(id).performClick()

/** The rows of a RecyclerView. */
fun View.rows(list: Int = R.id.recyclerView): List<View> =
    findViewById<RecyclerView>(list).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

/** The innermost list rows under this view (e.g. the lists on all pages of a ViewPager2). */
fun View.allRows(): List<View> = if (this !is android.view.ViewGroup) emptyList() else
    (0 until childCount).flatMap { i -> getChildAt(i).let { c -> c.allRows().ifEmpty { if (this is RecyclerView) listOf(c) else emptyList() } } }

fun nextIntent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

fun View.row(text: String, list: Int = R.id.recyclerView): View = rows(list).first { r -> r.texts().any { text in it } }

/** Taps the view showing exactly [text] (e.g. a navigation bar's right action). */
fun View.tapText(text: String) {
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
    else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    find(this)!!.performClick()
}

fun dialog() = ShadowDialog.getLatestDialog()!!
fun dialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tv_content)?.text?.toString()
fun dialogOk() = dialog().findViewById<View>(R.id.tv_right_button).performClick()

/** Waits for a dialog saying [text] and closes it with its right button. */
fun AppTestRule.answer(text: String) {
    until { dialogText() == text }
    dialogOk()
    idleFor(300)
}

/** A purchase applied for with the app's own request, as the confirm screen sends it. */
fun AppTestRule.applied(vararg lines: Pair<String, Int>): String {
    val sub = lines.joinToString(",") { "{\"kindCode\":\"${it.first}\",\"num\":${it.second}}" }
    api.purchaseApply(mapOf("aoStr" to "{\"shopId\":\"S1\",\"applyId\":\"U1001\",\"addressee\":\"王店长\",\"addressPhone\":\"13800000001\"," +
            "\"shopAddress\":\"北京市北京市东城区东长安街1号\",\"remark\":\"\",\"subApplyList\":[$sub]}")).blockingFirst()
    return stock.purchaseCodes("S1")[0]
}
