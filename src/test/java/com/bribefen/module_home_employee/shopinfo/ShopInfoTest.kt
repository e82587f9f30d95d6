/*
 * Checks that the shop information screen shows the shop's name and hours. Its share action must
 * open a screen listing the poster templates. Opening the first template must draw a poster bitmap
 * while the shop's QR code address is kept in preferences.
 */
package com.bribefen.module_home_employee.shopinfo

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_home_employee.R
import com.bribefen.module_home_employee.next
import com.bribefen.module_home_employee.screen
import com.bribefen.module_mine.root
import com.bribefen.module_mine.tap
import com.bribefen.module_mine.text
import com.bribefen.module_mine.texts
import com.bribefen.module_mine.until
import com.bribefen.module_mine.follow
import com.frame.module_business.logInTrusted
import com.white.easysp.EasySP
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopInfoTest {

    @get:Rule
    val app = AppTestRule()

    /** J48: the shop's name and hours; 分享 lists the templates by type; one opens as a poster with the shop's QR code. */
    @Test
    fun shopInfoAndASharePosterWithTheShopsQrCode() {
        app.logInTrusted()
        val info = app.screen("/module_home_employee/fragment/ShopInfoFragment", ready = "示例一号店")
        assertEquals("营业时间 09:00-21:00", info.root.text(R.id.tv_business_time))
        info.root.tap(R.id.tv_share)
        val share = app.next("新品推荐")
        org.junit.Assert.assertTrue("节日海报" in share.root.texts())
        val grid = share.findViewById<RecyclerView>(R.id.recyclerView)
        // The template grid must have laid out both template cells before the first is tapped.
        app.until { grid.childCount == 2 }
        grid.getChildAt(0).tap(R.id.layout_parent)
        val poster = app.follow()
        val img = poster.findViewById<ImageView>(R.id.iv_share_img)
        // The poster image is set some time after the screen opens, so up to 20 s are allowed for
        // a bitmap drawable to appear.
        app.waitUntil(20_000) { img.drawable is BitmapDrawable }
        assertEquals(360, (img.drawable as BitmapDrawable).bitmap.width)
        // The QR code address is read back from the EasySP preferences under its key.
        assertEquals("https://shop.example/qr/S1", EasySP.init(poster).getString("sp_shop_wechat_app_qr_code"))
    }
}
