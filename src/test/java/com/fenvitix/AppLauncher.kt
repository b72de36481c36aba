package com.fenvitix

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvitix.mvvm.view.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android would: FenvitixApp, then the manifest's launcher activity, following
 * each activity it starts. Prints the last screen's texts and writes its screenshot to
 * target/launch.png. Run: mvn -B test -Dtest=AppLauncher
 * With -Dlaunch.email=<e-mail> (and -Dlaunch.password) it signs in first, as a returning user.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher : AppTest() {

    @Test
    fun launch() {
        System.getProperty("launch.email")?.let { signIn(it, System.getProperty("launch.password") ?: "seed1234") }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Follows the app's own activities; a system screen (such as a permission request) ends the walk.
        while (shadowOf(activity).peekNextStartedActivity()?.component?.packageName == activity.packageName) {
            activity = startNext<Activity>(activity).get()
        }
        settle(3000)
        println("Screen: ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/launch.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/launch.png")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
