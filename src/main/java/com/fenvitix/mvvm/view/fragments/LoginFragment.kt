/*
 * Shows the login form and connects it to LoginViewModel. The login button validates the trimmed
 * email and password and then submits them. LiveData observers push field errors, a general error
 * message and the login status back into the views. Editing either field clears both field errors.
 * A SUCCESS status navigates to the main activity and finishes the hosting one.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenvitix.R
import com.fenvitix.mvvm.viewmodel.LoginViewModel
import com.fenvitix.utils.openLink

class LoginFragment : Fragment() {
  private val TAG = this::class.java.canonicalName
  /**
   * viewModels() scopes this to the fragment, so it survives configuration changes but is not
   * shared with other fragments.
   */
  private val loginViewModel: LoginViewModel by viewModels()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_login, container, false)
  }

  /**
   * This runs after onCreateView, so requireView() in the three setup calls finds the inflated
   * layout.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    initClicks()
    initTextWatchers()
    subscribeViewModel()
  }


  /**
   * Observers are bound to viewLifecycleOwner, so they stop delivering once the view is destroyed.
   */
  private fun subscribeViewModel() {
    loginViewModel.subscribeOnEmailError().observe(viewLifecycleOwner, Observer {
      val emailLayout = requireView().findViewById<TextInputLayout>(R.id.emailLayout)
      emailLayout.error = it
    })

    loginViewModel.subscribeOnPasswordError().observe(viewLifecycleOwner, Observer {
      val passwordLayout = requireView().findViewById<TextInputLayout>(R.id.passwordLayout)
      passwordLayout.error = it
    })

    loginViewModel.subscribeOnLoginError().observe(viewLifecycleOwner, Observer {
      val errorTextView = requireView().findViewById<TextView>(R.id.errorTextView)
      errorTextView.text = it
    })

    loginViewModel.subscribeOnLoginProgress().observe(viewLifecycleOwner, Observer {
      val progressBar = requireView().findViewById<ProgressBar>(R.id.loginProgress)
      // The spinner is visible only for INPROGRESS; ERROR and SUCCESS both hide it.
      progressBar.visibility = if (it == LoginViewModel.LoginStatus.INPROGRESS) View.VISIBLE else View.GONE

      // The error text is shown on ERROR and hidden again when a new attempt starts. Its content
      // comes from the login-error observer above.
      when (it) {
        LoginViewModel.LoginStatus.ERROR -> {
          val errorTextView = requireView().findViewById<TextView>(R.id.errorTextView)
          errorTextView.visibility = View.VISIBLE
        }
        LoginViewModel.LoginStatus.SUCCESS -> {
          findNavController().navigate(R.id.action_loginFragment_to_mainActivity)
          // Finishing the activity keeps the back button from returning to the login screen.
          activity?.finish()

        }
        LoginViewModel.LoginStatus.INPROGRESS -> {
          val errorTextView = requireView().findViewById<TextView>(R.id.errorTextView)
          errorTextView.visibility = View.GONE

        }
      }
    })
  }

  /**
   * The watcher clears errors in afterTextChanged, so any edit, including a deletion, removes
   * stale validation errors.
   */
  private fun initTextWatchers() {
    requireView().findViewById<TextInputEditText>(R.id.emailTextInput).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable?) {
        clearErrors()
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //no-op
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //no-op
      }
    })

    requireView().findViewById<TextInputEditText>(R.id.passwordTextInput).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable?) {
        clearErrors()
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //no-op
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //no-op
      }
    })
  }

  private fun initClicks() {
    requireView().findViewById<TextView>(R.id.loginButton).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        // The ?. chain gives null when a field has no text. Null or trimmed values go as they are
        // to validateFields, which decides whether loginUser runs.
        val email = requireView().findViewById<TextInputEditText>(R.id.emailTextInput)?.text?.toString()?.trim()
        val password = requireView().findViewById<TextInputEditText>(R.id.passwordTextInput)?.text?.toString()?.trim()
        if (loginViewModel.validateFields(email, password)) {
          loginViewModel.loginUser(email, password)
        }
      }
    })

    requireView().findViewById<TextView>(R.id.forgotPassButton).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        // The link opens only while the fragment is attached to an activity; otherwise the click
        // does nothing.
        activity?.let {
          it.openLink("https://app.example/signin/")
        }
      }
    })
  }

  /**
   * Only the two field errors are cleared; the general error text and its visibility stay
   * unchanged.
   */
  private fun clearErrors() {
    val emailLayout = requireView().findViewById<TextInputLayout>(R.id.emailLayout)
    emailLayout.error = null
    val passwordLayout = requireView().findViewById<TextInputLayout>(R.id.passwordLayout)
    passwordLayout.error = null
  }

}
