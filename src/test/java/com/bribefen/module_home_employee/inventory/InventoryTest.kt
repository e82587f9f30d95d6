/*
 * Tests the shop stock screens reached from the inventory menu, and scrapping a sample with a
 * photo. An OssServer starts on port 443 when the test instance is built and stops after each
 * test, so the photo upload has a server to reach. The first test opens each stock list and
 * compares its rows by name, count and whether the scrap button shows. The second test goes from
 * the sample list through the scrap form, its checks and the upload, to the record and its detail,
 * and then approves the scrap through StoreApi on the backend.
 */
package com.bribefen.module_home_employee.inventory

import android.widget.TextView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.next
import com.bribefen.module_home_employee.rows
import com.bribefen.module_home_employee.screen
import com.bribefen.module_mine.dialogOk
import com.bribefen.module_mine.dialogText
import com.bribefen.module_mine.follow
import com.bribefen.module_mine.root
import com.bribefen.module_mine.tap
import com.bribefen.module_mine.text
import com.bribefen.module_mine.texts
import com.bribefen.module_mine.type
import com.bribefen.module_mine.until
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.appFolder
import com.frame.module_business.logInTrusted
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StoreApi
import stubs.oss.OssServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the OSS stand-in serves TLS with the JDK's own provider
class InventoryTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * JUnit builds a new test instance for each test, so each test gets its own server, started
     * during construction.
     */
    private val oss = OssServer().start(443)

    @After
    fun stopOss() = oss.stop()

    /**
     * The menu counts as ready once the text of its records entry shows.
     */
    private fun inventory() = app.screen("/module_home_employee/fragment/GoodsInventoryFragment", ready = "样品作废记录")

    /** J35: sale stock, samples and defective goods, each with its count; only samples can be scrapped. */
    @Test
    fun theShopsStockBySaleSampleAndDefective() {
        app.logInTrusted()
        val menu = inventory()
        // Each string joins a row's name, its count text and whether tv_buy is shown; only the
        // sample row expects true, so only samples offer the scrap button.
        val expected = mapOf("核销库存" to listOf("海尔冰箱BCD-215 库存5件 false", "小天鹅洗衣机TG100 库存3件 false"),
            "样品库存" to listOf("海尔冰箱BCD-215 库存2件 true"), "残次品库存" to listOf("美的电饭煲FB40 库存1件 false"))
        for ((name, lines) in expected) {
            // The menu stays open beneath each list screen, so its row is looked up and clicked
            // again on every loop.
            rows(menu).single { name in it.texts() }.performClick()
            val s = app.next(name)
            app.until { rows(s, R.id.rv_right).size == lines.size }
            assertEquals(lines, rows(s, R.id.rv_right).map {
                "${it.text(R.id.tv_goods_name)} ${it.text(R.id.tv_count)} ${it.findViewById<TextView>(R.id.tv_buy).isShown}"
            })
        }
    }

    /** J36: the scrap form's checks, a scrap with its photo, its record and detail; approval takes the sample out. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo's thumbnail shows only when real image bytes come back
    fun scrapASampleWithAPhotoAndSeeItsRecord() {
        app.logInTrusted()
        // Storage permissions are granted up front so that picking the photo is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionUtil.PERMISSIONS_STORAGE)
        val menu = inventory()
        rows(menu).single { "样品库存" in it.texts() }.performClick()
        val samples = app.next("样品库存")
        app.until { rows(samples, R.id.rv_right).size == 1 }
        rows(samples, R.id.rv_right).single().tap(R.id.tv_buy)
        // The form opens showing the sample's stock of 2, which bounds the scrap quantity.
        val form = app.next("盘点库存2件")
        form.root.tap(R.id.tv_commit)
        // An empty quantity is refused with the field's own hint as the message.
        assertEquals(form.findViewById<TextView>(R.id.et_num).hint.toString(), dialogText())
        dialogOk()
        form.root.type(R.id.et_num, "3")
        form.root.tap(R.id.tv_commit)
        // A quantity of 3 exceeds the stock of 2 and is refused.
        assertEquals("报废数量不得超过库存数", dialogText())
        dialogOk()
        form.root.type(R.id.et_num, "1")
        form.root.tap(R.id.tv_commit)
        assertEquals("请上传图片", dialogText())
        dialogOk()

        form.root.tap(R.id.iv_add)
        val pick = shadowOf(form).nextStartedActivityForResult
        // Writes a real 8x8 JPEG into the app folder so the picker result points at an existing
        // file.
        val photo = File(appFolder(), "broken.jpg").apply { outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) } }
        // The result is delivered the way PictureSelector returns it, with the file's path in a
        // LocalMedia.
        shadowOf(form).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = photo.path })))
        // The longer wait covers the upload; it ends once iv_add is no longer visible after the
        // photo has been taken into the form.
        app.waitUntil(30_000) { form.findViewById<android.view.View>(R.id.iv_add).visibility != android.view.View.VISIBLE }
        app.waitUntil { rows(form).single().findViewById<android.widget.ImageView>(R.id.iv_logo).drawable != null } // read back from its public address
        form.root.type(R.id.et_remark, "摔坏")
        form.root.tap(R.id.tv_commit)
        app.until { dialogText() == "报废申请已提交，请等待审批" }
        dialogOk()
        assertTrue(form.isFinishing)

        rows(menu).single { "样品作废记录" in it.texts() }.performClick()
        val records = app.next("待审批")
        // single also checks that this is the only scrap on the backend.
        val code = StoreApi.of(app.backend).scrapCodes().single()
        // The record row shows the scrap code and a count of one item.
        assertEquals(listOf("报废编号 $code", "共1件商品"), rows(records).single().let { listOf(it.text(R.id.tv_order_number), it.text(R.id.tv_count)) })
        assertEquals(android.view.View.GONE, rows(records).single().findViewById<android.view.View>(R.id.tv_upload).visibility)
        rows(records).single().performClick()
        val detail = app.follow()
        // Each expected text only has to appear inside some text of the detail, not match a whole
        // view.
        assertTrue(listOf("摔坏", "数量：1件").all { t -> detail.root.texts().any { t in it } })

        StoreApi.of(app.backend).approveScrap(code, "同意")
        // After approval the sample line for S1 and P001 holds 1: its stock of 2 less the one
        // scrapped.
        assertEquals(1L, StoreApi.of(app.backend).line("S1", "P001", "2").realStorageNum)
    }
}
