/*
 * Drives the mine tab for two accounts, 13800000002 and 13800000003, whose pages, menus and
 * settings differ. It goes through screens, web pages, forms and an upload against the backend
 * stub that AppTestRule exposes. Each test signs in, opens the tab with mineTab, and follows
 * started activities with follow or followForCode. It then checks on-screen texts, dialogs, toasts
 * and the backend state. Results of screens opened for a result are handed back with answer. The
 * feedback test also runs an OSS server on port 443 to receive the uploaded image.
 */
package com.bribefen.module_mine

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_mine.mine.MineEmployeeFragment
import com.bribefen.module_mine.mine.MineUserFragment
import com.frame.module_base.util.Md5Util
import com.frame.module_base.util.PermissionUtil
import com.frame.module_business.appFolder
import com.frame.module_business.router.Router
import com.frame.module_business.web.WebEvent
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import stubs.backend.MineApi
import stubs.oss.OssServer
import java.io.File

/** A tall screen, so that every menu row is laid out. */
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * Web navigation is checked through the url of the WebEvent serialized under the bundle extra
     * of the next started Intent.
     */
    private fun webUrl() = (nextIntent().getBundleExtra("bundle")!!.getSerializable("WebEvent") as WebEvent).url

    @Test
    fun staffGetTheEmployeePageWhoseMenuOpensScreensAndWebPages() {
        app.signIn("13800000002")
        val (main, page) = mineTab()
        // Account 13800000002 gets MineEmployeeFragment. The menu is compared in full and in
        // order, so adding or moving a row changes this list.
        assertTrue(main.supportFragmentManager.fragments.any { it is MineEmployeeFragment && it.isVisible })
        assertEquals(listOf("李导购", "13800000002"), listOf(page.text(R.id.tv_name), page.text(R.id.tv_phone)))
        assertEquals(listOf("我的消息", "在线客服", "意见反馈", "常见问题", "三包政策", "设置"), page.findViewById<View>(R.id.rv_mine).texts())

        page.menu("设置")
        // Settings opens a container screen routed through arouter_path, not a web page.
        assertEquals("/module_mine/fragment/SettingFragment", nextIntent().getStringExtra("arouter_path"))
        page.menu("三包政策")
        assertTrue(webUrl().endsWith("/index.html?tag=serviceagreement"))
        page.menu("在线客服")
        // Online service is followed into its screen, and the bridge WebView there must have
        // loaded exactly this address.
        val web = app.follow()
        assertEquals("https://oss.vendor.example/html/server.html",
            shadowOf(web.findViewById<android.webkit.WebView>(R.id.bridgeWebView)).lastLoadedUrl)
    }

    @Test
    fun aPlainUserGetsTheUserPageWithPointsCouponsAndRealNameFromTheServer() {
        app.signIn("13800000003")
        val (main, page) = mineTab()
        // The plain user gets only MineUserFragment, and the main screen's tab layout is hidden.
        assertTrue(main.supportFragmentManager.fragments.single() is MineUserFragment && page.isShown)
        assertEquals(View.GONE, main.findViewById<View>(com.bribefen.beiduofen.R.id.layout_tab).visibility)
        // Points and coupons come from the server, so until waits for both texts, internal spacing
        // included.
        app.until { page.text(R.id.tv_integral) == "积分    1200" && page.text(R.id.tv_discount_coupon) == "优惠券    2张" }
        assertEquals("点击实名", page.text(R.id.tv_real_name))
        assertEquals(listOf("我的二维码", "我的消息", "意见反馈", "常见问题", "三包政策", "设置"), page.findViewById<View>(R.id.rv_mine).texts())
        page.tap(R.id.tv_integral)
        assertTrue(webUrl().endsWith("?tag=myscore"))
        page.tap(R.id.tv_discount_coupon)
        assertTrue(webUrl().endsWith("?tag=mycoupon"))
    }

    @Test
    fun realNameIsSentStoredAndTheMinePageRefreshes() {
        app.signIn("13800000003")
        val (_, page) = mineTab()
        page.tap(R.id.tv_real_name)
        val form = app.follow()
        form.root.checkEmptyFields(R.id.tv_confirm, R.id.et_name to "张三", R.id.et_id_card to "110101199003033456")
        form.root.tap(R.id.tv_confirm)
        app.until { dialogText() == "实名认证成功" }
        // After submitting, the backend's user record has real set to "1". The mine page behind
        // the form already shows the new name and the verified state before the dialog is closed.
        assertEquals("1", app.backend.state().user("13800000003").real)
        assertEquals(listOf("张三", "已认证"), listOf(page.text(R.id.tv_name), page.text(R.id.tv_real_name)))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.iv_real_name).visibility)
        dialogOk()
        // Closing the success dialog finishes the form.
        assertTrue(form.isFinishing)
    }

    @Test
    fun settingsOfType80ChangeThePhoneWithAnSmsCode() {
        app.signIn("13800000002")
        mineTab().second.menu("设置")
        val settings = app.follow().root
        // This account has no write-off entry but does have change-phone; the next test checks the
        // reverse for 13800000003.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.tv_write_off).visibility)
        settings.tap(R.id.tv_change_phone)
        val screen = app.follow()
        val form = screen.root
        form.checkEmptyFields(R.id.btn_send_sms_code, R.id.et_phone to "13900000009")
        form.tap(R.id.btn_send_sms_code)
        // The send-code tap opens the captcha first, and the captcha must be solved before the SMS
        // goes out.
        app.solveCaptcha(screen)
        app.until { toast() == "验证码已发送" }
        // The SMS code is read for the new number, because the code is sent to the phone being
        // switched to.
        form.checkEmptyFields(R.id.tv_confirm, R.id.et_code to app.backend.lastSmsCode("13900000009"), R.id.et_pwd to "123456")
        form.tap(R.id.tv_confirm)
        app.until { dialogText() == "手机号修改成功" }
        // Afterwards, user U1002 is found under the new phone in the backend state.
        assertEquals("U1002", app.backend.state().user("13900000009").uid)
    }

    @Test
    fun settingsOfOtherUsersOfferAccountCancellationAsAWebPage() {
        app.signIn("13800000003")
        mineTab().second.menu("设置")
        val settings = app.follow().root
        assertEquals(View.GONE, settings.findViewById<View>(R.id.tv_change_phone).visibility)
        settings.tap(R.id.tv_write_off)
        // Cancellation opens a web page tagged logoutuser instead of a native screen.
        assertTrue(webUrl().endsWith("/index.html?tag=logoutuser"))
    }

    @Test
    fun myQrCodeEncodesTheAlias() {
        app.signIn("13800000003")
        mineTab().second.menu("我的二维码")
        val bitmap = (app.follow().findViewById<ImageView>(R.id.iv_qr_code).drawable as BitmapDrawable).bitmap
        // Copies every ARGB pixel row by row, with stride equal to the width, so ZXing can
        // binarize and decode them. The decoded text must be the signed-in phone.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val qr = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        assertEquals("13800000003", QRCodeReader().decode(qr).text)
    }

    @Test
    fun myMessagesShowSystemMessagesForMyTagsAndMyPersonalOnes() {
        app.signIn("13800000002")
        mineTab().second.menu("我的消息")
        val screen = app.follow()
        val system = listOf("新品培训周五下午开始", "示例一号店本周盘点", "系统将于周日凌晨维护")
        app.until { screen.root.texts().containsAll(system) }
        assertTrue(screen.root.texts().containsAll(listOf("系统消息", "个人消息")))
        // Filtering the screen texts down to the expected messages and comparing the result with
        // the list also checks their order.
        assertEquals(system, screen.root.texts().filter { it in system })
        // The personal message is not on the first page; it only appears after the pager moves to
        // item 1.
        assertTrue("你有新的交班申请" !in screen.root.texts())
        screen.findViewById<ViewPager2>(R.id.viewPager2).currentItem = 1
        app.until { "你有新的交班申请" in screen.root.texts() }
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF) // the OSS stand-in serves TLS with the JDK's own provider
    fun feedbackIsSentWithItsTextAndAnUploadedImage() {
        // The server is stopped in finally, even when an assertion fails, so port 443 is freed for
        // later tests.
        val oss = OssServer().start(443)
        try {
            app.signIn("13800000003")
            // Storage permission is granted before the add tap, which is expected to start the
            // picker for a result.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionUtil.PERMISSIONS_STORAGE)
            mineTab().second.menu("意见反馈")
            val screen = app.follow()
            screen.root.tap(R.id.iv_add)
            val pick = shadowOf(screen).nextStartedActivityForResult
            // The picker uses request code 8, and the reply below goes back with that same Intent.
            assertEquals(8, pick.requestCode)
            // A three-byte file in appFolder() becomes the compressed path of the picked photo,
            // with isCompressed set, so the uploaded content is known in advance.
            val file = File(appFolder(), "a_80.jpg").apply { writeBytes(byteArrayOf(5, 6, 7)) }
            val photo = LocalMedia().apply { path = "/sdcard/a.jpg"; compressPath = file.path; isCompressed = true }
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(photo)))
            // Polls for up to 30 seconds, idling 100 ms before each check, until the adapter holds
            // exactly the one picked image.
            app.waitUntil(30_000) { app.idleFor(100); screen.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }

            screen.root.checkEmptyFields(R.id.tv_commit, R.id.et_feedback to "希望增加夜间模式")
            screen.root.tap(R.id.tv_commit)
            app.until { dialogText() == "提交成功，感谢您的反馈" }
            // single() fails unless the backend recorded exactly one feedback entry.
            val (uid, content, url) = MineApi.feedback(app.backend).single()
            assertEquals(listOf("U1003", "希望增加夜间模式"), listOf(uid, content))
            val key = url.removePrefix("http://www.upload-host.example/")
            // The key must be app/upload/, then Md5Util's hash of the uid, then IMG_ followed by
            // digits and .jpg. For U1003 that is app/upload/<hash of U1003>/IMG_<digits>.jpg.
            assertTrue(key, key.matches(Regex("app/upload/${Md5Util.getMd5(uid)}/IMG_\\d+\\.jpg")))
            // The bucket object must match the file's bytes, which shows the compressed file was
            // the one sent.
            assertArrayEquals(file.readBytes(), oss.`object`("example-bucket", key))
            dialogOk()
            assertTrue(screen.isFinishing)
        } finally {
            oss.stop()
        }
    }

    /** Balance has no entry on any screen, so it is opened by its route. */
    private fun withdraw(): Pair<Activity, Activity> {
        // Opens balance through Router, taps withdraw, and returns the balance and withdraw
        // screens in that order.
        Router.navToFragment(Router.PAGE_BALANCE)
        val balance = app.follow()
        balance.root.tap(R.id.tv_withdraw)
        return balance to app.follow()
    }

    @Test
    fun bankCardsAreListedBoundAndDeletedAndOneIsPickedForWithdrawing() {
        app.signIn("13800000002")
        val withdraw = withdraw().second
        withdraw.root.tap(R.id.layout_select_bank)
        // pick is kept so the list's result can be handed back to withdraw at the end.
        val (list, pick) = app.followForCode(withdraw)
        app.until { "持卡人 李导购" in list.root.texts() }
        assertTrue(list.root.texts().containsAll(listOf("招商银行", "**** **** **** 1234")))

        list.root.tap(R.id.tv_right)
        val (bind, add) = app.followForCode(list)
        bind.root.tap(R.id.btn_send_sms_code)
        app.solveCaptcha(bind)
        app.until { toast() == "验证码已发送" }
        bind.root.checkEmptyFields(R.id.tv_confirm, R.id.et_name to "李导购", R.id.et_id_card to "110101199202021234",
            R.id.et_bank_card_number to "6222020000005678", R.id.et_sms_code to app.backend.lastSmsCode("13800000002"))
        bind.root.tap(R.id.tv_confirm)
        app.until { bind.isFinishing }
        assertEquals("绑定成功", toast())
        // Handing the bind screen's result to the list makes it show the new card, masked down to
        // its last four digits.
        list.answer(add, bind)
        app.until { "**** **** **** 5678" in list.root.texts() }
        assertTrue("工商银行" in list.root.texts())
        app.idleFor(1000) // the pull-down header settles before the user taps again

        // row finds the list item that holds the bank name. Its delete view asks for confirmation
        // before the card is removed.
        list.root.row("工商银行").findViewById<View>(R.id.layout_delete).performClick()
        assertEquals("确定删除该卡吗？", dialogText())
        dialogOk()
        app.until { "工商银行" !in list.root.texts() && toast() == "删除成功" }

        // Tapping a card's content picks it: the list finishes, and its result, handed to
        // withdraw, fills tv_bank with the bank name and the masked number.
        list.root.row("招商银行").findViewById<View>(R.id.layout_content).performClick()
        assertTrue(list.isFinishing)
        withdraw.answer(pick, list)
        assertEquals("招商银行**** **** **** 1234", withdraw.root.text(R.id.tv_bank))
    }

    @Test
    fun balanceWithdrawAndTheRecordScreensShowWhatTheyHold() {
        app.signIn("13800000002")
        val (balance, withdraw) = withdraw()
        // The first pass types nothing. The next two each delete a digit and type a key.
        // Submitting after each pass gives the empty, zero and no-card refusals in that order,
        // since the amount goes from empty to 0 to 5.
        for ((key, message) in listOf(null to "请输入金额", R.id.tv_kb0 to "金额不能为0", R.id.tv_kb5 to "请选择到账银行卡")) {
            if (key != null) withdraw.root.tap(R.id.ll_kb_del).also { withdraw.root.tap(key) }
            withdraw.root.tap(R.id.ll_submit)
            assertEquals(message, dialogText())
            dialogOk()
        }
        // Adds a second digit, so an empty tv_money after the long press shows that it clears more
        // than one digit.
        withdraw.root.tap(R.id.tv_kb5)
        withdraw.findViewById<View>(R.id.ll_kb_del).performLongClick() // clears the whole amount
        assertEquals("", withdraw.root.text(R.id.tv_money))

        // Each record list holds 11 items. Tapping the first opens a detail screen whose texts
        // must include the title and every listed label and value.
        for ((button, title, rows) in listOf(
            Triple(R.id.tv_withdraw_record, "提现明细", listOf("订单号", "123456", "提现卡", "招商银行（1234）", "发票", "到账银行卡")),
            Triple(R.id.tv_income_record, "收益明细", listOf("收益金额", "订单号", "123456", "收益类型", "收益来源")))) {
            balance.root.tap(button)
            val records = app.follow()
            val rv = records.findViewById<RecyclerView>(R.id.recyclerView)
            assertEquals(11, rv.adapter!!.itemCount)
            rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertTrue(app.follow().root.texts().containsAll(listOf(title) + rows))
        }
        // Going back finishes the balance page.
        balance.root.tap(R.id.iv_back)
        assertTrue(balance.isFinishing)
    }
}
