package com.meltanix.mobile

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import localserver.LocalServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files

/**
 * Starts the current app as its launcher does: MobileAppClass, then MainActivity, on the local server
 * serving the folder that -Dapp.data names (the start test's data by default; "http://SERVER" in its
 * files stands for the server's address). Prints what the first screen shows and saves a screenshot to
 * target/app-start.png. Not a test: run it with
 * mvn -B -q test-compile surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // animations off, as on a test device: the splash's loader repeats for ever
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java).invoke(null, 0f)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 30_000
        while (activity.supportFragmentManager.findFragmentByTag("navigation") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val root = activity.window.decorView
        println("The current app's first screen shows:")
        print(root)
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.stop()
    }

    private fun print(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
    }

    companion object {
        private lateinit var server: LocalServer

        /** The local server, at the address that the app's setting names, before the application starts. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            val folder = File(System.getProperty("app.data", "src/test/resources/start"))
            val data = Files.createTempDirectory("app").toFile()
            server = LocalServer(data).start()
            folder.walkTopDown().filter { it.isFile }.forEach {
                File(data, it.relativeTo(folder).path).apply { parentFile.mkdirs() }
                    .writeText(it.readText().replace("http://SERVER", server.baseUrl.trimEnd('/')))
            }
            System.setProperty("app.configUrl", server.baseUrl + "config.json")
        }
    }
}
