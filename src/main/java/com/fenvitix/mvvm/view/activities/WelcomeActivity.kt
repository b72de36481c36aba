/*
 * Sign-in runs in three steps. initiateFBLogin registers a callback and starts a login with email
 * and public_profile read permissions. The SDK's result then arrives in onActivityResult and is
 * passed to callbackManager, which calls that callback. A successful login hands the access token
 * to LoginViewModel.loginFb, and once that succeeds the activity navigates to the main activity
 * and finishes.
 */
package com.fenvitix.mvvm.view.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.fenvitix.R
import com.fenvitix.mvvm.viewmodel.LoginViewModel

/**
 * Hosts the welcome, log-in and sign-up screens, and runs the Facebook sign-in.
 */
class WelcomeActivity : AppCompatActivity(), WelcomeInterface {

    private val TAG = javaClass.simpleName
    private val loginViewModel by viewModels<LoginViewModel>()
    /**
     * The same manager must be registered with LoginManager and fed each activity result, or the
     * callback never runs.
     */
    private val callbackManager = CallbackManager.Factory.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
    }

    override fun initiateFBLogin() {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                loginViewModel.loginFb(result.accessToken).subscribe({
                    findNavController(R.id.welcome_host_fragment).navigate(R.id.action_welcomeFragment_to_mainActivity)
                    finish()
                }, { Log.e(TAG, "initiateFBLogin: ${Log.getStackTraceString(it)}") })
            }

            // A cancelled login does nothing, and the user stays on the welcome screens.
            override fun onCancel() {}

            override fun onError(error: FacebookException) {
                Log.e(TAG, "initiateFBLogin: ${Log.getStackTraceString(error)}")
            }
        })
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("email", "public_profile"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
