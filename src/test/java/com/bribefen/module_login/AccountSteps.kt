package com.bribefen.module_login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_login.login.LoginActivity
import com.bribefen.module_login.loginsms.LoginSmsActivity
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.activity.captcha.CaptchaActivity
import com.frame.module_business.model.login.CaptchaCodeModel
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Steps the account tests share, taken the way a user takes them. */

fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun View.tap(id: Int) = findViewById<View>(id).performClick()

/** Waits for the next Activity the app starts, checks its class, and returns its Intent. */
fun AppTestRule.started(cls: Class<*>): Intent {
    var intent: Intent? = null
    waitUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { intent = it } != null }
    assertEquals(cls.name, intent!!.component!!.className)
    return intent!!
}

/** Runs the screen [intent] opens and hands what it finishes with back to [caller]. */
fun <T : Activity> deliver(caller: Activity, intent: Intent, cls: Class<T>, act: (T) -> Unit) {
    val screen = Robolectric.buildActivity(cls, intent).setup().get()
    act(screen)
    val result = shadowOf(screen)
    shadowOf(caller).receiveResult(intent, result.resultCode, result.resultIntent)
}

/**
 * Taps "send code" on [screen] (root [root]), solves the captcha, waits for the countdown the
 * answer starts, and returns the code the stand-in sent to [phone].
 */
fun AppTestRule.sendSms(screen: Activity, root: View, phone: String): String {
    root.tap(R.id.btn_send_sms_code)
    val captcha = started(CaptchaActivity::class.java)
    val id = (captcha.getBundleExtra("bundle")!!.getSerializable("object") as CaptchaCodeModel).captcha
    deliver(screen, captcha, CaptchaActivity::class.java) {
        it.window.decorView.type(R.id.et_captcha_code, backend.captchaAnswer(id))
        it.window.decorView.tap(R.id.tv_right_button)
    }
    waitUntil { !root.findViewById<View>(R.id.btn_send_sms_code).isEnabled }
    return backend.lastSmsCode(phone)
}

/** The login screen, with location allowed (its login button asks for it first). */
fun openLogin(): LoginActivity {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionUtil.PERMISSIONS_LOCATION)
    return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
}

/**
 * Logs in from a new LoginActivity; on a device new to the account ([newDevice]) the SMS step
 * follows, where [typed] turns the code sent into the code typed. Returns the login screen.
 */
fun AppTestRule.logIn(phone: String, pwd: String = "123456", remember: Boolean = false,
                      newDevice: Boolean = true, typed: (String) -> String = { it }): LoginActivity {
    val login = openLogin()
    val root = login.window.decorView
    root.type(R.id.et_phone, phone)
    root.type(R.id.et_password, pwd)
    root.findViewById<CheckBox>(R.id.checkBox).isChecked = remember
    root.tap(R.id.tv_login)
    if (newDevice) deliver(login, started(LoginSmsActivity::class.java), LoginSmsActivity::class.java) {
        val code = sendSms(it, it.window.decorView, phone)
        it.window.decorView.type(R.id.et_sms_code, typed(code))
        it.window.decorView.tap(R.id.tv_confirm)
    }
    return login
}
