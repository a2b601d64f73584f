/*
 * The start command (README): starts the shop server's stand-in, launches the manifest's launcher
 * activity in Robolectric as Android would, and prints the texts that the screen shows. It is run
 * through Maven's test runner by name; it is not one of the tests.
 */
package stubs

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.NorneNo.TverButikCvetovFleurbar.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStart {
    private fun shown(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        view is ImageView && view.contentDescription != null -> listOf("[picture: ${view.contentDescription}]")
        else -> emptyList()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        ShopServer.start(app.getString(R.string.api_base_url))
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launcher.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launcher).setup().get()
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        println("${activity.title} shows:")
        shown(activity.window.decorView).forEach { println("  $it") }
        ShopServer.stop()
    }
}
