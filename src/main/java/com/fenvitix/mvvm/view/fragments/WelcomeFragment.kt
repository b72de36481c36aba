/*
 * Landing screen with three entry points: the login button and the sign-up button each navigate
 * through a navigation action, and the Facebook button hands off to the host activity. The host is
 * reached through WelcomeInterface, captured in onAttach, and click handlers are wired in
 * onActivityCreated once the view exists.
 */
package com.fenvitix.mvvm.view.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.fenvitix.R
import com.fenvitix.mvvm.view.activities.WelcomeInterface
import kotlinx.android.synthetic.main.fragment_welcome.view.*

class WelcomeFragment : Fragment() {

    private val TAG = javaClass.canonicalName
    // Non-null only when the attached context implements WelcomeInterface; otherwise the Facebook
    // button does nothing.
    private var welcomeInterface: WelcomeInterface? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_welcome, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initClicks()
    }

    private fun initClicks() {
        // existing user login
        requireView().findViewById<TextView>(R.id.loginButton)?.setOnClickListener {
            // Any exception from navigate is caught and ignored, so a failed navigation leaves the
            // user on this screen.
            try {
                findNavController().navigate(R.id.action_welcomeFragment_to_loginFragment)
            } catch (e: Exception) {
            }
        }

        // facebook login
        requireView().findViewById<ConstraintLayout>(R.id.signInFacebookButton)
            .setOnClickListener {
                welcomeInterface?.initiateFBLogin()
            }

        // new user sign up
        requireView().signUpButton.setOnClickListener {
            // Unlike the login action, this navigate call has no try/catch, so an exception here
            // propagates.
            findNavController().navigate(R.id.action_welcomeFragment_to_signUpFragment)
        }
    }

    // onAttach runs before the view is created, so the interface is set before any click can fire.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WelcomeInterface) {
            welcomeInterface = context
        }
    }
}
