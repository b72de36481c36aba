/*
 * Covers the profile screen opened from the navigation drawer header. It checks the name with age,
 * the city, the VIP, privacy and terms buttons, and the edit menu item with back navigation.
 * Logout must finish the main activity, start the splash activity and clear the stored login flag,
 * token and user; replaying that splash then leads to the welcome screen. A second test repeats
 * opening and logging out for an account whose photos were removed on the fake server.
 */
package com.fenvitix.mvvm.view.fragments

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fenvitix.AppTest
import com.fenvitix.R
import com.fenvitix.mvvm.view.activities.BuyVipActivity
import com.fenvitix.mvvm.view.activities.SplashActivity
import com.fenvitix.mvvm.view.activities.WelcomeActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest : AppTest() {

    @Test
    fun profileShowsTheUserOpensVipLinksAndEditAndLogsOut() {
        val main = startMain("anna@seed.local")
        settle()
        main.findViewById<NavigationView>(R.id.mainNavigationView).getHeaderView(0)
            .findViewById<View>(R.id.headerRoot).performClick()
        // The expected age is the current year minus the seed birth year, so the assertion follows
        // the calendar.
        val age = Calendar.getInstance().get(Calendar.YEAR) - 2005
        // Polls until the profile is shown and its name field is filled, since the name text is
        // read only once the view exists.
        idleUntil { (shown(main) as? ProfileFragment)?.view?.findViewById<TextView>(R.id.profileUserName)?.text == "Anna, $age" }
        val view = shown(main).requireView()
        assertEquals("Lisbon", view.findViewById<TextView>(R.id.profileCity).text)

        // The VIP button must be visible for this account, and clicking it must start the purchase
        // activity.
        view.findViewById<View>(R.id.activateVipButton).apply { assertTrue(isShown) }.performClick()
        assertEquals(BuyVipActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Each legal button must start a VIEW intent whose data is exactly the matching link
        // string resource.
        mapOf(R.id.privacyButton to R.string.privacy_link, R.id.termsButton to R.string.terms_link).forEach { (button, link) ->
            view.findViewById<View>(button).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(main.getString(link), intent.dataString)
        }

        // Editing opens through the options menu, and back returns to the profile.
        shadowOf(main).clickMenuItem(R.id.action_edit_profile)
        idleUntil { shown(main) is EditProfileFragment }
        main.onBackPressed()
        idleUntil { shown(main) is ProfileFragment }

        shown(main).requireView().findViewById<View>(R.id.logoutButton).performClick()
        idleUntil { main.isFinishing }
        val splash = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        assertFalse(app.spManager.getBoolean("IS_LOGGED"))
        assertTrue(app.spManager.getString("ACCESSTOKEN").isNullOrEmpty())
        assertNull(storedUser())
        // Builds the splash from the exact intent that logout started; with the login state
        // cleared, it must lead to the welcome activity.
        val next = startNext<Activity>(Robolectric.buildActivity(SplashActivity::class.java, splash).setup().get())
        assertEquals(WelcomeActivity::class.java, next.get().javaClass)
    }

    @Test
    fun profileOfAUserWithoutPhotosOpensAndLogsOut() {
        // Removes the photos on the fake server before sign-in, so the profile loads a user with
        // none. The test only requires that it opens and that logout still finishes the activity.
        server.account("eva@seed.local")!!.photos.clear()
        val main = startMain("eva@seed.local")
        settle()
        main.findViewById<NavigationView>(R.id.mainNavigationView).getHeaderView(0)
            .findViewById<View>(R.id.headerRoot).performClick()
        idleUntil { (shown(main) as? ProfileFragment)?.view?.findViewById<TextView>(R.id.profileUserName)?.text?.startsWith("Eva, ") == true }
        shown(main).requireView().findViewById<View>(R.id.logoutButton).performClick()
        idleUntil { main.isFinishing }
    }
}
