/*
 * Drives MainActivity after a signed-in start. It covers the drawer header and where each drawer
 * item leads, along with that screen's toolbar title, top padding and icon. It also covers the
 * no-internet overlay driven by sticky connectivity events, push intents that open a message room,
 * the game or the VIP screen, and the video chat item shown only on a US network. Location is
 * checked too, sent to the server either with an existing grant or after the permission request is
 * answered. The helpers at the top reach the drawer, the navigation controller and the current
 * game mode argument.
 */
package com.fenvitix.mvvm.view.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.test.platform.app.InstrumentationRegistry
import com.fenvitix.AppTest
import com.fenvitix.R
import com.fenvitix.eventbus.ConnectivityInfo
import com.fenvitix.utils.Constants
import com.google.android.material.navigation.NavigationView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    private fun drawer(main: MainActivity) = main.findViewById<NavigationView>(R.id.mainNavigationView)
    private fun nav(main: MainActivity) = main.findNavController(R.id.main_host_fragment)
    /**
     * Each tap is followed by 300 ms of idling, so navigation and the toolbar have updated before
     * anything is checked.
     */
    private fun tapItem(main: MainActivity, item: Int) = drawer(main).menu.performIdentifierAction(item, 0).also { settle(300) }
    /**
     * The game mode comes from the arguments of the current back-stack entry, so it is only
     * meaningful while the game destination is shown.
     */
    private fun gameMode(main: MainActivity) = nav(main).currentBackStackEntry!!.arguments!!.getInt("gameMode")

    @Test
    fun drawerShowsTheUserAndItsItemsReachTheirDestinations() {
        val main = startMain()
        val header = drawer(main).getHeaderView(0)
        // The header fills in asynchronously, so the test waits for the name before comparing its
        // text.
        idleUntil { header.findViewById<TextView>(R.id.userName).text.isNotEmpty() }
        // Expected as first name, a comma and the age, where the age is the current year minus the
        // birth year 2005, counted in whole years only.
        assertEquals("Anna, ${Calendar.getInstance().get(Calendar.YEAR) - 2005}", header.findViewById<TextView>(R.id.userName).text)
        assertEquals(server.account("anna@seed.local")!!.info, header.findViewById<TextView>(R.id.userAbout).text)
        assertEquals("0 likes", main.findViewById<TextView>(R.id.likesAmount).text)
        // Waits until the avatar's drawable is no longer the female placeholder resource, meaning
        // the user's photo has replaced it.
        idleUntil { shadowOf(header.findViewById<ImageView>(R.id.userPic).drawable).createdFromResId != R.drawable.img_placeholder_full_female }

        val toolbar = main.findViewById<Toolbar>(R.id.mainToolbar)
        val hostView = main.supportFragmentManager.findFragmentById(R.id.main_host_fragment)!!.requireView()
        // Screens other than the game are expected to be padded down by the status bar height plus
        // the toolbar height.
        val belowToolbar = main.resources.getDimensionPixelSize(R.dimen.status_bar_size) + toolbar.layoutParams.height
        // Each entry holds a drawer item, its expected destination and its toolbar title; the four
        // list items share the notifications destination, and both game items share the game
        // destination titled with the app name.
        listOf(
            Triple(R.id.action_explore, R.id.exploreFragment, "Explore"),
            Triple(R.id.action_messages_fragment, R.id.messageListFragment, "Messages"),
            Triple(R.id.action_likes_list, R.id.notificationsFragment, "Likes"),
            Triple(R.id.action_dates_list, R.id.notificationsFragment, "Dates"),
            Triple(R.id.action_rates_list, R.id.notificationsFragment, "Rates"),
            Triple(R.id.action_visits_list, R.id.notificationsFragment, "Visits"),
            Triple(R.id.action_date_game, R.id.gameFragment, main.getString(R.string.app_name)),
            Triple(R.id.action_like_game, R.id.gameFragment, main.getString(R.string.app_name))
        ).forEach { (item, destination, title) ->
            tapItem(main, item)
            assertEquals(destination, nav(main).currentDestination!!.id)
            assertEquals(title, toolbar.title.toString())
            val game = destination == R.id.gameFragment
            // Game screens are expected to draw under the toolbar with no top padding and to show
            // the menu icon; every other screen gets the back icon.
            assertEquals(if (game) 0 else belowToolbar, hostView.paddingTop)
            assertEquals(if (game) R.drawable.ic_menu_button else R.drawable.ic_back_button,
                shadowOf(toolbar.navigationIcon).createdFromResId)
        }
        // The last item tapped was the like game, whose mode argument is 0.
        assertEquals(0, gameMode(main))

        // Tapping the header opens the profile, and the header's edit button then opens the
        // profile editor.
        header.findViewById<View>(R.id.headerRoot).performClick()
        settle(300)
        assertEquals(R.id.profileFragment, nav(main).currentDestination!!.id)
        header.findViewById<View>(R.id.editButton).performClick()
        settle(300)
        assertEquals(R.id.editProfileFragment, nav(main).currentDestination!!.id)
    }

    @Test
    fun noInternetOverlayFollowsTheNetworkAndAConnectionOpensTheLikeGame() {
        // With no active network before start, the overlay is shown from the first frame.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val main = startMain()
        val overlay = main.findViewById<View>(R.id.noInternetLayout)
        assertTrue(overlay.isShown)

        tapItem(main, R.id.action_date_game)
        // A sticky event also reaches subscribers that register later; even though the date game
        // was tapped, coming back online is expected to land on the game destination with mode 0.
        EventBus.getDefault().postSticky(ConnectivityInfo(true))
        settle(300)
        assertFalse(overlay.isShown)
        assertEquals(R.id.gameFragment, nav(main).currentDestination!!.id)
        assertEquals(0, gameMode(main))

        // Losing the connection again brings the overlay back.
        EventBus.getDefault().postSticky(ConnectivityInfo(false))
        settle(300)
        assertTrue(overlay.isShown)
    }

    @Test
    fun pushIntentsOpenTheRoomOrTheGameWithTheAuthorOrBuyVip() {
        val main = startMain()
        val ben = server.account("ben@seed.local")!!.id
        // Builds an intent carrying the push type and the other account's id: type 1 is expected
        // to open the message room with that user, 2 the game showing that user, and 3 the VIP
        // screen.
        val intent = { type: Int -> Intent(main, MainActivity::class.java).putExtra("push_type", type).putExtra(Constants.PUSH_USER_ID, ben) }
        // callActivityOnNewIntent hands the intent to the running activity, as when a notification
        // is tapped while the app is open.
        val push = { type: Int -> InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent(type)) }
        push(1)
        idleUntil { nav(main).currentDestination!!.id == R.id.messageRoomFragment }
        assertEquals("Ben", main.findViewById<Toolbar>(R.id.mainToolbar).title.toString())

        push(2)
        idleUntil { nav(main).currentDestination!!.id == R.id.gameFragment }
        // Extra idling lets the game load the user card before its name is read.
        settle()
        assertEquals(0, gameMode(main))
        assertTrue(main.findViewById<TextView>(R.id.gameUserNameAge).text.startsWith("Ben, "))

        push(3)
        assertEquals(BuyVipActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Starting a new MainActivity with the same intent covers a push that arrives while the
        // activity is not running, so it is read from the launch intent.
        main.startActivity(intent(1))
        val cold = startNext<MainActivity>(main).get()
        idleUntil { nav(cold).currentDestination!!.id == R.id.messageRoomFragment }
    }

    @Test
    fun videoChatItemShowsOnlyForAUsNetworkWithABoldRedTitle() {
        // With the default network country the video chat item stays hidden.
        assertFalse(drawer(startMain()).menu.findItem(R.id.action_video_call).isVisible)

        // Setting the network country to "us" makes the item visible; its title is then expected
        // to carry exactly one bold span and exactly one red span.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("us")
        val main = startMain()
        val item = drawer(main).menu.findItem(R.id.action_video_call)
        assertTrue(item.isVisible)
        val title = item.title as Spanned
        assertEquals("VIDEO CHAT", title.toString())
        assertEquals(Typeface.BOLD, title.getSpans(0, title.length, StyleSpan::class.java).single().style)
        assertEquals(Color.RED, title.getSpans(0, title.length, ForegroundColorSpan::class.java).single().foregroundColor)
        tapItem(main, R.id.action_video_call)
        assertEquals(VideoChatActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun grantedLocationReachesTheServer() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // A last known GPS fix is supplied so that the coordinates sent to the server can be
        // compared exactly.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 38.72; longitude = -9.14 })
        startMain()
        // The location reaches the server in the background, so the test waits until the server
        // holds one.
        idleUntil { server.location("anna@seed.local") != null }
        assertEquals(38.72 to -9.14, server.location("anna@seed.local"))
    }

    @Test
    fun withoutPermissionLocationIsAskedForAndSentOnlyOnceGranted() {
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.52; longitude = 13.4 })
        val main = startMain("ben@seed.local")
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Without a grant, the activity asks for fine and coarse location, in that order.
        assertEquals(permissions.toList(), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        settle()
        // Nothing is sent while the request is unanswered.
        assertNull(server.location("ben@seed.local"))

        shadowOf(app).grantPermissions(*permissions)
        // Answering the request with both permissions granted is what triggers the upload.
        main.onRequestPermissionsResult(shadowOf(main).lastRequestedPermission.requestCode, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        idleUntil { server.location("ben@seed.local") == 52.52 to 13.4 }
    }
}
