package com.frame.module_business.web

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.qrcodescan.QrCodeScanActivity
import com.frame.module_base.http.APIWeb
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.R
import com.frame.module_business.logInTrusted
import com.frame.module_business.router.Router
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.white.easysp.EasySP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun aPageOpensWithTheAppsParametersAndItsAppLinksDoTheirJobs() {
        val context = RuntimeEnvironment.getApplication()
        // Logs in first, so the token, uid and phone that the URL must carry are in preferences.
        app.logInTrusted()
        Router.navToFragment(APIWeb.BDF_INDEX + "?tag=commonquestion")
        // navToFragment with a web address starts WebActivity, which is built here from the
        // started intent.
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        val page = web.findViewById<BridgeWebView>(R.id.bridgeWebView)
        val url = Uri.parse(shadowOf(page).lastLoadedUrl)
        val sp = EasySP.init(context)
        assertEquals("https://oss.app-one.example/app/index.html", url.buildUpon().clearQuery().build().toString())
        // Each expected session value is read back from preferences rather than fixed, so the test
        // holds for whatever session logInTrusted stored.
        assertEquals(listOf("commonquestion", "Android", "1.00.004", sp.getString("sp_token"), sp.getString("sp_uid"), sp.getString("sp_phone")),
            listOf("tag", "phoneType", "versionName", "token", "uid", "phone").map { url.getQueryParameter(it) })

        val client = shadowOf(page).webViewClient
        shadowOf(page).webChromeClient!!.onProgressChanged(page, 100)
        assertEquals(View.GONE, web.findViewById<View>(R.id.progressBar).visibility)
        client.shouldOverrideUrlLoading(page, "beedoven://toolbar/hide")
        assertEquals(View.GONE, web.findViewById<View>(R.id.navigationBar).visibility)
        client.shouldOverrideUrlLoading(page, "beedoven://util/copy?text=BDF-8848")
        assertEquals("BDF-8848", context.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())

        client.shouldOverrideUrlLoading(page, "beedoven://scanner/qrcode")
        val scan = shadowOf(web).nextStartedActivityForResult
        assertEquals(9, scan.requestCode)
        assertEquals(QrCodeScanActivity::class.java.name, scan.intent.component!!.className)
        // The scan screen is answered for request 9 with a code under qr_code_scan_result, and
        // WebActivity must hand it to the page as a JavaScript call.
        shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("qr_code_scan_result", "286012345678"))
        assertEquals("javascript:document.getImgCode(\"286012345678\")", shadowOf(page).lastEvaluatedJavascript)

        client.shouldOverrideUrlLoading(page, "beedoven://web/close")
        assertTrue(web.isFinishing)
    }

    @Test
    fun theUserAnswersALocationRequestAndACancelledChooserGivesThePageNoFile() {
        val context = RuntimeEnvironment.getApplication()
        app.logInTrusted()
        Router.navToFragment(APIWeb.BDF_INDEX)
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        val page = web.findViewById<BridgeWebView>(R.id.bridgeWebView)
        val chrome = shadowOf(page).webChromeClient!!

        val allowed = mutableListOf<Boolean>()
        chrome.onGeolocationPermissionsShowPrompt("https://elsewhere.example", GeolocationPermissions.Callback { _, allow, _ -> allowed += allow })
        // The callback is not called until the user picks in the dialog.
        assertEquals(emptyList<Boolean>(), allowed)
        // The left button declines, so the page gets allow = false.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_left_button).performClick()
        assertEquals(listOf(false), allowed)

        val chosen = mutableListOf<List<Uri?>?>()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        val wanted = PermissionUtil.PERMISSIONS_STORAGE + PermissionUtil.PERMISSIONS_CAMERA
        // Without storage and camera permissions the chooser first asks for them; the looper idle
        // lets the permission fragment attach.
        chrome.onShowFileChooser(page, ValueCallback { chosen += it?.toList() }, params)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Even when every requested permission is refused, the page must still be answered, with
        // null, so that it is not left waiting.
        web.fragmentManager.findFragmentByTag("soul_permission_request") // the user refuses
            .onRequestPermissionsResult(0x50, wanted, IntArray(wanted.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(listOf(null), chosen)

        shadowOf(context).grantPermissions(*wanted)
        chrome.onShowFileChooser(page, ValueCallback { chosen += it?.toList() }, params)
        // With the permissions granted, the chooser is started for a result at once, and
        // cancelling it also reaches the page as null.
        val chooser = shadowOf(web).nextStartedActivityForResult
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(null, null), chosen)
    }
}
