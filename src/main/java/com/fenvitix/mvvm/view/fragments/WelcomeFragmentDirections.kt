/*
 * Argument-free NavDirections factories for the three actions leaving the welcome screen: to
 * login, to sign-up and to the main activity. The private constructor limits use to the companion
 * functions.
 */
package com.fenvitix.mvvm.view.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenvitix.R

class WelcomeFragmentDirections private constructor() {
  companion object {
    fun actionWelcomeFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_welcomeFragment_to_loginFragment)

    fun actionWelcomeFragmentToSignUpFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_welcomeFragment_to_signUpFragment)

    fun actionWelcomeFragmentToMainActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_welcomeFragment_to_mainActivity)
  }
}
