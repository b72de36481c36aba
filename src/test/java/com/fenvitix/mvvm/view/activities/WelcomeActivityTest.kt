/*
 * Robolectric tests drive the welcome screen through its login, sign-up and Facebook paths against
 * the test server and check what a successful sign-in leaves behind. Each test reaches
 * WelcomeActivity from SplashActivity, clicks a welcome button to show a navigation fragment, then
 * fills and taps views through small View extensions. Success is judged by signedInAs, which looks
 * at the next started activity, the activity's finishing state, the stored preferences and the
 * stored user. The last test sends inputs the server rejects and reads the error label instead.
 */
package com.fenvitix.mvvm.view.activities

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenvitix.AppTest
import com.fenvitix.R
import com.fenvitix.mvvm.view.fragments.LoginFragment
import com.fenvitix.mvvm.view.fragments.SignUpFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest : AppTest() {

    /**
     * SplashActivity is built and set up first, and startNext turns it into the WelcomeActivity it
     * launched, so each call gives a fresh welcome screen.
     */
    private fun welcome(): WelcomeActivity =
        startNext<WelcomeActivity>(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).get()

    /**
     * The shown screen is the primary navigation fragment of the NavHost's child manager, not a
     * fragment of the activity's own manager; both `!!` fail the test if the host or its current
     * destination is missing.
     */
    private fun WelcomeActivity.screen(): Fragment =
        supportFragmentManager.findFragmentById(R.id.welcome_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Views are looked up again from android.R.id.content after the click, because the tapped
     * button opens a new fragment whose fields are searched from the root afterwards.
     */
    private fun Activity.open(button: Int): View {
        findViewById<View>(button).performClick()
        settle(100)
        return findViewById(android.R.id.content)
    }

    private fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    private fun View.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * A hidden label reads as an empty string, so waiting for a non-empty text also waits for the
     * error view to become visible.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else "" }

    /**
     * A sign-in counts only if MainActivity was started next, the welcome activity is finishing,
     * the IS_LOGGED flag and both tokens are stored, and the stored user's id matches the server
     * account for that email.
     */
    private fun signedInAs(email: String, activity: Activity) {
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertTrue(app.spManager.getBoolean("IS_LOGGED"))
        assertNotNull(app.spManager.getString("ACCESSTOKEN"))
        assertNotNull(app.spManager.getString("RefreshToken"))
        assertEquals(server.account(email)!!.id, storedUser()?.id)
    }

    @Test
    fun logInWithEmailAndPassword() {
        val activity = welcome()
        val screen = activity.open(R.id.loginButton)
        assertTrue(activity.screen() is LoginFragment)
        screen.type(R.id.emailTextInput, "ben@seed.local")
        screen.type(R.id.passwordTextInput, "seed1234")
        // Holding the server's monitor keeps the login request unanswered, so the progress view
        // can be seen while the request is still pending.
        synchronized(server) {
            screen.tap(R.id.loginButton)
            settle(100)
            assertTrue(screen.findViewById<View>(R.id.loginProgress).isShown)
        }
        // The lock is released before this wait, which lets the server answer and the activity
        // finish.
        idleUntil { activity.isFinishing }
        signedInAs("ben@seed.local", activity)
    }

    @Test
    fun signUpWithBirthYearFromThePicker() {
        val activity = welcome()
        val screen = activity.open(R.id.signUpButton)
        assertTrue(activity.screen() is SignUpFragment)
        screen.tap(R.id.signupButton)
        settle(100)
        // Tapping sign-up with every field empty must put the "field cannot be empty" error on the
        // email layout before anything is sent.
        assertEquals(app.getString(R.string.field_cannot_be_empty), screen.findViewById<TextInputLayout>(R.id.emailLayout).error)
        screen.type(R.id.emailTextInput, "nina@new.local")
        screen.type(R.id.firstNameTextInput, "Nina")
        screen.type(R.id.passwordTextInput, "secret12")
        screen.tap(R.id.femaleButton)
        screen.tap(R.id.birthdateClickView)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (dialog.findViewById<ViewGroup>(android.R.id.custom).getChildAt(0) as NumberPicker).value = 1990
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(100)
        assertEquals("1990", screen.text(R.id.birthdateTextInput))
        screen.tap(R.id.signupButton)
        idleUntil { activity.isFinishing }
        signedInAs("nina@new.local", activity)
        val account = server.account("nina@new.local")!!
        // Picking only the year 1990 is stored as 1 January, so the first ten characters of the
        // server birthdate are "1990-01-01".
        assertEquals(listOf("Nina", "female", "1990-01-01"), listOf(account.firstName, account.sex, account.birthdate?.take(10)))
    }

    @Test
    fun signInWithFacebook() {
        val activity = welcome()
        activity.open(R.id.signInFacebookButton)
        idleUntil { activity.isFinishing }
        // The expected account email is built from the stored user's fb_profile with the
        // @facebook.local domain, so the stored user must match the account the server made for
        // that profile.
        signedInAs("${storedUser()!!.fb_profile}@facebook.local", activity)
    }

    @Test
    fun serverErrorsShowTheirMessages() {
        val login = welcome().open(R.id.loginButton)
        login.type(R.id.emailTextInput, "anna@seed.local")
        login.type(R.id.passwordTextInput, "wrong-password")
        login.tap(R.id.loginButton)
        idleUntil { login.text(R.id.errorTextView).isNotEmpty() }
        assertEquals(app.getString(R.string.wrong_user_name), login.text(R.id.errorTextView))

        // A second welcome() starts a new activity chain; the birth year is typed into the field
        // directly instead of using the picker, and the seeded email must be rejected as taken.
        val signUp = welcome().open(R.id.signUpButton)
        signUp.type(R.id.emailTextInput, "anna@seed.local")
        signUp.type(R.id.firstNameTextInput, "Anna")
        signUp.type(R.id.passwordTextInput, "seed1234")
        signUp.type(R.id.birthdateTextInput, "1995")
        signUp.tap(R.id.signupButton)
        idleUntil { signUp.text(R.id.errorTextView).isNotEmpty() }
        assertEquals(app.getString(R.string.email_already_taken), signUp.text(R.id.errorTextView))
        // After both rejected requests, the logged-in flag is still false.
        assertFalse(app.spManager.getBoolean("IS_LOGGED"))
    }
}
