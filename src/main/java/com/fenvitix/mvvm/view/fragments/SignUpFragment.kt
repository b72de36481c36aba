/*
 * Sign-up screen that reads the form, validates it through the shared LoginViewModel and submits
 * it, then reflects the view model's state back into the UI. onActivityCreated wires three parts
 * in order: click handlers (gender toggle and submit), LiveData observers that push field errors,
 * the server error, the progress spinner and navigation, and text watchers that clear each field's
 * error as the user edits it. Every step reaches widgets through requireView(), so none of this
 * may run before the view exists. On SUCCESS the fragment navigates to the main activity and
 * finishes the current one.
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
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenvitix.R
import com.fenvitix.mvvm.viewmodel.LoginViewModel
import com.fenvitix.utils.OnNumberPickedListener
import com.fenvitix.utils.Utils
import com.fenvitix.utils.showNumberPickerDialog
import kotlinx.android.synthetic.main.fragment_sign_up.view.*

class SignUpFragment : Fragment() {

    // Scoped to the host activity, so every fragment in that activity using activityViewModels
    // gets this same instance and sees the same error and status streams.
    private val loginViewModel by activityViewModels<LoginViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sign_up, container, false)
    }


    // Runs after onCreateView, so requireView() is non-null here; initClicks also selects the
    // default gender.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initClicks()
        subscribeViewModel()
        initTextWatchers()
    }

    private fun initTextWatchers() {
        requireView().emailTextInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // An error set by the view model stays on the layout until the user changes the text,
            // which clears it here.
            override fun afterTextChanged(s: Editable?) {
                requireView().emailLayout.error = null
            }
        })

        requireView().firstNameTextInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}


            override fun afterTextChanged(s: Editable?) {
                requireView().firstNameLayout.error = null
            }
        })

        requireView().passwordTextInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}


            override fun afterTextChanged(s: Editable?) {
                requireView().passwordLayout.error = null
            }
        })

        // The picker opens at the year already in the field, or at 1992 when it is empty; parsing
        // with toInt expects the digits the picker itself writes back.
        requireView().birthdateClickView.setOnClickListener {
            activity?.let {
                showNumberPickerDialog(it, object : OnNumberPickedListener {
                    override fun onNumberPicked(year: Int) {
                        requireView().birthdateTextInput.setText(year.toString())
                    }
                }, if (requireView().birthdateTextInput.text.isNullOrEmpty()) 1992 else
                    requireView().birthdateTextInput.text.toString()
                        .toInt())
            }
        }
    }

    private fun subscribeViewModel() {
        loginViewModel.subscribeOnEmailError()
            .observe(viewLifecycleOwner, Observer { emailError ->
                requireView().emailLayout.error = emailError
            })

        loginViewModel.subscribeOnPasswordError()
            .observe(viewLifecycleOwner, Observer { passwordError ->
                requireView().passwordLayout.error = passwordError
            })

        loginViewModel.subscribeOnFirstNameError()
            .observe(viewLifecycleOwner, Observer { firstNameError ->
                requireView().firstNameLayout.error = firstNameError
            })

        loginViewModel.subscribeOnYearOfBirthError()
            .observe(viewLifecycleOwner, Observer { birthdateError ->
                requireView().birthdateLayout.error = birthdateError
            })

        loginViewModel.subscribeOnLoginError()
            .observe(viewLifecycleOwner, Observer { serverError ->
                requireView().errorTextView.text = serverError
            })

        // The spinner shows only while INPROGRESS; ERROR reveals the server error text, INPROGRESS
        // hides it again for a new attempt.
        loginViewModel.subscribeOnLoginProgress()
            .observe(viewLifecycleOwner, Observer { loginProgress ->
                requireView().loginProgress.visibility =
                    if (loginProgress == LoginViewModel.LoginStatus.INPROGRESS) View.VISIBLE else View.GONE

                when (loginProgress) {
                    LoginViewModel.LoginStatus.ERROR -> {
                        requireView().errorTextView.visibility = View.VISIBLE
                    }
                    LoginViewModel.LoginStatus.INPROGRESS -> {
                        requireView().errorTextView.visibility = View.GONE
                    }
                    LoginViewModel.LoginStatus.SUCCESS -> {
                        // Finishing the activity after navigating removes this sign-up screen from
                        // the back stack.
                        findNavController().navigate(R.id.action_signUpFragment_to_mainActivity)
                        activity?.finish()
                    }

                }
            })
    }

    private fun initClicks() {
        // Acts as a two-button radio group: both are cleared, then only the clicked view is
        // selected.
        val genderClickListener = View.OnClickListener {
            requireView().maleButton.isSelected = false
            requireView().femaleButton.isSelected = false

            when (it.id) {
                R.id.maleButton -> {
                    it.isSelected = true
                }
                R.id.femaleButton -> {
                    it.isSelected = true
                }

            }
        }

        requireView().maleButton.setOnClickListener(genderClickListener)
        requireView().femaleButton.setOnClickListener(genderClickListener)
        // Selects male at start, so exactly one button is selected before the first submit.
        requireView().maleButton.callOnClick()

        // Text may be null, so each value is nullable and trimmed before validation. Gender is
        // "female" whenever male is not selected.
        requireView().signupButton.setOnClickListener {
            val username = requireView().emailTextInput.text?.toString()?.trim()
            val firstName = requireView().firstNameTextInput.text?.toString()?.trim()
            val password = requireView().passwordTextInput.text?.toString()?.trim()
            val gender = if (requireView().maleButton.isSelected) "male" else "female"
            val birthdate = requireView().birthdateTextInput.text?.toString()?.trim()


            val validated =
                loginViewModel.validateFields(username, password, firstName, birthdate)
            // signUp is called only after validateFields succeeds; a failed check leaves the error
            // LiveData to show what went wrong.
            if (validated) {
                loginViewModel.signUp(
                    username, firstName, password, gender,
                    Utils.convertYearToServerYear(birthdate ?: "1992")
                )
            }
        }
    }
}
