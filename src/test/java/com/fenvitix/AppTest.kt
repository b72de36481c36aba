package com.fenvitix

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.model.UsersFilter
import com.fenvitix.mvvm.view.activities.MainActivity
import com.fenvitix.mvvm.view.activities.SplashActivity
import com.fenvitix.mvvm.viewmodel.LoginViewModel
import com.fenvitix.server.ApiServer
import com.fenvitix.services.MyFirebaseMessagingService
import com.fenvitix.utils.Constants
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import kotlin.concurrent.thread
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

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

        /** Posts [json] to the server's [path] as another device would, with [token] if given; returns the answer. */
        fun post(path: String, json: String, token: String? = null): String = OkHttpClient().newCall(
            Request.Builder().url(Constants.SERVER_URL + path).apply { token?.let { header("Authorization", "Bearer $it") } }
                .post(json.toRequestBody("application/json".toMediaType())).build()).execute().use { it.body!!.string() }
    }

    private val started = mutableListOf<ActivityController<*>>()

    /** Closes the activities a test started, as Android would, so that none stays subscribed to events. */
    @After
    fun closeActivities() = started.asReversed().forEach { runCatching { it.pause().stop().destroy() } }

    val app: FenvitixApp get() = ApplicationProvider.getApplicationContext()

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
        val login = LoginViewModel(app)
        login.loginUser(email, password)
        idleUntil { login.subscribeOnLoginProgress().value == LoginViewModel.LoginStatus.SUCCESS }
    }

    /**
     * Signs in as [email] with stored game filters (by default men of 18 to 99) and starts the app
     * from its splash screen, which opens the main screen.
     */
    fun startMain(email: String = "anna@seed.local", filters: UsersFilter = UsersFilter(18, 99, 3, true, false)): MainActivity {
        signIn(email)
        app.spManager.putString("Filters", filters.asJson())
        return startNext<MainActivity>(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).get()
    }

    /** Drops this device's signed-in account (its local data, as log-out does), so another can sign in. */
    fun signOut() = thread { app.userManager.clearUserData() }.join()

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
        return Robolectric.buildActivity(type, intent).setup().also { started += it }
    }

    /** The user the app keeps in its database, read off the main thread as Room requires. */
    fun storedUser(): User? =
        Maybe.fromCallable { app.userManager.provideUserSync() }.subscribeOn(Schedulers.io()).blockingGet()

    /**
     * AndroidViewModelFactory keeps the first Application in a static, while Robolectric makes a
     * new one for each test: forget it, so view models get this test's app and its managers.
     */
    @Before
    fun forgetOldViewModelFactory() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    /**
     * Test code only (the billing stand-in never pays): billing reports a paid purchase of [sku] made at [time].
     */
    fun purchase(sku: String, time: Long = System.currentTimeMillis()) = app.iapBillingManager.onPurchasesUpdated(
        BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
        mutableListOf(Purchase("""{"productId":"$sku","purchaseTime":$time,"purchaseState":1,"purchaseToken":"t1","acknowledged":false}""", "sig")))
}
