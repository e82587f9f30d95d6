package com.bribefen.beiduofen

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.frame.module_base.http.API
import com.frame.module_business.http.BusinessServiceCreator
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer
import stubs.robolectric.ResetARouterRule
import java.time.Duration

/**
 * Each test gets its own backend stand-in, with the app pointed at it, and ARouter and the
 * default EventBus reset afterwards. The build's http.proxyHost is 127.0.0.1: while a test runs,
 * its proxy port is the stand-in's.
 */
class AppTestRule : ResetARouterRule() {

    lateinit var backend: BackendServer
    override fun before() {
        backend = BackendServer().start()
        API.BASE_URL = backend.baseUrl()
        // plain HTTP to any other host (http://www.oss-host.example) goes through the stand-in
        System.setProperty("http.proxyPort", backend.baseUrl().substringAfterLast(':'))
        BusinessServiceCreator.businessService = null
    }

    override fun after() {
        backend.stop()
        System.setProperty("http.proxyPort", "9")
        // this test's screens are never destroyed and stay subscribed to the process-wide EventBus;
        // the next test gets a new one, so their events do not reach these screens
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        super.after()
    }

    /**
     * Runs the main looper, its clock moving on with real time (requests answer on other threads,
     * animations and delayed messages run), until [condition] holds.
     */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("condition not met in ${timeoutMs}ms")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    fun idleFor(ms: Long) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)

    /** The next Activity the app started, as its class. */
    fun nextStartedActivity(): Class<*>? =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className?.let { Class.forName(it) }

    companion object {
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun Activity.texts() = texts(window.decorView)
    }
}
