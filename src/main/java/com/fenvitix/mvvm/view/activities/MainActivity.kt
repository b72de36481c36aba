/*
 * Hosts the app's navigation graph inside a drawer layout and sends each entry point into it:
 * drawer menu picks, header clicks, push-notification intents and connectivity events all end in a
 * navigate call on the host fragment's controller. onCreate wires the pieces in a fixed order: a
 * connectivity stream, the drawer menu, then toolbar, click handlers and LiveData observers, and
 * last a location permission check whose result is saved through the settings view model. The user
 * view model fills the drawer header. The main screen view model holds the selected photos, which
 * drive the selection toolbar and its swap and delete actions. An EventBus subscription,
 * registered from onStart to onStop, reacts to sticky connectivity events.
 */
package com.fenvitix.mvvm.view.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.navigation.NavigationView
import com.fenvitix.R
import com.fenvitix.eventbus.ConnectivityInfo
import com.fenvitix.interfaces.TitleInteraction
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.view.fragments.GameFragmentArgs
import com.fenvitix.mvvm.view.fragments.MessageRoomFragmentArgs
import com.fenvitix.mvvm.view.fragments.NotificationsTabsFragmentArgs
import com.fenvitix.mvvm.viewmodel.AdsViewModel
import com.fenvitix.mvvm.viewmodel.AppSettingsViewModel
import com.fenvitix.mvvm.viewmodel.MainScreenViewModel
import com.fenvitix.mvvm.viewmodel.UserViewModel
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Logger
import com.fenvitix.utils.Utils

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements TitleInteraction so that fragments can set the toolbar title through setTitle.
 */
class MainActivity : AppCompatActivity(), TitleInteraction {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored there.
     */
    private val REQ_LOCATION = 2

    /**
     * Log tag taken from the runtime class's simple name, e.g. MainActivity.
     */
    private val TAG = this::class.java.simpleName

    /**
     * View models scoped to this activity through viewModels, so each is created on first access
     * and survives configuration changes.
     */
    private val userViewModel by viewModels<UserViewModel>()
    private val settingsViewModel by viewModels<AppSettingsViewModel>()
    private val mainScreenViewModel by viewModels<MainScreenViewModel>()
    private val adsViewModel by viewModels<AdsViewModel>()

    /**
     * Assigned in initLocation before sendLocationToServer reads it; onRequestPermissionsResult
     * reads it too, and that callback only follows the request made in initLocation.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Built in setupToolbar and reused by onSupportNavigateUp, so the toolbar and up navigation
     * agree on which destinations are top level.
     */
    lateinit var appBarConfiguration: AppBarConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // setContentView must come first because findViewById and findNavController read the
        // inflated layout. Location runs after the UI.
        checkInternet()
        setupNavigationView()
        initUI()
        initLocation()
        // A notification that starts the app routes its intent the same way as onNewIntent.
        intent.extras?.takeIf { savedInstanceState == null && it.containsKey("push_type") }
            ?.let { handlePushIntent(intent, it) }
    }

    /**
     * Asks for both location permissions only when neither is granted, and only on API 23 or
     * above, where the runtime request exists. It then calls sendLocationToServer at once, which
     * returns early while the request is pending, so the send is retried from
     * onRequestPermissionsResult.
     */
    private fun initLocation() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), REQ_LOCATION
                )
            }
        }

        sendLocationToServer()
    }

    /**
     * Sends nothing without at least one of the two location permissions. With one, it asks the
     * fused provider for its cached last location and passes the result to the settings view model
     * on success.
     */
    private fun sendLocationToServer() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            settingsViewModel.saveLastLocation(location)
        }
    }

    /**
     * Re-checks the permissions themselves instead of reading grantResults, so the outcome is the
     * same whichever of the two permissions the user granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQ_LOCATION) {
            // Proceeds when fine or coarse is granted, as sendLocationToServer needs only one.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }

            sendLocationToServer()
        }
    }

    /**
     * setupToolbar assigns appBarConfiguration, which onSupportNavigateUp needs before the first
     * up press.
     */
    private fun initUI() {
        setupToolbar()
        initClicks()
        subscribeUI()
    }

    /**
     * Handles a notification tapped while the activity already exists; intents without push_type
     * are left alone.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent!!.let {
            it.extras?.let { extras ->
                if (extras.containsKey("push_type")) {
                    //push type 1 - message room; 2 - game with the author; 3 - buy vip
                    handlePushIntent(it, extras)
                }
            }
        }
    }

    /**
     * Dispatches on the push_type int extra; a missing extra reads as 0 and matches no branch.
     * Types 1 and 2 load the author by id and navigate on the main thread once the user arrives; a
     * failed lookup is only logged, so no navigation happens.
     */
    private fun handlePushIntent(intent: Intent, bundle: Bundle) {
        when (intent.getIntExtra("push_type", 0)) {
            1 -> {
                // getLong yields 0 when PUSH_USER_ID is absent, and that 0 is then looked up as
                // the id.
                val authorId = bundle.getLong(Constants.PUSH_USER_ID)
                Logger.d(TAG, "author id: $authorId")
                userViewModel.getUserDetailById(authorId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ user ->
                        findNavController(R.id.main_host_fragment)
                            .navigate(
                                R.id.messageRoomFragment,
                                MessageRoomFragmentArgs(
                                    user,
                                    user.first_name ?: ""
                                ).toBundle()
                            )
                    }, { e ->
                        Log.e(
                            TAG,
                            "handlePushIntent: ${Log.getStackTraceString(e)}"
                        )
                    })
            }

            2 -> {
                val authorId = bundle.getLong(Constants.PUSH_USER_ID)
                Logger.d(TAG, "author id: $authorId")
                userViewModel.getUserDetailById(authorId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ user ->
                        goToGame(0, user)
                    }, { e ->
                        Log.e(
                            TAG,
                            "handlePushIntent: ${Log.getStackTraceString(e)}"
                        )
                    })
            }

            3 -> {
                // Opens the VIP purchase screen directly, with no user lookup.
                BuyVipActivity.showBuyVip(this)
            }
        }
    }

    /**
     * Observers are bound to this activity's lifecycle, so they update views only while it is at
     * least started, and they are removed on destroy.
     */
    private fun subscribeUI() {
        userViewModel.provideUser().observe(this, Observer { user ->
            user?.let {
                // Header text is the first name plus age, e.g. a birthdate that Utils converts to
                // 25 fills name_age with the name and 25.
                findViewById<NavigationView>(R.id.mainNavigationView).getHeaderView(0)
                    .findViewById<TextView>(R.id.userName).text =
                    getString(
                        R.string.name_age,
                        it.first_name,
                        Utils.convertServerBirthDateToYears(it.birthdate)
                    )

                findViewById<NavigationView>(R.id.mainNavigationView).getHeaderView(0)
                    .findViewById<TextView>(R.id.userAbout).text = it.info

                // Only the first photo is loaded, resized to the header_user_avatar dimension and
                // center-cropped; with no photos the previous image stays.
                if (!it.photos.isNullOrEmpty()) {
                    Glide.with(this).load(it.photos!![0].url)
                        .override(resources.getDimensionPixelSize(R.dimen.header_user_avatar))
                        .apply(RequestOptions().centerCrop())
                        .into(
                            findViewById<NavigationView>(R.id.mainNavigationView).getHeaderView(0)
                                .findViewById(R.id.userPic)
                        )
                }

                // likes falls back to 0 when null.
                findViewById<TextView>(R.id.likesAmount).text =
                    getString(R.string.likes_amount, it.likes ?: 0)
            }
        })

        // The selection toolbar shows for any non-empty selection, while the swap button shows
        // only at exactly two photos: 1 or 3 selected hides it, 2 shows it.
        mainScreenViewModel.subscribeOnSelectedPictures().observe(this, Observer { photos ->
            findViewById<ConstraintLayout>(R.id.picturesSelectionToolbar).visibility =
                if (photos.isNotEmpty()) View.VISIBLE else View.GONE

            findViewById<ImageView>(R.id.swapPictures).visibility =
                if (photos.size != 2) View.GONE else View.VISIBLE

            findViewById<TextView>(R.id.selectedAmount).text = photos.size.toString()
        })
    }

    /**
     * Shows the no-internet overlay whenever the stream emits false and hides it on true; an error
     * is logged and ends the subscription.
     */
    private fun checkInternet() {
        settingsViewModel.isConnected()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isInternetConnected ->
                findViewById<View>(R.id.noInternetLayout).visibility =
                    if (isInternetConnected) View.GONE else View.VISIBLE
            }, { e ->
                Log.e(
                    TAG,
                    "checkInternet: error while check inet access ${Log.getStackTraceString(e)}"
                )
            })
    }

    /**
     * Both header actions close the drawer before navigating, so the new screen is not left behind
     * an open drawer.
     */
    private fun initClicks() {
        findViewById<NavigationView>(R.id.mainNavigationView).getHeaderView(0)
            .findViewById<ConstraintLayout>(R.id.headerRoot).setOnClickListener {
                findViewById<DrawerLayout>(R.id.mainDrawerLayout).closeDrawer(GravityCompat.START)
                findNavController(R.id.main_host_fragment).navigate(R.id.profileFragment)
            }

        findViewById<NavigationView>(R.id.mainNavigationView).getHeaderView(0)
            .findViewById<TextView>(R.id.editButton).setOnClickListener {
                findViewById<DrawerLayout>(R.id.mainDrawerLayout).closeDrawer(GravityCompat.START)
                findNavController(R.id.main_host_fragment)
                    .navigate(R.id.action_mainFragment_to_editProfileFragment)
            }

        // Swap and delete read the current selection, pass it to the user view model, then clear
        // it, which also hides the selection toolbar through the observer in subscribeUI. A null
        // selection does nothing.
        findViewById<ImageView>(R.id.swapPictures).setOnClickListener {
            mainScreenViewModel.subscribeOnSelectedPictures().value?.let { photos ->
                userViewModel.swapPhotos(photos)
                mainScreenViewModel.setSelectedPhotos(arrayListOf())
            }
        }

        findViewById<ImageView>(R.id.deletePictures).setOnClickListener {
            mainScreenViewModel.subscribeOnSelectedPictures().value?.let { photos ->
                val ids = photos.map { photo -> photo.id.toString() }
                userViewModel.deletePictures(ids.toTypedArray())
                mainScreenViewModel.setSelectedPhotos(arrayListOf())
            }
        }

        findViewById<ImageView>(R.id.cancelSelection).setOnClickListener {
            mainScreenViewModel.setSelectedPhotos(arrayListOf())
        }
    }

    /**
     * An AppBarConfiguration built from the graph treats its start destination as top level and
     * uses the drawer as the openable layout. The fallback listener returns false, so an up press
     * with nothing to pop reports unhandled and onSupportNavigateUp falls through to super.
     */
    private fun setupToolbar() {
        val navController = findNavController(R.id.main_host_fragment)
        val graph = navController.graph
        val drawerLayout = findViewById<DrawerLayout>(R.id.mainDrawerLayout)
        appBarConfiguration = AppBarConfiguration.Builder(graph)
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener { false }.build()
        setSupportActionBar(findViewById<Toolbar>(R.id.mainToolbar))
        setupActionBarWithNavController(navController, appBarConfiguration)

        // On each destination change the host fragment's view gets top padding of status bar
        // height plus toolbar height, e.g. 24 px + 56 px = 80 px. The game and filters
        // destinations get 0 instead.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val fullScreenApp = destination.id == R.id.gameFragment
                    || destination.id == R.id.filtersDialog

            // The host fragment's view can be null before it is created, so padding is set only
            // when it exists.
            val fragmentRoot = supportFragmentManager
                .findFragmentById(R.id.main_host_fragment)!!.view
            if (fragmentRoot != null) {
                val paddingTop = if (fullScreenApp) 0 else
                    resources.getDimensionPixelSize(R.dimen.status_bar_size) +
                            findViewById<Toolbar>(R.id.mainToolbar).layoutParams.height
                fragmentRoot.setPadding(0, paddingTop, 0, 0)
            }

            // The game and filters destinations show the menu icon; every other destination shows
            // the back icon.
            findViewById<Toolbar>(R.id.mainToolbar)
                .setNavigationIcon(
                    if (fullScreenApp) R.drawable.ic_menu_button else R.drawable.ic_back_button
                )
        }
    }

    /**
     * Pops the back stack, or opens the drawer at a top-level destination, through
     * appBarConfiguration; only when that returns false does the default handling run.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.main_host_fragment)
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * Menu items whose id matches a destination in the graph navigate there; other items fall
     * through to the default handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = findNavController(R.id.main_host_fragment)
        return item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
    }

    /**
     * The country comes from the registered network operator, so it can be empty with no network,
     * which leaves the video call item hidden.
     */
    private fun setupNavigationView() {
        val telephonyManager =
            getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryIso = telephonyManager.networkCountryIso
        Logger.d(TAG, "country: $countryIso")
        //show video call for united states users only
        findViewById<NavigationView>(R.id.mainNavigationView)
            .menu.findItem(R.id.action_video_call).isVisible = countryIso.toUpperCase(Locale.ROOT) == "US"

        // The video chat title is upper-cased, then spanned bold and red across its whole length.
        val videoChatTitle = SpannableString(getString(R.string.video_chat).toUpperCase())
        videoChatTitle.setSpan(StyleSpan(Typeface.BOLD), 0, videoChatTitle.length, 0)
        videoChatTitle.setSpan(ForegroundColorSpan(Color.RED), 0, videoChatTitle.length, 0)
        findViewById<NavigationView>(R.id.mainNavigationView)
            .menu.findItem(R.id.action_video_call).title = videoChatTitle

        // Each pick closes the drawer and runs the ad check before navigating.
        findViewById<NavigationView>(R.id.mainNavigationView).setNavigationItemSelectedListener { menuItem ->
            Logger.d(TAG, "setupNavigationView: $menuItem")
            findViewById<DrawerLayout>(R.id.mainDrawerLayout).closeDrawer(GravityCompat.START)

            //show full screen ad if needed
            showFullScreenAdIfNeeded()
            // The four notification list items all go to notificationsFragment, differing only in
            // the type and the title provideTitle derives from it.
            when (menuItem.itemId) {
                R.id.action_date_game -> {
                    goToGame(1)
                }

                R.id.action_dates_list -> {
                    findNavController(R.id.main_host_fragment)
                        .navigate(
                            R.id.notificationsFragment,
                            NotificationsTabsFragmentArgs(
                                provideTitle(Constants.NOTIFICATION_TYPE.DATES),
                                Constants.NOTIFICATION_TYPE.DATES
                            ).toBundle(),
                            provideNavOptions()
                        )
                }

                R.id.action_explore -> {
                    findNavController(R.id.main_host_fragment)
                        .navigate(
                            R.id.exploreFragment,
                            null,
                            provideNavOptions()
                        )
                }

                R.id.action_like_game -> {
                    goToGame(0)
                }

                R.id.action_likes_list -> {
                    findNavController(R.id.main_host_fragment)
                        .navigate(
                            R.id.notificationsFragment,
                            NotificationsTabsFragmentArgs(
                                provideTitle(Constants.NOTIFICATION_TYPE.LIKES),
                                Constants.NOTIFICATION_TYPE.LIKES
                            ).toBundle(),
                            provideNavOptions()
                        )
                }

                R.id.action_messages_fragment -> {
                    findNavController(R.id.main_host_fragment)
                        .navigate(
                            R.id.messageListFragment,
                            null,
                            provideNavOptions()
                        )
                }

                R.id.action_rates_list -> {
                    findNavController(R.id.main_host_fragment)
                        .navigate(
                            R.id.notificationsFragment,
                            NotificationsTabsFragmentArgs(
                                provideTitle(Constants.NOTIFICATION_TYPE.RATES),
                                Constants.NOTIFICATION_TYPE.RATES
                            ).toBundle(),
                            provideNavOptions()
                        )
                }
                R.id.action_video_call -> {
                    val navOptions = NavOptions.Builder()
                        .setExitAnim(R.anim.slide_out_left)
                        .setEnterAnim(R.anim.slide_in_right)
                        .build()
                    findNavController(R.id.main_host_fragment)
                        .navigate(
                            R.id.videoChatActivity,
                            null,
                            navOptions
                        )
                }

                R.id.action_visits_list -> {
                    findNavController(R.id.main_host_fragment)
                        .navigate(
                            R.id.notificationsFragment,
                            NotificationsTabsFragmentArgs(
                                provideTitle(Constants.NOTIFICATION_TYPE.VISITS),
                                Constants.NOTIFICATION_TYPE.VISITS
                            ).toBundle(),
                            provideNavOptions()
                        )
                }
            }

            // The listener returns the result of onNavDestinationSelected, which also navigates
            // when the item id matches a destination in the graph; true marks the item as selected
            // in the drawer.
            menuItem.onNavDestinationSelected(findNavController(R.id.main_host_fragment))
        }
    }

    /**
     * Slide animations shared by the drawer destinations.
     */
    private fun provideNavOptions(): NavOptions = NavOptions.Builder()
        .setEnterAnim(android.R.anim.slide_in_left)
        .setExitAnim(android.R.anim.slide_out_right)
        .setPopEnterAnim(R.anim.slide_in_right)
        .setExitAnim(R.anim.slide_out_left)
        .build()

    /**
     * The observer does nothing with emitted values; the LiveData is only observed under this
     * activity's lifecycle.
     */
    private fun showFullScreenAdIfNeeded() {
        adsViewModel.showFullscreenAdOnScreenChange().observe(this, Observer { })
    }

    /**
     * Maps a notification type to its screen title; an unknown type gives an empty title.
     */
    private fun provideTitle(type: String) = when (type) {
        Constants.NOTIFICATION_TYPE.LIKES -> getString(R.string.liked)
        Constants.NOTIFICATION_TYPE.DATES -> getString(R.string.dated)
        Constants.NOTIFICATION_TYPE.RATES -> getString(R.string.rated)
        Constants.NOTIFICATION_TYPE.VISITS -> getString(R.string.visited)
        else -> ""
    }

    /**
     * Pops any existing game entry, inclusive, and launches single top, so repeated calls leave
     * one game entry on the back stack. user defaults to null for drawer entries; the drawer
     * passes 1 for the date game and 0 for the like game.
     */
    private fun goToGame(gameMode: Int, user: User? = null) {
        val navOptions = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setPopUpTo(R.id.gameFragment, true)
            .setEnterAnim(android.R.anim.slide_in_left)
            .setExitAnim(android.R.anim.slide_out_right)
            .setPopEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .build()
        findNavController(R.id.main_host_fragment)
            .navigate(
                R.id.gameFragment,
                GameFragmentArgs(gameMode, user).toBundle(),
                navOptions
            )
    }

    /**
     * Registration covers only the started period; a sticky ConnectivityInfo posted earlier is
     * delivered as soon as the activity registers.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches views. A connected event also navigates to game
     * mode 0 and asks the main screen view model to start in-app purchases.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subsOnConnection(connectivityInfo: ConnectivityInfo) {
        findViewById<View>(R.id.noInternetLayout).visibility = if (connectivityInfo.isConnected)
            View.GONE else View.VISIBLE
        if (connectivityInfo.isConnected) {
            goToGame(0)
            mainScreenViewModel.initIAP()
        }
        // Removing the sticky event stops it from being delivered again at the next register in
        // onStart, which would repeat the navigation to the game.
        EventBus.getDefault().removeStickyEvent(connectivityInfo)
    }

    /**
     * Called through TitleInteraction; writes straight to the toolbar instead of the activity
     * title.
     */
    override fun setTitle(title: String) {
        findViewById<Toolbar>(R.id.mainToolbar).title = title
    }
}
