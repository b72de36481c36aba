/*
 * Binds the current user's first photo into a circular image and, at the same time, asks the video
 * chat model for the next user. A non-null result navigates to the accept/decline screen, passing
 * that user as a bundle argument. The subscription is held in a composite disposable that is
 * cleared when the view is destroyed, so a late result is dropped.
 */
package com.fenvitix.mvvm.view.fragments.videoChat

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.fenvitix.R
import com.fenvitix.mvvm.viewmodel.UserViewModel
import com.fenvitix.mvvm.viewmodel.videochat.VideoChatViewModel
import com.fenvitix.utils.Logger
import io.reactivex.disposables.CompositeDisposable

/**
 * Shows the signed-in user's picture while asking the shared view model for the next user, then
 * offers that user on the accept/decline screen.
 */
class SearchUserFragment : Fragment() {

    /**
     * Both models are scoped to the host activity, so their state is shared with the other screens
     * of that activity.
     */
    private val videoChatViewModel by activityViewModels<VideoChatViewModel>()
    private val userViewModel by activityViewModels<UserViewModel>()

    /**
     * It is cleared rather than disposed in onDestroyView, so it can still take a new subscription
     * if the view is recreated.
     */
    private val userDisposable = CompositeDisposable()

    private val TAG = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The photo binding and the search start together, and neither waits for the other.
        initUser()
        searchForCallingToUser()
    }

    private fun searchForCallingToUser() {
        userDisposable.add(videoChatViewModel.loadNextUser().subscribe(
            {
                Logger.d(TAG, "user loaded $it")
                // Only a non-null user is passed on; otherwise the result is just logged and the
                // screen stays put.
                if (it != null) {
                    val args = AcceptDeclineUserVideoFragmentArgs(it)
                    findNavController().navigate(R.id.action_searchUserFragment_to_acceptDeclineUserVideoFragment, args.toBundle())
                }
            },
            {
                // Errors are only logged, with no retry, and the user remains on the search
                // screen.
                Logger.e(TAG, "error load user ${Log.getStackTraceString(it)}")
            }
        ))
    }

    override fun onDestroyView() {
        // Clearing before super drops any pending load, so its callback cannot navigate once the
        // view is gone.
        userDisposable.clear()
        super.onDestroyView()
    }

    private fun initUser() {
        // Observing with the view lifecycle removes the observer along with the view, so observers
        // do not pile up when the view is recreated.
        userViewModel.provideUser().observe(viewLifecycleOwner) { user ->
            if (user == null) return@observe
            requireView().findViewById<ImageView>(R.id.userPic)?.let { imageView ->
                val url = user.photos?.firstOrNull()?.url
                with(imageView.context) {
                    Coil.imageLoader(this).enqueue(ImageRequest.Builder(this).data(url).target(imageView).apply {
                        transformations(CircleCropTransformation())
                    }.build())
                }
            }
        }
    }
}
