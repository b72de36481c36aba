/*
 * Tests the messaging service as built by Robolectric: token upload to the fake server,
 * notifications and local broadcasts for pushes, and the bitmap sample-size helper. push feeds a
 * type and a JSON extra. Posted notifications are read from the shadow NotificationManager, and
 * broadcasts are captured by receivers registered with listen. Each notification's pending intent
 * is unpacked to check which activity it opens and with which extras.
 */
package com.fenvitix.services

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Parcel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenvitix.AppTest
import com.fenvitix.mvvm.model.AuthorObject
import com.fenvitix.mvvm.model.push.NewMessage
import com.fenvitix.mvvm.view.activities.MainActivity
import com.fenvitix.utils.Constants
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest : AppTest() {

    /**
     * Built lazily, so only tests that use the service create it.
     */
    private val service by lazy { Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get() }
    /**
     * This is a getter, so each read returns the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private val broadcasts = mutableListOf<Intent>()

    private fun listen(action: String) = LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) { broadcasts += intent }
    }, IntentFilter(action))

    /**
     * Returns the intent the notification would launch, as saved by the shadow PendingIntent.
     */
    private fun opened(n: Notification) = shadowOf(n.contentIntent).savedIntent

    @Test
    fun tokenReachesTheServerAndANewMessageIsShownAndBroadcast() {
        signIn("anna@seed.local")
        val firstToken = FirebaseInstanceId.getInstance().instanceId.result.token
        // Sign-in must deliver the current instance id token to the server, and onNewToken must
        // then replace it.
        idleUntil { server.deviceToken("anna@seed.local") == firstToken }
        service.onNewToken("token-2")
        idleUntil { server.deviceToken("anna@seed.local") == "token-2" }
        assertEquals(listOf("messages", "likes", "visits"), server.account("anna@seed.local")!!.pushPreferences)

        listen(Constants.INTENT_NEW_MESSAGE)
        push("new_message", """{"user_id":4,"first_name":"Ben","text":"Hi"}""")
        idleUntil { notifications.size == 1 && broadcasts.size == 1 }
        val n = notifications[0]
        // A new message uses the new_messages channel and has the sender's name as its title.
        assertEquals(listOf("new_messages", "Ben"), listOf(n.channelId, n.extras.getCharSequence(Notification.EXTRA_TITLE)))
        val intent = opened(n)
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The intent has push_type 1 and the sender id read as a Long.
        assertEquals(listOf<Any>(1, 4L), listOf(intent.getIntExtra("push_type", 0), intent.getLongExtra(Constants.PUSH_USER_ID, 0)))
        // Round-tripping the intent through a Parcel checks that the author extra survives
        // parcelling with the sender id.
        val parcel = Parcel.obtain().apply { intent.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals(4L, Intent.CREATOR.createFromParcel(parcel).getParcelableExtra<AuthorObject>("author")!!.id)
        assertEquals(4L, broadcasts[0].getParcelableExtra<NewMessage>(Constants.ARG_MESSAGE)!!.userId)
        assertEquals(setOf("new_events", "new_messages"),
            shadowOf(app.getSystemService(NotificationManager::class.java)).notificationChannels.map { it.id }.toSet())
    }

    @Test
    fun eventsGiveTheirTextAndDatesToANonVipUserOpenBuyVip() {
        signIn("anna@seed.local")
        val texts = mapOf("like" to "Ben liked you", "rate" to "Ben rated you", "visit" to "Ben visited your profile",
            "nearby" to "Ben is nearby", "date" to "Ben wants a date with you")
        for (type in texts.keys) {
            // Cancelling first leaves exactly one notification per event type.
            app.getSystemService(NotificationManager::class.java).cancelAll()
            push("event", """{"user_id":4,"first_name":"Ben","type":"$type"}""")
            idleUntil { notifications.size == 1 }
            val n = notifications.single()
            assertEquals(listOf("new_events", texts[type]), listOf(n.channelId, n.extras.getCharSequence(Notification.EXTRA_TEXT)))
            // Date events open with push_type 3, and the other events with 2.
            assertEquals(if (type == "date") 3 else 2, opened(n).getIntExtra("push_type", 0))
        }
        // The map keeps insertion order, so the remaining notification is the date one; its user
        // id reads as 0, the default passed to getLongExtra.
        assertEquals(0L, opened(notifications.single()).getLongExtra(Constants.PUSH_USER_ID, 0))
    }

    @Test
    fun aMalformedExtraIsDroppedAndASeenMessageIsBroadcast() {
        signIn("anna@seed.local")
        listen(Constants.INTENT_NEW_MESSAGE)
        listen(Constants.INTENT_SEEN_MESSAGE)
        // An extra that is not valid JSON gives no notification and no new-message broadcast,
        // while the seen push still broadcasts its action.
        push("new_message", "{user_id: oops")
        push("seen_message", """{"user_id":4}""")
        settle()
        assertEquals(0, notifications.size)
        assertEquals(listOf(Constants.INTENT_SEEN_MESSAGE), broadcasts.map { it.action })
    }

    @Test
    fun sampleSizeIsTheLargestPowerOfTwoKeepingTheRequestedSize() {
        // The request is 144 by 144. The expected values are the largest power of two that keeps
        // both sides at least 144. For 1000x800, dividing by 4 gives 250x200, while 8 would give
        // 125x100. For 100x100, which is already smaller, the value is 1. For 300x600, dividing by
        // 2 gives 150x300.
        fun size(w: Int, h: Int) = service.calculateInSampleSize(BitmapFactory.Options().apply { outWidth = w; outHeight = h }, 144, 144)
        assertEquals(listOf(4, 1, 2), listOf(size(1000, 800), size(100, 100), size(300, 600)))
    }
}
