/*
 * Shows a recorded video of the user passed in the navigation arguments on a call-style screen,
 * with the live camera preview beside it. One button first starts the video and, once the video
 * has ended, opens a message room. The ExoPlayer instance is built in onCreate with the argument's
 * video URI. It is attached to the player view in onViewCreated and released in onDestroy.
 * Progress is held in VideoChatViewModel.currentState: a tap in IDLE moves it to PLAYING, and the
 * player's STATE_ENDED callback moves it to PLAYED. PLAYED hides the video, shows the photo again
 * and changes the button text.
 */
package com.fenvitix.mvvm.view.fragments.videoChat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.fenvitix.R
import com.fenvitix.mvvm.viewmodel.UserViewModel
import com.fenvitix.mvvm.viewmodel.videochat.VideoChatViewModel
import com.fenvitix.utils.Utils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_video_call.view.*

import java.util.concurrent.TimeUnit

class VideoCallFragment : CameraSupportFragment() {

    private val TAG = javaClass.simpleName

    private val navArgs by navArgs<VideoCallFragmentArgs>()
    private val userViewModel by viewModels<UserViewModel>()
    private val videoChatViewModel by viewModels<VideoChatViewModel>()

    /**
     * Created in onCreate, before any view exists, so initVideoView and the click handlers can use
     * it without a null check; onDestroy releases it.
     */
    private lateinit var player: SimpleExoPlayer

    /**
     * Holds only the auto-close timer, so clearing it in onDestroy stops a pending pop from firing
     * after the fragment is gone.
     */
    private val timerDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        player = SimpleExoPlayer.Builder(requireContext()).build()
        // Passing true lets ExoPlayer manage audio focus itself while the video plays.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true)

        // A null video leaves the player with no media item. A URI set here is not loaded until
        // prepare runs in the IDLE branch of the button handler.
        navArgs.videoUser.video?.let {
            val mediaItem = MediaItem.fromUri(it)
            player.setMediaItem(mediaItem)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_video_call, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: initVideoView registers the end-of-playback listener and attaches the
        // player before initUI wires the button that prepares it.
        bindCameraToPreview(requireView().findViewById(R.id.cameraPreview))
        initVideoView()
        initUI()
    }

    private fun initUI() {

        Glide.with(requireView().callingToPic)
            .load(navArgs.videoUser.photos.url)
            .error(R.drawable.img_placeholder_full_female)
            .apply(RequestOptions.centerCropTransform())
            .into(requireView().callingToPic)

        // Label is the name, a comma and the age in years derived from the server birth date
        // string, for example a name followed by ", 24".
        requireView().callingToName.text =
            navArgs.videoUser.name + ", " + Utils.convertServerBirthDateToYears(navArgs.videoUser.birthdate)
        requireView().sendMessage.text = getString(R.string.call_with, navArgs.videoUser.name)

        // An empty video closes the call after a short delay
        if (navArgs.videoUser.video != null && navArgs.videoUser.video!!.isEmpty()) {
            // Only a non-null but empty video string takes this path; no buttons are wired here,
            // and a null video goes to the else branch.
            timerDisposable.add(
                Single.timer(2000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        findNavController().popBackStack()
                    }, {

                    })
            )
        } else {
            requireView().exit.setOnClickListener {
                findNavController().popBackStack()
            }

            requireView().sendMessage.setOnClickListener {

                // The same button does different things by state. In IDLE it starts playback, and
                // in PLAYED it tries to open the chat. In any other state, including PLAYING, taps
                // are ignored, so a running video cannot be prepared twice.
                when (videoChatViewModel.currentState) {

                    VideoChatViewModel.VIDEO_STATE.IDLE -> {
                        requireView().callingToPic.visibility = View.GONE
                        // playWhenReady is set before prepare so playback starts as soon as the
                        // player is ready, with no second call.
                        player.playWhenReady = true
                        player.prepare()
                        videoChatViewModel.currentState = VideoChatViewModel.VIDEO_STATE.PLAYING
                    }

                    VideoChatViewModel.VIDEO_STATE.PLAYED -> {
                        // Navigation to the message room runs only inside the callback given to
                        // tryProAction; whether that callback is invoked is decided by
                        // UserViewModel.
                        userViewModel.tryProAction {
                            findNavController().navigate(
                                VideoCallFragmentDirections.actionVideochatToMessageRoomFragment(
                                    navArgs.videoUser.asUser(), navArgs.videoUser.name
                                )
                            )
                        }
                    }

                    else -> {

                    }
                }
            }
        }
    }

    private fun initVideoView() {

        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)

                when (playbackState) {

                    Player.STATE_BUFFERING -> {

                    }

                    Player.STATE_ENDED -> {
                        // Setting PLAYED here is what makes the next button tap open messaging
                        // instead of replaying.
                        videoChatViewModel.currentState = VideoChatViewModel.VIDEO_STATE.PLAYED
                        requireView().videoPlayer.visibility = View.GONE
                        requireView().callingToPic.visibility = View.VISIBLE
                        requireView().sendMessage.text =
                            getString(R.string.message_to, navArgs.videoUser.name)
                    }

                    Player.STATE_IDLE -> {

                    }

                    Player.STATE_READY -> {

                    }

                    else -> {
                        // Playback states other than the four named above also switch the label to
                        // the messaging text.
                        requireView().sendMessage.text =
                            getString(R.string.message_to, navArgs.videoUser.name)
                    }
                }
            }
        })

        requireView().videoPlayer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        requireView().videoPlayer.player = player

        requireView().videoPlayer.setOnClickListener(null)
    }

    override fun onDestroy() {
        // Released here rather than when the view is destroyed, matching its creation in onCreate
        // so a recreated view can reuse the same player.
        player.release()
        timerDisposable.clear()
        super.onDestroy()
    }
}
