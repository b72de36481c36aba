/*
 * Shows an incoming video-chat user, passed in as a navigation argument, and lets the current user
 * accept or skip them. onViewCreated first starts observing the current user from the
 * activity-scoped UserViewModel to draw their own avatar. It then fills in the caller's photo,
 * name, age, town and gender from the argument. Accepting opens the video call screen with the
 * same response, or returns if the response carries no video; skipping always pops back.
 */
package com.fenvitix.mvvm.view.fragments.videoChat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvitix.R
import com.fenvitix.mvvm.viewmodel.UserViewModel
import com.fenvitix.mvvm.viewmodel.videochat.VideoChatViewModel
import com.fenvitix.utils.Utils
import kotlinx.android.synthetic.main.fragment_accept_decline_user_video.*

class AcceptDeclineUserVideoFragment : Fragment() {

    private val TAG = this.javaClass.simpleName

    // Both view models are scoped to the activity, so they share state with other screens hosted
    // by that activity.
    private val userViewModel: UserViewModel by activityViewModels()
    private val videoChatViewModel: VideoChatViewModel by activityViewModels()
    // Read lazily from the fragment's arguments bundle on first access, which throws there if the
    // required argument is missing.
    private val userArgs: AcceptDeclineUserVideoFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_accept_decline_user_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initUser uses viewLifecycleOwner, which exists only once the view is created, so the
        // call belongs here rather than in onCreate.
        initUser()
        initUI()
    }


    private fun initUI() {
        // Any gender other than exactly "male", including another letter case or null, gets the
        // female placeholder, icon and pink tint. If the photo URL fails to load, the error
        // request shows that gender placeholder, also circle-cropped.
        val videochatResponse = userArgs.videoUser

        //fill data
        val male = (videochatResponse.gender == "male")

        //photo
        Glide.with(callToUserPic)
            .load(videochatResponse.photos.url)
            .error(
                Glide.with(callToUserPic)
                    .load(if (male) R.drawable.img_placeholder_full_male else R.drawable.img_placeholder_full_female)
                    .apply(RequestOptions.circleCropTransform())
            )
            .apply(RequestOptions.circleCropTransform()).into(callToUserPic)

        //name
        callToUserName.text = videochatResponse.name

        //age, town
        callToUserAge.text =
            "${Utils.convertServerBirthDateToYears(videochatResponse.birthdate)}, ${videochatResponse.town}"

        //gender
        callToGender.setImageResource(if (male) R.drawable.ic_male else R.drawable.ic_female)
        // The tint colour follows the same male check as the icon, so icon and tint always agree.
        callToGender.backgroundTintList = ContextCompat.getColorStateList(
            requireContext(),
            if (male) R.color.blue else R.color.pink
        )

        //click to accept user
        acceptUser.setOnClickListener {
            // A null or empty video sends the user back instead of into a call, so the call screen
            // only receives responses that have one.
            if (videochatResponse.video.isNullOrEmpty())
                findNavController().popBackStack()
            else
                findNavController().navigate(
                    R.id.action_acceptDeclineUserVideoFragment_to_videoCallFragment,
                    VideoCallFragmentArgs(videochatResponse).toBundle()
                )
        }

        //click for next user
        moveToNextUser.setOnClickListener {
            // Skipping just pops back, the same as the accept path when there is no video.
            findNavController().popBackStack()
        }

    }

    private fun initUser() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // userPic is not touched after that. A null user leaves the avatar unchanged.
        userViewModel.provideUser().observe(viewLifecycleOwner, Observer { currentUser ->

            currentUser?.let {
                // circle-cropped first photo of the current user
                val url = it.photos?.firstOrNull()?.url
                // The url is null when the user has no photos or when the first photo has no url.
                val loader = Coil.imageLoader(userPic.context)
                val request = ImageRequest.Builder(userPic.context)
                    .data(url)
                    .target(userPic)
                    .transformations(CircleCropTransformation())
                    .build()
                // enqueue loads asynchronously and writes the circle-cropped image into userPic
                // when it is done.
                loader.enqueue(request)
            }
        })
    }

}
