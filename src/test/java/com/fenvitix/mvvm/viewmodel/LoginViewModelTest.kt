/*
 * Checks LoginViewModel.validateFields with fields in the order email, password, first name, year
 * of birth. Each bad input must return false and put the expected message on that field's
 * LiveData, while fully valid input returns true. The helper idles the main looper after each call
 * so any posted error reaches the LiveData before it is read.
 */
package com.fenvitix.mvvm.viewmodel

import android.os.Looper
import androidx.lifecycle.LiveData
import com.fenvitix.AppTest
import com.fenvitix.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest : AppTest() {

    @Test
    fun validateFieldsStopsAtTheFirstBadFieldWithItsMessage() {
        val model = LoginViewModel(app)
        val empty = app.getString(R.string.field_cannot_be_empty)
        fun check(error: Pair<LiveData<String>, String>?, vararg fields: String?) {
            // The optional third and fourth fields default to null, as in the sign-in form.
            val valid = model.validateFields(fields[0], fields[1], fields.getOrNull(2), fields.getOrNull(3))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(error == null, valid)
            error?.let { assertEquals(it.second, it.first.value) }
        }
        check(model.subscribeOnEmailError() to empty, "", "seed1234")
        check(model.subscribeOnEmailError() to app.getString(R.string.email_not_valid), "anna@seed", "seed1234")
        check(model.subscribeOnPasswordError() to empty, "anna@seed.local", "")
        check(model.subscribeOnPasswordError() to app.getString(R.string.should_be_6_characters), "anna@seed.local", "abc")
        // Only the registration cases pass a name and a year. Each case keeps the earlier fields
        // valid, so only the targeted field fails.
        check(model.subscribeOnFirstNameError() to empty, "anna@seed.local", "seed1234", "", "1995")
        check(model.subscribeOnYearOfBirthError() to empty, "anna@seed.local", "seed1234", "Anna", "")
        check(null, "anna@seed.local", "seed1234", "Anna", "1995")
        // After a fully valid call, the email and password errors set earlier are cleared to null.
        assertEquals(listOf(null, null), listOf(model.subscribeOnEmailError().value, model.subscribeOnPasswordError().value))
    }
}
