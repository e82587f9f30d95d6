/*
 * Checks three parts of image picking. ImageSelectUtil opens the WeChat-style PictureSelector for
 * a result under the caller's request code. A picked, compressed photo is reported by its
 * compressed path. PicturePreviewActivity opens on the given page, with its dot row tracking
 * paging. The pick result is built directly, not through the picker's screens.
 */
package com.frame.module_business.util.imgselect

import android.app.Activity
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.bribefen.beiduofen.AppTestRule
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.R
import com.frame.module_business.activity.picturepreview.PicturePreviewActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PictureTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun thePickerOpensAPickedPictureComesBackAsItsCompressedFileAndPreviewPagesThroughThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionUtil.PERMISSIONS_STORAGE, *PermissionUtil.PERMISSIONS_CAMERA)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImageSelectUtil.selectSingleImage(caller, 8)
        val pick = shadowOf(caller).nextStartedActivityForResult
        assertEquals(8, pick.requestCode)
        assertEquals(PictureSelectorWeChatStyleActivity::class.java.name, pick.intent.component!!.className)
        // Only shows that the picker's intent can start that screen; nothing is picked on it.
        Robolectric.buildActivity(PictureSelectorWeChatStyleActivity::class.java, pick.intent).setup()

        // What the picker hands back for one photo it compressed.
        val photo = LocalMedia().apply { path = "/sdcard/DCIM/a.jpg"; compressPath = "/cache/a_80.jpg"; isCompressed = true }
        // Round-trips the list through a result intent, the form in which PictureSelector hands
        // picks back.
        val picked = PictureSelector.obtainMultipleResult(PictureSelector.putIntentResult(arrayListOf(photo)))
        assertEquals(listOf("/cache/a_80.jpg"), ImageSelectUtil.getPathList(picked))

        PicturePreviewActivity.navTo(caller, arrayListOf("/cache/a_80.jpg", "/cache/b_80.jpg"), 1)
        val preview = Robolectric.buildActivity(PicturePreviewActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        assertEquals(1, preview.findViewById<ViewPager2>(R.id.viewPager2).currentItem)
        val dots = preview.findViewById<LinearLayout>(R.id.layout_point)
        // On page 1 of 2 the dot of the shown page is the disabled one, giving true, false; moving
        // to page 0 flips it to false, true.
        assertEquals(listOf(true, false), (0 until dots.childCount).map { dots.getChildAt(it).isEnabled })
        preview.findViewById<ViewPager2>(R.id.viewPager2).currentItem = 0
        assertEquals(listOf(false, true), (0 until dots.childCount).map { dots.getChildAt(it).isEnabled })
    }
}
