/*
 * Factory for the one sign-up navigation action to the main activity, with no arguments.
 */
package com.fenvitix.mvvm.view.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenvitix.R

class SignUpFragmentDirections private constructor() {
  companion object {
    fun actionSignUpFragmentToMainActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signUpFragment_to_mainActivity)
  }
}
