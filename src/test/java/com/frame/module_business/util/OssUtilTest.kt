/*
 * Uploads a file through OssUtil to a local OSS server with an STS token the app itself fetched,
 * then retries with a bad access key id. The token comes from PunchCardViewModel after a trusted
 * login. The listener appends either the uploaded file's URL or the service error code, so results
 * grows by one per upload and the waits count its entries.
 */
package com.frame.module_business.util

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.attendance.punchcard.PunchCardViewModel
import com.frame.module_base.util.Md5Util
import com.frame.module_business.appFolder
import com.frame.module_business.logInTrusted
import com.frame.module_business.model.mine.OssTokenModel
import com.white.easysp.EasySP
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.RuntimeEnvironment
import stubs.oss.OssServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the OSS stand-in serves TLS with the JDK's own provider
class OssUtilTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * Started on port 443 when the test instance is built, and stopped after each test.
     */
    private val oss = OssServer().start(443)

    @After
    fun stopOss() = oss.stop()

    @Test
    fun anUploadWithTheIssuedStsTokenIsKeptAndOneWithAStaleTokenIsRefused() {
        app.logInTrusted()
        val context = RuntimeEnvironment.getApplication()
        val vm = PunchCardViewModel()
        var token: OssTokenModel? = null
        // observeForever needs no lifecycle owner, so the token arrives without any screen.
        vm.mAliYunOssTokenData.observeForever { token = it }
        vm.getAliYunOssToken()
        app.waitUntil { token != null }
        val file = File(appFolder(), "sign.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val results = mutableListOf<String>()
        val listener = object : OssUtil.IUploadToOssListener {
            override fun onUploadToOssSuccess(request: PutObjectRequest, result: PutObjectResult, path: String) { results += path }
            override fun onUploadToOssFailure(request: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {
                results += serviceException.errorCode
            }
        }
        val t = token!!
        OssUtil.uploadToOss(context, t.accessKeyId, t.accessKeySecret, t.securityToken, file.path, OssUtil.SIGNATURE_IMG, listener)
        app.waitUntil(30_000) { results.size == 1 }

        // The object key is built from the MD5 of the stored uid, and the file lands under a fixed
        // signatureImg.jpg name rather than sign.jpg.
        val key = "app/upload/${Md5Util.getMd5(EasySP.init(context).getString("sp_uid"))}/signatureImg.jpg"
        assertEquals("http://www.upload-host.example/$key", results[0])
        assertArrayEquals(file.readBytes(), oss.`object`("example-bucket", key))

        // Same secret and token with another key id; the server must refuse it, and the failure
        // callback records InvalidAccessKeyId.
        OssUtil.uploadToOss(context, "STS.expired", t.accessKeySecret, t.securityToken, file.path, OssUtil.SIGNATURE_IMG, listener)
        app.waitUntil(30_000) { results.size == 2 }
        assertEquals("InvalidAccessKeyId", results[1])
    }
}
