/*
 * Drives a one-user-at-a-time game screen from GameViewModel, which is built with the navigation
 * argument gameMode and keeps the current user across view rebuilds. onCreate seeds the view model
 * with any user passed in. onViewCreated wires the buttons to view model actions and observes the
 * user stream, and showUser redraws photos, name, age and city for each user delivered. New
 * filters arrive over EventBus only while the fragment is started; they reset the view model and
 * start a fresh batch.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.fenvitix.R
import com.fenvitix.eventbus.FiltersSet
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.view.adapters.viewpagerAdapters.OnPictureClickListener
import com.fenvitix.mvvm.view.adapters.viewpagerAdapters.ProfilePicturesAdapterFromFragment
import com.fenvitix.mvvm.viewmodel.GameViewModel
import com.fenvitix.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The like game (mode 0: like or skip) and the date game (mode 1: date, maybe or skip), one user
 * at a time.
 */
class GameFragment : Fragment() {

    private val args by navArgs<GameFragmentArgs>()
    /**
     * A factory is needed because the view model takes the application and the game mode as
     * constructor arguments.
     */
    private val gameViewModel: GameViewModel by viewModels {
        GameViewModel.Factory(requireActivity().application, args.gameMode)
    }
    private lateinit var picturesAdapter: ProfilePicturesAdapterFromFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A user passed in is shown first; the game goes on from the loaded batches after it.
        if (gameViewModel.currentUser == null) {
            gameViewModel.currentUser = args.user
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_game, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        picturesAdapter = ProfilePicturesAdapterFromFragment(this)
        view.findViewById<ViewPager2>(R.id.gamePictures).adapter = picturesAdapter
        // A tapped photo opens the gallery at that photo's index in the current user's list. A
        // user without a photo list opens nothing.
        picturesAdapter.onPictureClickListener = OnPictureClickListener { photo ->
            gameViewModel.currentUser?.let { user ->
                val photos = user.photos ?: return@let
                findNavController().navigate(
                    GameFragmentDirections.actionGameFragmentToPictureGalleryFragment(
                        photos.toTypedArray(), photos.indexOf(photo), user.errorResourceId
                    )
                )
            }
        }

        // Any mode other than 1 shows like and hides date and maybe. Skip and message keep
        // whatever visibility the layout gives them.
        val dateGame = args.gameMode == 1
        view.findViewById<View>(R.id.likeButton).visibility = if (dateGame) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.dateButton).visibility = if (dateGame) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.maybeButton).visibility = if (dateGame) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.likeButton).setOnClickListener { gameViewModel.likeCurrentUser() }
        view.findViewById<View>(R.id.dateButton).setOnClickListener { gameViewModel.dateCurrentUser() }
        view.findViewById<View>(R.id.maybeButton).setOnClickListener { gameViewModel.maybeCurrentUser() }
        view.findViewById<View>(R.id.skipButton).setOnClickListener {
            // Skip calls the date-game action or the like-game action according to the mode.
            if (dateGame) gameViewModel.skipCurrentUserDate() else gameViewModel.skipCurrentUser()
        }
        view.findViewById<View>(R.id.messageButton).setOnClickListener {
            // The room title falls back to an empty string when the user has no first name.
            gameViewModel.currentUser?.let { user ->
                findNavController().navigate(
                    GameFragmentDirections.actionGameFragmentToMessageRoomFragment(user, user.first_name ?: "")
                )
            }
        }

        // Observed with the view's lifecycle, so updates stop when the view is destroyed and a
        // rebuilt view subscribes again.
        gameViewModel.subscribeOnUserForGame().observe(viewLifecycleOwner, Observer { showUser(it) })
        // The user on screen (or the one passed in) stays; without one the game asks for the next.
        gameViewModel.currentUser?.let { showUser(it) } ?: gameViewModel.provideUserForGame()
    }

    /**
     * Each user opens on the first photo; null (no users left) clears the screen.
     */
    private fun showUser(user: User?) {
        // A delivery that arrives after the view is gone is ignored.
        val view = view ?: return
        picturesAdapter.errorPic = user?.errorResourceId ?: 0
        picturesAdapter.addItems(user?.photos ?: listOf())
        // Passing false jumps without a page animation, so a new user never starts on the previous
        // user's page index.
        view.findViewById<ViewPager2>(R.id.gamePictures).setCurrentItem(0, false)
        // The name_age string gets the first name and the age in years worked out from the server
        // birth date. With no user, both texts become null and show empty.
        view.findViewById<TextView>(R.id.gameUserNameAge).text = user?.let {
            getString(R.string.name_age, it.first_name, Utils.convertServerBirthDateToYears(it.birthdate))
        }
        view.findViewById<TextView>(R.id.gameUserCity).text = user?.city
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the filter item is handled here; other items go to the default handling.
        if (item.itemId == R.id.action_filter_main) {
            findNavController().navigate(GameFragmentDirections.actionGameFragmentToFiltersDialog())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart delivers any FiltersSet still sticky on the bus right away, so
        // filters posted while the fragment was stopped are not lost.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * New filters drop the loaded users and the one shown, and load a batch for the filters.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onFiltersSet(filtersSet: FiltersSet) {
        // Removing the sticky event stops the next onStart from applying the same filters again
        // and dropping the user on screen.
        EventBus.getDefault().removeStickyEvent(filtersSet)
        gameViewModel.clearStack()
        gameViewModel.currentUser = null
        gameViewModel.provideUserForGame()
    }
}
