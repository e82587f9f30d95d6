/*
 * Checks the settings screen's update check against versions set in the test backend. A newer
 * online version offers an optional download, the finished download opens the package installer,
 * and a lowest version above the build forces the update. checkForUpdate opens the setting page,
 * taps the update row and waits for a fresh dialog whose right button reads 更新, so each call
 * returns the dialog of its own check.
 */
package com.frame.module_base.util

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bribefen.beiduofen.AppTestRule
import com.frame.module_business.R
import com.frame.module_business.appFolder
import com.frame.module_business.openFragment
import com.frame.module_business.router.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.DeviceApi

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    @get:Rule
    val app = AppTestRule()

    private fun checkForUpdate(): android.app.Dialog {
        // Kept so that the wait below skips the dialog an earlier check left as the latest one.
        val before = ShadowDialog.getLatestDialog()
        val setting = app.openFragment(Router.PAGE_SETTING)
        setting.findViewById<View>(R.id.tv_update).performClick()
        app.waitUntil { ShadowDialog.getLatestDialog().let { it != before && it.findViewById<TextView>(R.id.tv_right_button)?.text == "更新" } }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun aNewerVersionOffersTheDownloadAHigherLowestForcesItAndTheDownloadInstalls() {
        val context = RuntimeEnvironment.getApplication()
        appFolder()
        DeviceApi.setConfig(app.backend, "onlineVersionAndroid", "1.0.5") // this build is 1.00.004
        val offer = checkForUpdate()
        assertEquals(View.VISIBLE, offer.findViewById<View>(R.id.tv_left_button).visibility)
        offer.findViewById<View>(R.id.tv_right_button).performClick()

        val downloads = shadowOf(context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals("http://127.0.0.1/app/android/app-release.apk", shadowOf(downloads.getRequest(0)).uri.toString())
        // Tells the app that the download with id 0 is done; idleFor then lets its receiver run
        // and start the installer.
        context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        app.idleFor(100)
        val install = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.data.toString().startsWith("content://com.bribefen.beiduofen.provider/") && install.data.toString().endsWith(".apk"))

        // Still newer than the build's 1.00.004 here, so the left button of the offer stays
        // visible.
        DeviceApi.setConfig(app.backend, "onlineVersionAndroid", "1.1") // read as 1.1.0
        assertEquals(View.VISIBLE, checkForUpdate().findViewById<View>(R.id.tv_left_button).visibility)

        // With the lowest allowed version 1.0.5 above the build's 1.00.004, the dialog drops its
        // left button and cannot be cancelled.
        DeviceApi.setConfig(app.backend, "lowestVersionAndroid", "1.0.5")
        val forced = checkForUpdate()
        assertEquals(View.GONE, forced.findViewById<View>(R.id.tv_left_button).visibility)
        assertFalse(shadowOf(forced).isCancelable)
    }
}
