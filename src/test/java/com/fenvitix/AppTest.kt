package com.fenvitix

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.fenvitix.mvvm.viewmodel.LoginViewModel
import com.fenvitix.server.ApiServer
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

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
     * Statics outlive a test while each test has a new app: AndroidViewModelFactory keeps the first
     * Application (view models would reach a stale app), EventBus the subscribers of earlier tests'
     * screens. Both are dropped before each test.
     */
    @Before
    fun dropStatics() {
        for ((type, name) in listOf(ViewModelProvider.AndroidViewModelFactory::class.java to "sInstance",
                EventBus::class.java to "defaultInstance")) {
            type.getDeclaredField(name).run { isAccessible = true; set(null, null) }
        }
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
        idleUntil {
            app.spManager.getBoolean("IS_LOGGED") &&
                    Single.fromCallable { app.userManager.provideUserSync() }.subscribeOn(Schedulers.io())
                        .map { true }.onErrorReturnItem(false).blockingGet()
        }
    }

    /**
     * Starts the activity that [from] asked for, as Android would.
     */
    fun <T : Activity> startNext(from: Activity): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity ?: error("no activity started")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup()
    }

    /**
     * Test code only (the billing stand-in never pays): billing reports a paid purchase of [sku] made at [time].
     */
    fun purchase(sku: String, time: Long = System.currentTimeMillis()) = app.iapBillingManager.onPurchasesUpdated(
        BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
        mutableListOf(Purchase("""{"productId":"$sku","purchaseTime":$time,"purchaseState":1,"purchaseToken":"t1","acknowledged":false}""", "sig")))
}
