/*
 * Checks that the face captured by MotionLivenessActivity is written to the PunchCardFragment's
 * image file and uploaded to the object store under the user's key. The test opens the punch card
 * screen and starts the face check itself with request code 22. It hands the liveness activity's
 * result back to the container and then waits for the upload.
 */
package com.bribefen.module_home_employee.attendance.punchcard

import android.content.Intent
import android.graphics.BitmapFactory
import com.bribefen.beiduofen.AppTestRule
import com.frame.module_base.util.Md5Util
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.appFolder
import com.frame.module_business.logInTrusted
import com.frame.module_business.openFragment
import com.frame.module_business.router.Router
import com.turui.liveness.motion.MotionLivenessActivity
import com.white.easysp.EasySP
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.oss.OssServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the OSS stand-in serves TLS with the JDK's own provider
class FaceLivenessTest {

    @get:Rule
    val app = AppTestRule()

    private val oss = OssServer().start(443)

    @After
    fun stopOss() = oss.stop()

    @Test
    fun theCapturedFaceIsSavedAndUploaded() {
        app.logInTrusted()
        appFolder()
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(*PermissionUtil.PERMISSIONS_STORAGE, *PermissionUtil.PERMISSIONS_CAMERA)
        val container = app.openFragment(Router.PAGE_PUNCH_CARD)
        // Exactly one PunchCardFragment must be attached; its imgPath is read at the end.
        val fragment = container.supportFragmentManager.fragments.filterIsInstance<PunchCardFragment>().single()

        // The punch button (open once the attendance switch allows it) starts the check for 22.
        val check = Intent(container, MotionLivenessActivity::class.java)
        container.startActivityForResult(check, 22)
        val liveness = Robolectric.buildActivity(MotionLivenessActivity::class.java, check).setup().get()
        shadowOf(container).receiveResult(check, shadowOf(liveness).resultCode, shadowOf(liveness).resultIntent)

        val key = "app/upload/${Md5Util.getMd5(EasySP.init(context).getString("sp_uid"))}/faceRecognitionImg.jpg"
        // Polls for up to 30 s for the object under that key to appear in the bucket.
        app.waitUntil(30_000) { oss.`object`("example-bucket", key) != null }
        val saved = File(fragment.imgPath).readBytes()
        // The uploaded bytes must equal the saved file, and the saved image must decode with a
        // height of 160 pixels.
        assertArrayEquals(saved, oss.`object`("example-bucket", key))
        assertEquals(160, BitmapFactory.decodeByteArray(saved, 0, saved.size).height)
    }
}
