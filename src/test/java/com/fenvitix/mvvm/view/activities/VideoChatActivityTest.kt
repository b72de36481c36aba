/*
 * Tests the video chat flow: finding a user, skipping one and accepting the next, then the call
 * screen. There, the message button opens the VIP screen for a free user and a message room for a
 * VIP. It also checks that a call with an empty video closes after two seconds and that a
 * full-screen ad appears on every tenth loaded user. host and shown reach the NavHostFragment and
 * its current fragment; background work runs on real threads, so the tests poll with idleUntil.
 */
package com.fenvitix.mvvm.view.activities

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.fenvitix.AppTest
import com.fenvitix.R
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.responses.VideochatResponse
import com.fenvitix.mvvm.view.fragments.MessageRoomFragment
import com.fenvitix.mvvm.view.fragments.MessageRoomFragmentArgs
import com.fenvitix.mvvm.view.fragments.videoChat.AcceptDeclineUserVideoFragment
import com.fenvitix.mvvm.view.fragments.videoChat.VideoCallFragment
import com.fenvitix.mvvm.view.fragments.videoChat.VideoCallFragmentArgs
import com.fenvitix.mvvm.viewmodel.videochat.VideoChatViewModel
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoChatActivityTest : AppTest() {

    private fun host(activity: VideoChatActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.video_host_fragment) as NavHostFragment

    private fun shown(activity: VideoChatActivity) = host(activity).childFragmentManager.primaryNavigationFragment

    @Test
    fun foundUserIsAcceptedItsVideoPlaysThenMessageOpensBuyVipOrForVipTheMessageRoom() {
        signIn("anna@seed.local")
        val activity = Robolectric.buildActivity(VideoChatActivity::class.java).setup().get()
        val back = activity.findViewById<View>(R.id.backButton)
        // Finding a user goes through the server and can take a while, hence the 15 s limit.
        idleUntil(15_000) { shown(activity) is AcceptDeclineUserVideoFragment }
        // The back button is hidden on the first offer and appears once the user moves on to the
        // next one.
        assertFalse(back.isShown)
        val first = shown(activity)!!
        first.requireView().findViewById<View>(R.id.moveToNextUser).performClick()
        assertTrue(back.isShown)
        // Waits for a new offer fragment; the identity check keeps the first one from counting.
        idleUntil(15_000) { shown(activity).let { it is AcceptDeclineUserVideoFragment && it !== first } }
        val offer = shown(activity)!!.requireView()
        val name = offer.findViewById<TextView>(R.id.callToUserName).text.toString()
        // The offered user must be one of the two other accounts; single fails if the name matches
        // neither or both.
        val other = listOf("ben@seed.local", "greta@seed.local").map { server.account(it)!! }.single { it.firstName == name }
        // The age is the current year minus the birth year taken from the first four characters of
        // the birth date.
        val age = Calendar.getInstance().get(Calendar.YEAR) - other.birthdate!!.take(4).toInt()
        assertEquals("$age, ${other.city}", offer.findViewById<TextView>(R.id.callToUserAge).text)

        offer.findViewById<View>(R.id.acceptUser).performClick()
        idleUntil { shown(activity) is VideoCallFragment }
        val message = shown(activity)!!.requireView().findViewById<TextView>(R.id.sendMessage)
        message.performClick()
        // Each poll also advances the main looper clock by 100 ms so delayed posts run; the wait
        // ends once the button's text names the user and the camera has been bound to the preview.
        idleUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            message.text == activity.getString(R.string.message_to, name) &&
                ShadowLog.getLogsForTag("VideoCallFragment").any { it.msg.startsWith("bindCameraToPreview") }
        }
        // For a free user, the message button opens the VIP screen instead of a room.
        message.performClick()
        assertEquals(BuyVipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // A purchase that is already acknowledged, reported with an empty signature, makes the
        // user VIP without going through the purchase screen.
        val purchase = """{"productId":"vip_1month","purchaseTime":${System.currentTimeMillis()},"purchaseState":1,"acknowledged":true}"""
        app.iapBillingManager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(Purchase(purchase, "")))
        settle(200)
        message.performClick()
        idleUntil { shown(activity) is MessageRoomFragment }
        // The room's other user is built from the call's user: id, name, birth date, city, sex and
        // the first photo, which becomes its only photo.
        val otherUser = MessageRoomFragmentArgs.fromBundle(shown(activity)!!.requireArguments()).otherUser!!
        assertEquals(listOf(other.id, name, other.birthdate, other.city, other.sex, other.photos.first().id),
            listOf(otherUser.id, otherUser.first_name, otherUser.birthdate, otherUser.city, otherUser.sex, otherUser.photos!!.single().id))
    }

    @Test
    fun callWithAnEmptyVideoClosesAfterTwoSeconds() {
        signIn("anna@seed.local")
        val activity = Robolectric.buildActivity(VideoChatActivity::class.java).setup().get()
        // A user whose video field is empty; the call is expected to stay open at 1 s and close by
        // 3 s, returning to the preview start screen.
        val user = VideochatResponse("1990-01-01", "male", 2, "Ben", Photos(3, "x", 1, false), "Berlin", "")
        host(activity).navController.navigate(R.id.videoCallFragment, VideoCallFragmentArgs(user).toBundle())
        idleUntil { shown(activity) is VideoCallFragment }
        settle(1000)
        assertTrue(shown(activity) is VideoCallFragment)
        idleUntil(3000) { shown(activity) !is VideoCallFragment }
        assertEquals(R.id.previewStartFragment, host(activity).navController.currentDestination!!.id)
    }

    @Test
    fun everyTenthLoadedUserShowsAFullScreenAd() {
        signIn("anna@seed.local")
        val clock = TestScheduler()
        // Replacing the computation scheduler with a TestScheduler puts Rx timers under the test's
        // clock; the reset in finally restores the defaults for later tests.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val model = VideoChatViewModel(app)
            settle()
            fun adsShown() = ShadowLog.getLogsForTag("InterstitialAd").count { it.msg.startsWith("shown") }
            fun loadUser() {
                var loaded = false
                model.loadNextUser().subscribe { loaded = true }
                // Each poll advances the test clock by 10 s so any timed step in loading fires,
                // and polling continues until the load emits.
                idleUntil { clock.advanceTimeBy(10, TimeUnit.SECONDS); loaded }
            }
            // Nine loads show no ad; the tenth is expected to show one.
            repeat(9) { loadUser() }
            settle()
            assertEquals(0, adsShown())
            loadUser()
            idleUntil { adsShown() == 1 }
        } finally {
            RxJavaPlugins.reset()
        }
    }
}
