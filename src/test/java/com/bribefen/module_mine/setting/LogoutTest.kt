/*
 * Drives logout from the settings screen under Robolectric and checks both ways back to the login
 * screen. tapLogout opens SettingFragment directly in ContainerActivity, taps logout and confirms
 * the dialog. One test logs in for real first. The other plants a uid with an expired token in
 * shared preferences, so the app shows its session-expired dialog, whose button clears the uid.
 */
package com.bribefen.module_mine.setting

import android.content.Intent
import android.widget.TextView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.beiduofen.MainActivity
import com.bribefen.module_login.logIn
import com.bribefen.module_login.login.LoginActivity
import com.bribefen.module_login.started
import com.bribefen.module_login.tap
import com.bribefen.module_mine.R
import com.frame.module_base.activity.MsgDialogActivity
import com.frame.module_business.activity.ContainerActivity
import com.white.easysp.EasySP
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * A getter, so each read wraps the current application's preferences; the uid is read through
     * it after the app has cleared it.
     */
    private val sp get() = EasySP.init(RuntimeEnvironment.getApplication())

    private fun tapLogout() {
        val settings = Robolectric.buildActivity(ContainerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
                .putExtra("arouter_path", "/module_mine/fragment/SettingFragment")).setup().get()
        settings.window.decorView.tap(R.id.tv_logout)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_right_button).performClick()
    }

    @Test
    fun loggingOutClearsTheAccountAndReturnsToLogin() {
        app.logIn("13800000001")
        app.started(MainActivity::class.java)
        tapLogout()
        app.started(LoginActivity::class.java)
        assertEquals("", sp.getString("sp_uid"))
    }

    @Test
    fun anExpiredTokenShowsTheDialogThatReturnsToLogin() {
        sp.putString("sp_uid", "U1001").putString("sp_token", "expired")
        tapLogout()
        // app.started hands back the intent the app started, so the dialog Activity is built
        // exactly as the app asked for it.
        val dialog = Robolectric.buildActivity(MsgDialogActivity::class.java, app.started(MsgDialogActivity::class.java)).setup().get()
        val button = dialog.findViewById<TextView>(R.id.tv_right_button)
        assertEquals("登录已失效，请重新登录", dialog.findViewById<TextView>(R.id.tv_content).text)
        assertEquals("确定", button.text)
        button.performClick()
        assertEquals("", sp.getString("sp_uid"))
        app.started(LoginActivity::class.java)
    }
}
