/*
 * Provides the single argument-free navigation request from the login screen to the main activity,
 * wrapped in ActionOnlyNavDirections.
 */
package com.fenvitix.mvvm.view.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenvitix.R

class LoginFragmentDirections private constructor() {
  companion object {
    fun actionLoginFragmentToMainActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_mainActivity)
  }
}
