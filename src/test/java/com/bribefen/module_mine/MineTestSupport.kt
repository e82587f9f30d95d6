package com.bribefen.module_mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.beiduofen.MainActivity
import com.frame.module_base.util.SPUtil
import com.frame.module_business.http.BusinessServiceCreator
import com.frame.module_business.util.project.ProjectUtil
import com.frame.module_business.util.project.UserInfoUtil
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Signs in as the login screen does (second SMS step included) and stores what it stores. */
fun AppTestRule.signIn(alias: String) {
    val s = BusinessServiceCreator.businessService!!
    val form = hashMapOf<String, Any?>("alias" to alias, "pwd" to "123456", "smsCode" to "")
    if (s.loginAndroid(form).blockingFirst().respCode == "102.103.002") {
        val id = s.smsMakeCaptcha(mapOf("width" to "", "height" to "", "fontSize" to "")).blockingFirst().respData!!.captcha
        s.sendSmsCode(mapOf("alias" to alias, "captcha" to id, "answer" to backend.captchaAnswer(id), "template" to "V_010201")).blockingFirst()
        form["smsCode"] = backend.lastSmsCode(alias)
    }
    UserInfoUtil.saveLoginInfo(s.loginAndroid(form).blockingFirst().respData!!)
    val role = s.getUserRole().blockingFirst().respData!!
    SPUtil.saveList(RuntimeEnvironment.getApplication(), "sp_push_tags", role.pushTags)
    ProjectUtil.initIdentity(role, "")
}

/** MainActivity with its 我的 tab selected, and the mine page's view. */
fun mineTab(): Pair<MainActivity, View> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<View>(com.bribefen.beiduofen.R.id.tv_tab_mine).performClick()
    shadowOf(android.os.Looper.getMainLooper()).idle()
    return main to main.supportFragmentManager.fragments.single { it.isVisible }.requireView()
}

fun nextIntent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** Starts the Activity the app asked for, as Android would. */
fun AppTestRule.follow(intent: Intent = nextIntent()): Activity {
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<Activity>
    val activity = Robolectric.buildActivity(cls, intent).setup().get()
    idleFor(10)
    return activity
}

/** The Activity [host] started for a result, started; and the request to answer it with. */
fun AppTestRule.followForResult(host: Activity): Pair<Activity, Intent> =
    shadowOf(host).nextStartedActivityForResult.intent.let { follow(it) to it }

/** The Activity [host] started for a result, started; and its request code (see [answer]). */
fun AppTestRule.followForCode(host: Activity): Pair<Activity, Int> =
    shadowOf(host).nextStartedActivityForResult.let { follow(it.intent) to it.requestCode }

/**
 * Hands [from]'s result to this Activity under [requestCode] (ShadowActivity.receiveResult cannot
 * tell two ContainerActivity requests apart, as their intents differ only in extras).
 */
fun Activity.answer(requestCode: Int, from: Activity) {
    Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
        .apply { isAccessible = true }.invoke(this, requestCode, shadowOf(from).resultCode, shadowOf(from).resultIntent)
}

/** Runs the main looper, time included, until [condition] holds. */
fun AppTestRule.until(condition: () -> Boolean) = waitUntil { idleFor(100); condition() }

val Activity.root: View get() = window.decorView
fun View.texts() = AppTestRule.texts(this)
fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
fun View.tap(id: Int) = findViewById<View>(id).performClick()

/** The row of a list (RecyclerView [list]) showing [text]. */
fun View.row(text: String, list: Int = R.id.recyclerView): View {
    val rv = findViewById<RecyclerView>(list)
    return (0 until rv.childCount).map { rv.getChildAt(it) }.first { text in it.texts() }
}

/** Taps the "mine" menu row called [name]. */
fun View.menu(name: String) = row(name, R.id.rv_mine).findViewById<View>(R.id.layout_parent).performClick()

fun dialogText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tv_content)?.text?.toString()
fun dialogOk() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right_button).performClick()
fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** Taps [button] with the fields filled one by one; each empty field must stop it with its hint. */
fun View.checkEmptyFields(button: Int, vararg fields: Pair<Int, String>) {
    fields.forEach { (id, value) ->
        tap(button)
        assertEquals(findViewById<TextView>(id).hint.toString(), dialogText())
        dialogOk()
        type(id, value)
    }
}

/** Answers the image captcha the app opens for result (request 1) as the captcha screen would. */
fun AppTestRule.solveCaptcha(host: Activity) {
    var request: Intent? = null
    until {
        request = generateSequence { shadowOf(host).nextStartedActivityForResult?.intent }
            .firstOrNull { it.component!!.className.endsWith("CaptchaActivity") }
        request != null
    }
    val id = (request!!.getBundleExtra("bundle")!!.getSerializable("object")
            as com.frame.module_business.model.login.CaptchaCodeModel).captcha
    shadowOf(host).receiveResult(request, Activity.RESULT_OK,
        Intent().putExtra("captcha_code", id).putExtra("captcha_answer", backend.captchaAnswer(id)))
}
