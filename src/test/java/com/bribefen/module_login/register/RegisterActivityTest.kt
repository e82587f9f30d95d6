/*
 * Registers a new account from the login screen's register link and then logs in with it.
 * RegisterActivity runs through deliver, so its result goes back to the login screen. The SMS code
 * comes from sendSms, which solves the captcha and reads the code the backend sent to that phone.
 */
package com.bribefen.module_login.register

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.beiduofen.MainActivity
import com.bribefen.module_login.R
import com.bribefen.module_login.deliver
import com.bribefen.module_login.logIn
import com.bribefen.module_login.openLogin
import com.bribefen.module_login.sendSms
import com.bribefen.module_login.started
import com.bribefen.module_login.tap
import com.bribefen.module_login.type
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun aNewAccountRegistersFromTheLoginScreenAndLogsIn() {
        val login = openLogin()
        login.window.decorView.tap(R.id.tv_register)
        deliver(login, app.started(RegisterActivity::class.java), RegisterActivity::class.java) {
            val root = it.window.decorView
            root.type(R.id.et_phone, "13900000009")
            root.type(R.id.et_sms_code, app.sendSms(it, root, "13900000009"))
            root.type(R.id.et_password, "abc123")
            root.tap(R.id.tv_register)
            // Registering before the agreement checkbox is ticked is refused with a dialog, so the
            // checkbox has to be set before the second tap.
            assertEquals("请先阅读并同意用户协议及隐私政策", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text.toString())
            root.findViewById<CheckBox>(R.id.checkBox).isChecked = true
            root.tap(R.id.tv_register)
            app.waitUntil { it.isFinishing }
        }
        // The result RegisterActivity finishes with puts the new phone into the login screen's
        // phone field.
        assertEquals("13900000009", login.findViewById<EditText>(R.id.et_phone).text.toString())

        app.logIn("13900000009", "abc123")
        app.started(MainActivity::class.java)
    }
}
