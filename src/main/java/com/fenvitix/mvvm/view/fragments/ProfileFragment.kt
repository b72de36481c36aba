/*
 * Shows the current user's profile: name with age, city and first photo, taken from the user
 * LiveData in an activity-scoped UserViewModel. The VIP button is hidden while isProUser emits
 * true. The edit menu item and buttons open other screens or links. Logout goes through
 * LoginViewModel and, on success, replaces this activity with SplashActivity. A picker result that
 * comes back OK hands its image strings to userViewModel.uploadPictures.
 */
package com.fenvitix.mvvm.view.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import coil.Coil
import coil.request.ImageRequest
import com.fenvitix.R
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.view.activities.BuyVipActivity
import com.fenvitix.mvvm.view.activities.SplashActivity
import com.fenvitix.mvvm.viewmodel.LoginViewModel
import com.fenvitix.mvvm.viewmodel.PictureUploadedCallback
import com.fenvitix.mvvm.viewmodel.UserViewModel
import com.fenvitix.utils.Logger
import com.fenvitix.utils.Utils
import com.fenvitix.utils.openLink

class ProfileFragment : Fragment() {
    /**
     * activityViewModels shares one instance with every fragment of the host activity, so the user
     * and pro state are the same ones the edit-profile screen sees.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()
    private val userViewModel: UserViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's menu is never inflated, and the edit action never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit_profile -> {
                findNavController().navigate(R.id.action_profileFragment_to_editProfileFragment)
            }
        }
        // The super result is returned even after navigating, so the edit click is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed. Null
        // emissions are skipped, so the views keep whatever they last showed.
        userViewModel.provideUser().observe(viewLifecycleOwner, Observer { user ->
            user?.let {
                initUI(it)
            }
        })
        // The click setup relies on requireView, so it must run after onCreateView has produced
        // the view.
        initClicks()
    }

    /**
     * Runs again on every non-null user emission, rewriting the text and reloading the photo each
     * time.
     */
    private fun initUI(nonNullUser: User) {

        // The name_age format string receives the first name and the years value derived from the
        // server birthdate.
        requireView().findViewById<TextView>(R.id.profileUserName).text = getString(
            R.string.name_age,
            nonNullUser.first_name,
            Utils.convertServerBirthDateToYears(nonNullUser.birthdate)
        )

        requireView().findViewById<TextView>(R.id.profileCity).text = nonNullUser.city

        // No request is made when photos is null. An empty list still makes a request, with null
        // data.
        nonNullUser.photos?.let { photos ->
            val userPicProfile = requireView().findViewById<ImageView>(R.id.userPicProfile)
            val imageLoader = Coil.imageLoader(userPicProfile.context)
            val request = ImageRequest.Builder(userPicProfile.context)
                .data(photos.firstOrNull()?.url)
                .target(userPicProfile)
                .size(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
                .error(nonNullUser.errorResourceId)
                .build()
            imageLoader.enqueue(request)
        }

        // GONE also removes the button from layout, so nothing is left in its place for pro users.
        userViewModel.isProUser().observe(viewLifecycleOwner, Observer { isProUser ->
            requireView().findViewById<TextView>(R.id.activateVipButton).visibility =
                if (isProUser) View.GONE else View.VISIBLE
        })
    }

    private fun initClicks() {
        requireView().findViewById<TextView>(R.id.activateVipButton).setOnClickListener {
            activity?.let {
                BuyVipActivity.showBuyVip(it)
            }
        }

        requireView().findViewById<TextView>(R.id.privacyButton).setOnClickListener {
            activity?.let {
                openLink(it, getString(R.string.privacy_link))
            }
        }

        requireView().findViewById<TextView>(R.id.termsButton).setOnClickListener {
            activity?.let {
                openLink(it, getString(R.string.terms_link))
            }
        }

        requireView().findViewById<TextView>(R.id.logoutButton).setOnClickListener {
            // The success callback ends this activity and starts SplashActivity. The error
            // callback only logs, so the user stays on this screen.
            loginViewModel.logout()
                .subscribe({
                    Logger.d(TAG, "onOptionsItemSelected: logout succesful")
                    activity?.finish()
                    startActivity(Intent(activity, SplashActivity::class.java))
                },
                    {
                        Logger.d(
                            TAG,
                            "onOptionsItemSelected: logout error ${Log.getStackTraceString(it)}"
                        )
                    })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, as are any other request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Utils.PICKER_REQUEST_CODE -> {
                    // Reads a String array stored under "images". If the extras or the key are
                    // missing, the value is null and nothing is uploaded.
                    val tmpImageUriList = data?.extras?.getStringArray("images")
                    tmpImageUriList?.let { array ->
                        userViewModel.uploadPictures(
                            array,
                            object : PictureUploadedCallback {
                                override fun onPickUploaded(path: String, result: Photos?) {
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Taken from the runtime class name, so a subclass would log under its own name.
     */
    private val TAG = javaClass.simpleName
}
