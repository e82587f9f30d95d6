/*
 * Covers two ways a password changes: resetting it from the login screen's forget link, and
 * changing it from the settings page. Both are confirmed with an SMS code from sendSms. Each test
 * then logs in with the new password and expects MainActivity, which shows the backend kept the
 * change. Screens run through deliver so that each result reaches the screen that opened it.
 */
package com.bribefen.module_login.reset

import android.content.Intent
import android.widget.EditText
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.beiduofen.MainActivity
import com.bribefen.module_login.R
import com.bribefen.module_login.deliver
import com.bribefen.module_login.logIn
import com.bribefen.module_login.login.LoginActivity
import com.bribefen.module_login.openLogin
import com.bribefen.module_login.sendSms
import com.bribefen.module_login.started
import com.bribefen.module_login.tap
import com.bribefen.module_login.type
import com.frame.module_business.activity.ContainerActivity
import com.white.easysp.EasySP
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PasswordTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun aForgottenPasswordIsResetBySms() {
        val login = openLogin()
        // An old password is typed first, so the check after the reset shows that the reset's
        // result empties the password field.
        login.window.decorView.type(R.id.et_password, "old")
        login.window.decorView.tap(R.id.tv_forget)
        deliver(login, app.started(ResetLoginPwdActivity::class.java), ResetLoginPwdActivity::class.java) {
            val root = it.window.decorView
            root.type(R.id.et_phone, "13800000002")
            root.type(R.id.et_sms_code, app.sendSms(it, root, "13800000002"))
            root.type(R.id.et_password, "newpwd1")
            root.tap(R.id.tv_confirm)
            app.waitUntil { it.isFinishing }
        }
        assertEquals("", login.findViewById<EditText>(R.id.et_password).text.toString())

        // logIn defaults to newDevice = true, so this login also goes through the SMS step.
        app.logIn("13800000002", "newpwd1")
        app.started(MainActivity::class.java)
    }

    @Test
    fun changingThePasswordInSettingsLogsOut() {
        app.logIn("13800000002")
        app.started(MainActivity::class.java)
        // Opens settings directly as a ContainerActivity, with the fragment's route given in the
        // arouter_path extra.
        val settings = Robolectric.buildActivity(ContainerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
                .putExtra("arouter_path", "/module_mine/fragment/SettingFragment")).setup().get()
        settings.window.decorView.tap(R.id.tv_change_pwd)
        deliver(settings, app.started(ContainerActivity::class.java), ContainerActivity::class.java) {
            val root = it.window.decorView
            // The change-password form opens with the logged-in phone already filled in.
            assertEquals("13800000002", root.findViewById<EditText>(R.id.et_phone).text.toString())
            root.type(R.id.et_sms_code, app.sendSms(it, root, "13800000002"))
            root.type(R.id.et_password, "newpwd2")
            root.tap(R.id.tv_confirm)
            app.waitUntil { it.isFinishing }
        }
        // Changing the password ends the session: the login screen is started and the stored
        // sp_token is empty.
        app.started(LoginActivity::class.java)
        assertEquals("", EasySP.init(RuntimeEnvironment.getApplication()).getString("sp_token"))

        // newDevice = false: the SMS login step is not expected again for this phone, which
        // already went through it at the start of the test.
        app.logIn("13800000002", "newpwd2", newDevice = false)
        app.started(MainActivity::class.java)
    }
}
