package com.fenvitix.mvvm.view.activities

/**
 * What the welcome screens ask of their host activity.
 */
interface WelcomeInterface {
    fun initiateFBLogin()
}
