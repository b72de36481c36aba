package com.fenvitix

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.fenvitix.R
import com.fenvitix.mvvm.viewmodel.LoginViewModel
import com.fenvitix.server.ApiServer
import com.fenvitix.services.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import kotlin.concurrent.thread

/**
 * Base of the app's tests: one server replacement for each test class, started before the app
 * is created so that the app's setting points at it.
 */
abstract class AppTest {
    companion object {
        lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiServer()
            server.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.shutdown()
    }

    val app: FenvitixApp get() = ApplicationProvider.getApplicationContext()

    /**
     * AndroidViewModelFactory keeps the first Application it saw in a static field, so a later
     * test's `by viewModels()` would get view models of an earlier test's app (and server).
     */
    @Before
    fun forgetEarlierApp() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    /**
     * Runs the main looper until [condition] holds; network and database work runs on real threads.
     */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    /** Idles the main looper for a while, letting background answers arrive. */
    fun settle(ms: Long = 500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Signs in through the app's own LoginViewModel, as the log-in screen does.
     */
    fun signIn(email: String, password: String = "seed1234") {
        LoginViewModel(app).loginUser(email, password)
        // Room refuses queries on the main thread: the stored user is read through its io Single.
        idleUntil { app.spManager.getBoolean("IS_LOGGED") && runCatching { app.userManager.provideUserSingle().blockingGet() }.isSuccess }
    }

    /** A second app state: drops this device's signed-in account (as log-out does) and signs in as [email]. */
    fun switchTo(email: String) {
        thread { app.userManager.clearUserData() }.join()
        signIn(email)
    }

    /** Delivers a push message to the app's messaging service, as Firebase would. */
    fun push(type: String, extra: String) = Robolectric.buildService(MyFirebaseMessagingService::class.java)
        .create().get().onMessageReceived(RemoteMessage(mapOf("type" to type, "extra" to extra)))

    /** The fragment shown in MainActivity's NavHostFragment. */
    fun shown(main: FragmentActivity): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.main_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Starts the activity that [from] asked for, as Android would.
     */
    fun <T : Activity> startNext(from: Activity): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity ?: error("no activity started")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup()
    }
}
