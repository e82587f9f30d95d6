/*
 * Drives the launch flow on Robolectric: the first-run agreement dialog from StartActivity, the
 * Age18Activity check box that leads to LoginActivity, and the path later launches take straight
 * to login. The shared preference "sp_is_first_in" links the tests. Age18Activity writes it false,
 * and the last test seeds that same false value to skip the dialog. Navigation is read from
 * AppTestRule.nextStartedActivity, because Robolectric only records started intents and never
 * opens the next screen itself.
 */
package com.bribefen.beiduofen.start

import android.widget.CheckBox
import android.widget.TextView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.beiduofen.R
import com.bribefen.module_login.login.LoginActivity
import com.white.easysp.EasySP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun firstLaunchShowsTheAgreementAndDecliningClosesTheApp() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val content = dialog.findViewById<TextView>(R.id.tv_content).text.toString()
        // The two titles sit almost back to back in the dialog text, one character apart:
        // characters 107 to 112, then 114 to 119.
        assertEquals("《用户协议》", content.substring(107, 113))
        assertEquals("《隐私政策》", content.substring(114, 120))

        dialog.findViewById<TextView>(R.id.tv_left_button).performClick()
        assertTrue(activity.isFinishing)
        // Declining must start no further screen, so a null here means the app closes instead of
        // going on.
        assertNull(app.nextStartedActivity())
    }

    @Test
    fun acceptingFetchesTheConfigAndOpensThe18PlusScreen() {
        Robolectric.buildActivity(StartActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_right_button).performClick()

        val sp = EasySP.init(RuntimeEnvironment.getApplication())
        // A stored "onlineVersionAndroid" value shows that the config request has come back; only
        // then is the clock advanced and the started screen read.
        app.waitUntil { sp.getString("onlineVersionAndroid").isNotEmpty() }
        app.idleFor(1000)
        assertEquals(Age18Activity::class.java, app.nextStartedActivity())
    }

    @Test
    fun the18PlusScreenGoesOnOnlyWithTheBoxTicked() {
        val activity = Robolectric.buildActivity(Age18Activity::class.java).setup().get()
        val login = activity.findViewById<TextView>(R.id.tv_login)
        assertFalse(login.isEnabled)

        activity.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        assertTrue(login.isEnabled)
        login.performClick()

        // Ticking through clears the first-run flag that StartActivity reads, which is what the
        // last test relies on.
        assertFalse(EasySP.init(activity).getBoolean("sp_is_first_in", true))
        assertEquals(LoginActivity::class.java, app.nextStartedActivity())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun laterLaunchesSkipTheAgreementAndGoToLogin() {
        EasySP.init(RuntimeEnvironment.getApplication()).putBoolean("sp_is_first_in", false)
        Robolectric.buildActivity(StartActivity::class.java).setup()
        assertNull(ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_content))

        app.waitUntil { EasySP.init(RuntimeEnvironment.getApplication()).getString("lowestVersionAndroid").isNotEmpty() }
        app.idleFor(1000)
        assertEquals(LoginActivity::class.java, app.nextStartedActivity())
    }
}
