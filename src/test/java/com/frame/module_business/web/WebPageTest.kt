package com.frame.module_business.web

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.qrcodescan.QrCodeScanActivity
import com.frame.module_base.http.APIWeb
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

@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun aPageOpensWithTheAppsParametersAndItsAppLinksDoTheirJobs() {
        val context = RuntimeEnvironment.getApplication()
        app.logInTrusted()
        Router.navToFragment(APIWeb.BDF_INDEX + "?tag=commonquestion")
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        val page = web.findViewById<BridgeWebView>(R.id.bridgeWebView)
        val url = Uri.parse(shadowOf(page).lastLoadedUrl)
        val sp = EasySP.init(context)
        assertEquals("https://oss.app-one.example/app/index.html", url.buildUpon().clearQuery().build().toString())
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
        shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("qr_code_scan_result", "286012345678"))
        assertEquals("javascript:document.getImgCode(\"286012345678\")", shadowOf(page).lastEvaluatedJavascript)

        client.shouldOverrideUrlLoading(page, "beedoven://web/close")
        assertTrue(web.isFinishing)
    }
}
