package stubs.launcher

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.bribefen.beiduofen.start.StartActivity
import com.frame.module_base.http.API
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import java.io.File

/**
 * The start: launches the app on the Robolectric host as Android launches it (App, then
 * StartActivity from the launcher intent) against the backend stand-in, keeps the main looper
 * running, follows each Activity the app starts, and for every screen prints its class and
 * visible texts and saves a picture under target/launch/. A user's taps on a first launch are
 * played as a person would: "同意" on the agreement dialog, the box and "进入登录" on the 18+ screen.
 *
 *   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val outDir = File("target/launch")
    private var shot = 0

    @Test
    fun launch() {
        val backend = BackendServer().start()
        API.BASE_URL = backend.baseUrl()
        // plain HTTP to any other host (http://www.oss-host.example) goes through the stand-in
        System.setProperty("http.proxyPort", backend.baseUrl().substringAfterLast(':'))
        outDir.mkdirs()
        try {
            val launcher = RuntimeEnvironment.getApplication().packageManager
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)
                ?: Intent(RuntimeEnvironment.getApplication(), StartActivity::class.java)
            var activity: Activity = Robolectric.buildActivity(StartActivity::class.java, launcher).setup().get()
            for (step in 0 until 12) {
                runLooper(1500)
                show(activity)
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
                    show(dialog)
                    tap(dialog.window!!.decorView, "同意")
                    runLooper(1500)
                }
                activity.findViewById<CheckBox?>(com.bribefen.beiduofen.R.id.checkBox)?.let {
                    it.isChecked = true
                    tap(activity.window.decorView, "进入登录")
                }
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                    ?: shadowOf(activity).nextStartedActivity ?: break
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<out Activity>
                println("==> the app starts ${cls.name}")
                activity = Robolectric.buildActivity(cls, next).setup().get()
            }
        } finally {
            backend.stop()
        }
    }

    private fun runLooper(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun tap(root: View, text: String) {
        find(root) { it is TextView && it.text.toString() == text && it.isEnabled }?.let {
            println("    (tap \"$text\")")
            it.performClick()
        }
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (view.isShown && match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(activity: Activity) = show(activity.javaClass.name, activity.window.decorView)

    private fun show(dialog: Dialog) = show("dialog on top", dialog.window!!.decorView)

    private fun show(title: String, root: View) {
        println("[screen] $title")
        texts(root).forEach { println("    $it") }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(outDir, "%02d-%s.png".format(++shot, title.substringAfterLast('.').replace(' ', '-')))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("    picture: ${file.path}")
        }
    }
}
