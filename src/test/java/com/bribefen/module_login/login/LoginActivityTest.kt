/*
 * Drives the login screen through Robolectric against the backend that AppTestRule exposes, using
 * the shared steps to type, tap and follow started activities. Every test opens its own
 * LoginActivity, so the state carried between steps is what the app keeps in EasySP preferences,
 * read here through sp. Results are checked where a user would see them: the latest dialog or
 * toast, the Intent of the next started activity, stored preference values, and whether the login
 * screen is finishing.
 */
package com.bribefen.module_login.login

import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.beiduofen.MainActivity
import com.bribefen.module_login.R
import com.bribefen.module_login.logIn
import com.bribefen.module_login.openLogin
import com.bribefen.module_login.started
import com.bribefen.module_login.tap
import com.bribefen.module_login.type
import com.frame.module_base.activity.MsgDialogActivity
import com.frame.module_base.http.API
import com.frame.module_base.http.APIWeb
import com.frame.module_business.activity.DebugPanelActivity
import com.white.easysp.EasySP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.Reply

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * This is a getter, so each read runs EasySP.init again on the running test's application
     * instead of keeping one value from when the class was built.
     */
    private val sp get() = EasySP.init(RuntimeEnvironment.getApplication())

    @Test
    fun emptyFieldsAreRefusedWithTheirHint() {
        val root = openLogin().window.decorView
        root.tap(R.id.tv_login)
        // With both fields empty, the dialog shows the phone-number hint, so the phone field is
        // checked before the password.
        assertEquals("请输入手机号", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        val root = openLogin().window.decorView
        root.type(R.id.et_phone, "13800000001")
        root.type(R.id.et_password, "654321")
        root.tap(R.id.tv_login)
        // The server refuses the wrong password, and its answer reaches the user through
        // MsgDialogActivity, whose String extra holds this whole text.
        assertEquals("102.101.001■■■账号或密码错误", app.started(MsgDialogActivity::class.java).getStringExtra("String"))
    }

    @Test
    fun loggingInStoresShopAndIdentityOpensMainAndRemembersThePassword() {
        // logIn defaults to password 123456 and a new device, so this goes through the SMS step
        // with the code passed on unchanged; remember = true ticks the checkbox.
        val login = app.logIn("13800000001", remember = true)
        val main = app.started(MainActivity::class.java)
        assertEquals("S1", sp.getString("sp_shop_id"))
        assertEquals("82", sp.getString("sp_identity"))
        assertTrue(login.isFinishing)
        Robolectric.buildActivity(MainActivity::class.java, main).setup()

        val again = openLogin()
        // A newly built login screen is filled with the remembered password, the default the first
        // logIn typed.
        assertEquals("123456", again.findViewById<EditText>(R.id.et_password).text.toString())
        // newDevice = false skips the SMS step. Unticking remember must empty sp_login_pwd, and
        // waitUntil polls for that instead of checking only once.
        app.logIn("13800000001", remember = false, newDevice = false)
        app.waitUntil { sp.getString("sp_login_pwd").isEmpty() }
    }

    @Test
    fun anAnswerWithNoDataEndsItsLoadingOnTheLoginScreen() {
        // Replaces the login route so its answer carries Reply.OK with code 102.103.009, a message
        // and null data.
        app.backend.route("POST", "/v100/bdf/user/auth/login/alias/adr", false) { Reply.withCode(Reply.OK, "102.103.009", "账号已冻结", null) }
        val login = app.logIn("13800000001", newDevice = false)
        app.waitUntil { ShadowToast.getTextOfLatestToast() == "账号已冻结" }
        app.waitUntil { !ShadowDialog.getLatestDialog().isShowing } // the loading ends with the answer
        // With no data, the login goes no further and the login screen stays open.
        assertFalse(login.isFinishing)
    }

    @Test
    fun aWrongSmsCodeIsRefused() {
        // The lambda swaps the code that was sent for 000000, so the SMS step submits a wrong
        // code.
        val login = app.logIn("13800000002") { "000000" }
        assertEquals("105.102.003■■■短信验证码错误", app.started(MsgDialogActivity::class.java).getStringExtra("String"))
        assertFalse(login.isFinishing)
    }

    @Test
    fun pickingUatSwitchesAndStoresTheServer() {
        val login = openLogin()
        login.window.decorView.tap(R.id.tv_environment)
        val panel = Robolectric.buildActivity(DebugPanelActivity::class.java, app.started(DebugPanelActivity::class.java)).setup().get()
        panel.findViewById<RadioButton>(R.id.rb_uat).isChecked = true
        // Checking the UAT radio button is enough to switch API.BASE_URL, store it under
        // sp_base_url and rebuild the web index from the UAT web base.
        assertEquals(API.BASE_URL_UAT, API.BASE_URL)
        assertEquals(API.BASE_URL_UAT, sp.getString("sp_base_url"))
        assertEquals(APIWeb.BASE_WEB_URL_UAT + "/index.html", APIWeb.BDF_INDEX)
        panel.findViewById<RadioButton>(R.id.rb_release).isChecked = true // the web/router addresses are static: put them back
    }
}
