/*
 * Turns Firebase Cloud Messaging pushes into local broadcasts and system notifications.
 * onMessageReceived makes sure both notification channels exist, reads the "type" and "extra" data
 * fields, parses the extra JSON into a NewMessage and routes on the type. New messages are both
 * broadcast and shown, seen receipts are only broadcast, and events are shown after the current
 * user is fetched from userManager. Avatar images load through Glide inside RxJava Singles on the
 * io scheduler, falling back to a downsampled placeholder drawable, and notifications are built
 * and posted on the main thread. userManager is injected in onCreate, before token refresh or
 * event handling use it.
 */
package com.fenvitix.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.fenvitix.FenvitixApp
import com.fenvitix.R
import com.fenvitix.managers.UserManager
import com.fenvitix.mvvm.model.AuthorObject
import com.fenvitix.mvvm.model.push.NewMessage
import com.fenvitix.mvvm.view.activities.MainActivity
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Logger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Random
import javax.inject.Inject

class MyFirebaseMessagingService: FirebaseMessagingService() {

    /**
     * Filled by the component in onCreate; as a lateinit property, reading it before that
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var userManager: UserManager

    val TAG = this.javaClass.simpleName
    /**
     * Values compared with the "type" data field; a push whose type matches none of these three is
     * logged and otherwise ignored.
     */
    private val NEW_MESSAGE_TYPE = "new_message"
    private val SEEN_MESSAGE_TYPE = "seen_message"
    private val EVENT_TYPE = "event"

    /**
     * Keys into remoteMessage.data; the value under EXTRA_DATA_KEY is a JSON string holding the
     * NewMessage fields.
     */
    private val TYPE_KEY = "type"
    private val EXTRA_DATA_KEY = "extra"

    /**
     * Injection has to run here, before onNewToken or onMessageReceived reach userManager.
     */
    override fun onCreate() {
        super.onCreate()
        (application as FenvitixApp).fenvitixComponent.inject(this)
    }

    /**
     * Called when Firebase issues a new registration token; the token is logged and passed on to
     * userManager.
     */
    override fun onNewToken(token: String) {
        Logger.d(
            TAG,
            "Refreshed token: $token"
        )
        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        sendRegistrationToServer(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Logger.d(
            TAG,
            "message: ${remoteMessage.data}"
        )

        // Channels are created on every push so that they exist before any notification is posted
        // to them on Android O and later.
        createChannelsIfNeeded()

        // Any exception from parsing or routing is caught here, so a malformed push is logged and
        // dropped rather than crashing the service.
        try {
            val extraData = remoteMessage.data[EXTRA_DATA_KEY]
            val type = remoteMessage.data[TYPE_KEY]

            val gson = GsonBuilder()
                .setLenient()
                .create()
            // The lenient Gson accepts loosely formed JSON; this result feeds the seen and event
            // branches.
            val parsed = gson.fromJson(extraData, NewMessage::class.java)

            Logger.d(TAG, "type: $type")
            Logger.d(TAG, "parsed: $parsed")

            if (type == NEW_MESSAGE_TYPE) {
                // The new-message branch parses extraData again with a default Gson instead of
                // reusing the lenient result.
                val msgData = Gson().fromJson(extraData, NewMessage::class.java)
                handleNewMessageNotification(msgData)
            } else if (type == SEEN_MESSAGE_TYPE) {
                handleSeenMessageNotification(parsed)
            } else if (type == EVENT_TYPE) {
                handleEventNotification(parsed)
            }
        } catch (e: Exception) {
            Log.e(TAG, "onMessageReceived: ${Log.getStackTraceString(e)}")
        }
    }

    /**
     * Events need no broadcast, so this only hands off to the notification path.
     */
    private fun handleEventNotification(newMessage: NewMessage) {
        showNewEventNotification(newMessage)
    }

    /**
     * Decodes a drawable in two passes: the first, with inJustDecodeBounds set, fills outWidth and
     * outHeight without allocating pixels, and the second decodes at the reduced inSampleSize. For
     * example, a 1000x800 resource with a 144x144 request is decoded at roughly 250x200.
     */
    fun decodeSampledBitmapFromResource(
        res: Resources, resId: Int,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap {

        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // In bounds-only mode the returned bitmap is null, so the result is ignored and only the
        // options fields are read.
        BitmapFactory.decodeResource(res, resId, options)
        // Calculate inSampleSize
        options.inSampleSize =
            calculateInSampleSize(
                options,
                reqWidth,
                reqHeight
            )
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeResource(res, resId, options)
    }

    /**
     * Returns 1 when the image already fits the request; otherwise the factor keeps doubling while
     * half of each dimension divided by it still meets the request. For 1000x800 against 144x144:
     * halves are 500 and 400, factor 1 → 2 (250,200 ≥ 144) → 4 (125 < 144 stops), giving 4.
     */
    fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight
                && halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * The user is fetched first because the blur and click target depend on VIP status; nothing is
     * shown if the user is null.
     */
    private fun showNewEventNotification(newMessage: NewMessage) {
        userManager
            .provideUserSingle()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { user ->
                    user?.let {

                        // Glide's submit().get() blocks until the bitmap is ready, so this
                        // callable runs on the io scheduler and the result comes back on the main
                        // thread.
                        Single.fromCallable {
                            try {
                                Glide
                                    .with(applicationContext)
                                    .asBitmap()
                                    .load(newMessage.imageSrc)
                                    .error(R.mipmap.ic_launcher)
                                    .submit()
                                    .get()
                            } catch (e: Exception) {
                                // If loading fails, a placeholder is decoded with the 144x144
                                // sampling above.
                                decodeSampledBitmapFromResource(
                                    resources,
                                    R.drawable.img_placeholder_full_male,
                                    144,
                                    144
                                )
                            }
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { icon ->

                                    val builder = NotificationCompat.Builder(
                                        this,
                                        getString(R.string.new_events_channel_id)
                                    )

                                    // The loaded icon is used unchanged unless the blur branch
                                    // below replaces it.
                                    var largeIcon = icon

                                    // Non-VIP users get a blurred avatar for date events
                                    if (user?.is_vip == false && newMessage.type.equals("date")) {
                                        val iconWidth = icon.width
                                        val iconHeight = icon.height
                                        // Shrinking to 10x10 and scaling back without filtering
                                        // gives a blocky image; a 144x144 icon ends up as 10x10
                                        // blocks of roughly 14 pixels each.
                                        val smallBitmap =
                                            pixelizeBitmap(icon, 10, 10)
                                        // If the upscale throws, the error is logged and largeIcon
                                        // stays the original loaded icon.
                                        try {
                                            largeIcon = pixelizeBitmap(
                                                smallBitmap,
                                                iconWidth,
                                                iconHeight
                                            )
                                        } catch (e: Exception) {
                                            Log.e(
                                                TAG, "showNewEventNotification: error while create "
                                                        + "pixalized icon "
                                                        + Log.getStackTraceString(e)
                                            )
                                        }
                                        builder.setContentIntent(generateDateVIPIntent())
                                    } else {
                                        builder.setContentIntent(generateUserDetailIntent(newMessage))
                                    }

                                    builder.setLargeIcon(largeIcon)
                                    builder.setSmallIcon(R.drawable.ic_notification)
                                    // For an event type that getNewEventBodyText does not know,
                                    // the text is null and the notification shows only the title.
                                    builder.setContentText(getNewEventBodyText(newMessage))
                                    builder.setContentTitle(getString(R.string.app_name))
                                    builder.setAutoCancel(true)

                                    try {
                                        val notification = builder.build()
                                        val mNotificationManager =
                                            getSystemService(Context.NOTIFICATION_SERVICE) as
                                                    NotificationManager
                                        // A random id gives each event its own notification
                                        // instead of replacing an earlier one.
                                        mNotificationManager.notify(
                                            Random().nextInt(),
                                            notification
                                        )
                                    } catch (e: IllegalArgumentException) {
                                        Log.e(
                                            TAG,
                                            "showNewEventNotification: error " + Log.getStackTraceString(
                                                e
                                            )
                                        )
                                    }

                                },
                                { error ->
                                    Log.e(
                                        TAG,
                                        "showNewEventNotification: " + Log.getStackTraceString(error)
                                    )
                                }
                            )
                    }
                },
                { error ->
                    Log.e(
                        TAG, "showNewEventNotification: error get user " + Log.getStackTraceString(
                            error
                        )
                    )
                }
            )
    }

    /**
     * push_type 2 together with the sender's id tells MainActivity to open that user.
     */
    private fun generateUserDetailIntent(newMessage: NewMessage): PendingIntent {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("push_type", 2)
        intent.putExtra(Constants.PUSH_USER_ID, newMessage.userId)
        // REORDER_TO_FRONT brings an existing MainActivity forward, and SINGLE_TOP delivers the
        // intent to it instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // PendingIntents that differ only in extras are treated as the same, so a random request
        // code keeps each notification's extras from being overwritten through
        // FLAG_UPDATE_CURRENT.
        return PendingIntent.getActivity(
            this, Random().nextInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Notification channels exist only from Android O (API 26) on; on older versions the builders'
     * channel ids are not used.
     */
    private fun createChannelsIfNeeded() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            val newEventsChannel = NotificationChannel(
                getString(R.string.new_events_channel_id),
                getString(R.string.events_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(newEventsChannel)


            val messagesChannelId = getString(R.string.new_messages_channel_id)
            val newMessagesChannel =
                NotificationChannel(
                    messagesChannelId, getString(R.string.messages_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            (applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(newMessagesChannel)
        }
    }

    /**
     * Only a bare INTENT_SEEN_MESSAGE broadcast is sent; nothing from the payload is attached to
     * it.
     */
    private fun handleSeenMessageNotification(msgData: NewMessage) {
        val broadcastIntent = Intent(Constants.INTENT_SEEN_MESSAGE)
        val lbm = LocalBroadcastManager.getInstance(applicationContext)
        lbm.sendBroadcast(broadcastIntent)
    }

    /**
     * The notification is requested first and then the broadcast is sent, carrying the parsed
     * message under ARG_MESSAGE for any screen listening locally.
     */
    private fun handleNewMessageNotification(newMessage: NewMessage) {
        val broadcastIntent = Intent(Constants.INTENT_NEW_MESSAGE)
        broadcastIntent.putExtra(
            Constants.ARG_MESSAGE, newMessage
        )
        showNewMessageNotification(newMessage)
        val lbm = LocalBroadcastManager.getInstance(applicationContext)
        lbm.sendBroadcast(broadcastIntent)
    }

    /**
     * Same image pipeline as events, but Glide is asked for an avatar sized by
     * R.dimen.small_avatar, and the placeholder is sampled to that size too.
     */
    private fun showNewMessageNotification(newMessage: NewMessage) {

        Single.fromCallable {
            try {
                Glide
                    .with(applicationContext)
                    .asBitmap()
                    .load(newMessage.imageSrc)
                    .error(R.mipmap.ic_launcher)
                    .override(resources.getDimensionPixelSize(R.dimen.small_avatar))
                    .submit()
                    .get()
            } catch (e: Exception) {
                decodeSampledBitmapFromResource(
                    resources,
                    R.drawable.img_placeholder_full_male,
                    resources.getDimensionPixelSize(R.dimen.small_avatar),
                    resources.getDimensionPixelSize(R.dimen.small_avatar)
                )
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { icon ->

                    try {
                        val builder = NotificationCompat.Builder(
                            this,
                            getString(R.string.new_messages_channel_id)
                        )
                        builder.setLargeIcon(icon)
                        builder.setSmallIcon(R.drawable.ic_notification)
                        // The sender's first name is used as the title and also fills the message
                        // template string.
                        builder.setContentTitle(newMessage.firstName)
                        builder.setContentText(
                            String.format(
                                getString(R.string.notification_type_message),
                                newMessage.firstName
                            )
                        )
                        builder.setAutoCancel(true)
                        builder.setContentIntent(generateIntent(newMessage))
                        val notification = builder.build()
                        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE)
                                as NotificationManager
                        // The sender's userId is the notification id, so a newer message from the
                        // same sender replaces the earlier notification.
                        notificationManager.notify(newMessage.userId.toInt(), notification)
                        Logger.d(TAG, "message shown")
                    } catch (e: Exception) {
                        // A failure while building or posting is only logged; the broadcast from
                        // handleNewMessageNotification goes out regardless.
                        Log.e(TAG, "showNewMessageNotification: error show " + e)
                    }
                },
                { error ->
                    Log.e(TAG, "showNewEventNotification: " + Log.getStackTraceString(error))
                }
            )
    }

    /**
     * Maps the event types "nearby", "date", "like", "rate" and "visit" to their string templates,
     * each formatted with the sender's first name; a null or unknown type returns null.
     */
    private fun getNewEventBodyText(newMessage: NewMessage): CharSequence? {
        val type = newMessage.type
        if (type != null) {
            when (type) {
                "nearby" -> return String.format(
                    resources.getString(R.string.notification_type_nearby),
                    newMessage.firstName
                )
                "date" -> return String.format(
                    resources.getString(R.string.notification_type_date),
                    newMessage.firstName
                )
                "like" -> return String.format(
                    resources.getString(R.string.notification_type_like),
                    newMessage.firstName
                )
                "rate" -> return String.format(
                    resources.getString(R.string.notification_type_rate),
                    newMessage.firstName
                )
                "visit" -> return String.format(
                    resources.getString(R.string.notification_type_visit),
                    newMessage.firstName
                )
            }
        }
        return null
    }

    /**
     * push_type 1 opens the conversation; the AuthorObject built from the message and the user id
     * are both attached for MainActivity.
     */
    private fun generateIntent(newMessage: NewMessage): PendingIntent {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("push_type", 1)
        intent.putExtra("author", AuthorObject(newMessage))
        intent.putExtra(Constants.PUSH_USER_ID, newMessage.userId)
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return PendingIntent.getActivity(
            this, Random().nextInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * push_type 3 carries no user data, so MainActivity receives only the request to show the VIP
     * offer.
     */
    private fun generateDateVIPIntent(): PendingIntent {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("push_type", 3)
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return PendingIntent.getActivity(
            this, Random().nextInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Hands the refreshed token to userManager, which sends it to the app server.
     */
    private fun sendRegistrationToServer(token: String) {
        userManager.sendTokenToServer(token)
    }

    /**
     * createScaledBitmap with filtering off uses nearest-neighbour sampling, which keeps the hard
     * block edges; bm!! throws if a null bitmap is passed.
     */
    private fun pixelizeBitmap(bm: Bitmap?, newWidth: Int, newHeight: Int): Bitmap {
        return Bitmap.createScaledBitmap(
            bm!!, newWidth,
            newHeight, false
        )
    }
}
