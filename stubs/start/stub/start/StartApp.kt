package stub.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stub.server.StubServer

/**
 * THE START, standing in for a device (README "Start"): Robolectric creates the Application from
 * the manifest, this opens the launcher activity the way the launcher does, follows every activity
 * the app starts, and prints each screen it reaches (the activity and the texts it shows) and each
 * route the app asks ARouter for that no page answers. The stand-in backend runs on the port of the
 * app's base-URL setting. Run it with the README's start command; it is no test of the suite.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = StubServer(java.net.URI(System.getProperty("lanronia.api.baseUrl")).port)
        ARouter.openLog()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screens = 0
        while (intent != null && screens++ < 10) {
            val page = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(page, intent).setup().get()
            idle()
            println("screen: ${page.name}${if (activity.isFinishing) " (finished)" else ""}")
            texts(activity.window.decorView).forEach { println("  text: $it") }
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
        }
        ShadowLog.getLogs().filter { it.tag == "ARouter::" && it.msg.contains("no route", true) }
            .forEach { println("route not answered: ${it.msg}") }
        server.close()
    }

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
