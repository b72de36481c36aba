/*
 * Checks where SplashActivity sends the user: with no signed-in account it finishes and opens the
 * welcome screen showing its three sign-in and sign-up buttons; with a signed-in account it opens
 * the main screen on the game destination, whose user card then fills in.
 */
package com.fenvitix.mvvm.view.activities

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import com.fenvitix.AppTest
import com.fenvitix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest : AppTest() {

    @Test
    fun signedOutStartOpensTheWelcomeScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash finishes itself as soon as it has started the next screen.
        assertTrue(splash.isFinishing)
        val next = startNext<Activity>(splash).get()
        assertEquals(WelcomeActivity::class.java, next.javaClass)
        listOf(R.id.loginButton, R.id.signUpButton, R.id.signInFacebookButton).forEach {
            assertTrue(next.findViewById<View>(it).isShown)
        }
    }

    @Test
    fun signedInStartOpensTheMainScreenOnTheLikeGame() {
        val main = startMain()
        assertEquals(R.id.gameFragment, main.findNavController(R.id.main_host_fragment).currentDestination!!.id)
        idleUntil { main.findViewById<TextView>(R.id.gameUserNameAge).text.isNotEmpty() }
    }
}
