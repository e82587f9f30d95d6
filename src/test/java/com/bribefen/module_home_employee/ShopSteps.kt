package com.bribefen.module_home_employee

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bribefen.beiduofen.AppTestRule
import com.bribefen.module_mine.follow
import com.bribefen.module_mine.texts
import com.bribefen.module_mine.until
import com.frame.module_business.router.Router
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Steps the work-bench tests share (log-in and dialogs: DeviceSteps / MineTestSupport). */

/** Opens [path] as the app does and returns its screen once [ready] shows on it. */
fun AppTestRule.screen(path: String, bundle: Bundle = Bundle(), ready: String? = null): Activity {
    Router.navToFragment(path, bundle)
    return next(ready)
}

/** Follows the screen the app opened (ARouter may start it from a later main-loop turn), once [ready] shows on it. */
fun AppTestRule.next(ready: String?): Activity {
    waitUntil(30_000) { idleFor(100); shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
    return follow().also { s -> if (ready != null) until { ready in s.window.decorView.texts() } }
}

/** Pulls every list under this view down, as a user does to reload it. */
fun View.refresh(): Unit = when (this) {
    is SmartRefreshLayout -> (SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener")
        .apply { isAccessible = true }.get(this) as? OnRefreshListener)?.onRefresh(this) ?: Unit
    is ViewGroup -> (0 until childCount).forEach { getChildAt(it).refresh() }
    else -> Unit
}


/** The rows of list [id] on [screen]. */
fun rows(screen: Activity, id: Int = R.id.recyclerView): List<View> =
    screen.findViewById<RecyclerView>(id).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

fun Activity.tapRight() = findViewById<View>(R.id.tv_right).performClick()
