package testsupport

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.core.base_domain.model.Extras
import com.meltanix.mobile.MainActivity
import localserver.LocalServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/**
 * The screens' tests in the current app, as it starts: [serve] (in @BeforeClass, before MobileAppClass
 * starts) puts the local server on the start's data (config.json, the navigation manifest) overlaid by
 * the test's folder, "http://SERVER" standing for the server's address; [launch] starts MainActivity
 * and waits for the navigation; [open] opens a route through the activity's router.
 * The test classes run under @Config(application = MobileAppClass::class), in surefire's app-start execution.
 */
object AppHost {
    private var server: LocalServer? = null

    /** The folder that the server serves, for data that a test writes (a stream). */
    lateinit var data: File

    /** The server's address, as the test data's "http://SERVER/" stands for it. */
    val baseUrl get() = server!!.baseUrl

    fun serve(folder: String) {
        data = Files.createTempDirectory(folder).toFile()
        server?.stop()
        server = LocalServer(data).start()
        val address = server!!.baseUrl.trimEnd('/')
        listOf("start", folder).map { File("src/test/resources/$it") }.forEach { from ->
            from.walkTopDown().filter { it.isFile }.forEach {
                File(data, it.relativeTo(from).path).apply { parentFile.mkdirs() }
                    .writeText(it.readText().replace("http://SERVER", address))
            }
        }
        System.setProperty("app.configUrl", server!!.baseUrl + "config.json")
    }

    /** Writes a plain [width]x[height] PNG at [path] in the served folder: a real picture, as the server hands it. */
    fun picture(path: String, width: Int, height: Int) = File(data, path).apply { parentFile.mkdirs() }.outputStream().use {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }

    /** Starts the app's MainActivity, animations off (the splash's loader repeats for ever), until the navigation shows. */
    fun launch(intent: Intent? = null): MainActivity {
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java).invoke(null, 0f)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("navigation") != null }
        checkNotNull(activity.supportFragmentManager.findFragmentByTag("navigation")) { "the navigation did not show" }
        return activity
    }

    /** Opens [route] through the app's router, as a tapped card does, and returns the fragment it shows. */
    fun open(activity: MainActivity, route: String, contentUrl: String?, contentId: String? = null, extras: Extras? = null): Fragment {
        activity.router.openFullScreen(route, contentUrl, contentId = contentId, extras = extras)
        activity.supportFragmentManager.executePendingTransactions()
        return shown(activity)
    }

    /** The fragment that the app's router shows last. */
    fun shown(activity: MainActivity): Fragment = activity.supportFragmentManager.fragments.last { it.isAdded }

    /** Runs the main looper until [done] holds (the feeds load on background threads), for 2400 rounds at most (a minute or more: a sign-in check alone may wait 10 s). */
    fun idleUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(2400) {
            // a bounded number of tasks: the cards' views may keep posting frames
            repeat(500) { if (!looper.isIdle) looper.runOneTask() }
            if (done()) return
            Thread.sleep(25)
        }
    }

    /** The texts shown under [view], in layout order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() && view.visibility == View.VISIBLE })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first list under [view]. */
    fun recycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { recycler(view.getChildAt(it)) }
        else -> null
    }
}
