/*
 * Checks that login stores the push alias and tags in shared preferences, and that a delivered
 * message becomes exactly one notification with the same title and text.
 */
package com.priraria.jpush

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import com.bribefen.beiduofen.AppTestRule
import com.frame.module_business.logInTrusted
import com.white.easysp.EasySP
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun aliasAndTagsSetAtLoginAreKeptAndAPushReachesTheAppsReceiver() {
        val context = RuntimeEnvironment.getApplication()
        PushUtil.initPush() // as StartActivity does
        app.logInTrusted("13800000001")

        val kept = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE)
        // The alias must equal the uid that login saved in EasySP under "sp_uid".
        assertEquals(EasySP.init(context).getString("sp_uid"), kept.getString("alias", null))
        // Tags follow the backend's pushTags: shop_ plus each shop id, then role_82, role_83 and
        // role_84 for manager, sales-man and buyer shop lists.
        assertEquals(setOf("shop_S1", "shop_S2", "role_82", "role_83", "role_84"), kept.getStringSet("tags", null))

        JPushInterface.deliverMessage(context, "新订单", "您有一笔新的核销订单")
        // Runs work queued on the main looper, so the notification exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test on zero or several notifications.
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("新订单", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("您有一笔新的核销订单", shown.extras.getString(Notification.EXTRA_TEXT))
    }
}
