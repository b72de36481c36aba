/*
 * Shows a two-tab pager of notifications for the single notification type passed as a navigation
 * argument, along with an ad slot. Once the view exists, the pager gets its adapter and the tab
 * strip is then linked to it. Each resume passes an ad id chosen by type, plus the adContainer
 * view, to the view model. The same type string selects the ad id, the pager's content and both
 * tab titles. An unrecognised type falls back to AD_TEST and tabs with no title text.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenvitix.R
import com.fenvitix.mvvm.view.adapters.viewpagerAdapters.NotificationsTabsAdapter
import com.fenvitix.mvvm.viewmodel.AdsViewModel
import com.fenvitix.utils.Constants.AD_NATIVE_DATES
import com.fenvitix.utils.Constants.AD_NATIVE_LIKES
import com.fenvitix.utils.Constants.AD_NATIVE_RATES
import com.fenvitix.utils.Constants.AD_NATIVE_VISITS
import com.fenvitix.utils.Constants.AD_TEST
import com.fenvitix.utils.Constants.NOTIFICATION_TYPE.DATES
import com.fenvitix.utils.Constants.NOTIFICATION_TYPE.LIKES
import com.fenvitix.utils.Constants.NOTIFICATION_TYPE.RATES
import com.fenvitix.utils.Constants.NOTIFICATION_TYPE.VISITS
import com.fenvitix.utils.Logger

class NotificationsTabsFragment : Fragment() {
    private val TAG = this.javaClass.simpleName
    /**
     * Read lazily from the fragment's arguments through NotificationsTabsFragmentArgs.fromBundle,
     * which throws if "title" or "type" is missing or null.
     */
    private val notificationFragmentArgs by navArgs<NotificationsTabsFragmentArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_notifications, container, false)
    }

    /**
     * Scoped to this fragment, so the same instance survives configuration changes while the
     * fragment exists.
     */
    private val adsViewModel: AdsViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the ad is requested again each time the fragment returns to the
        // foreground. The observer is bound to the view's lifecycle and only logs the emitted
        // values.
        adsViewModel.loadAdTo(getAdId(), requireView().findViewById<FrameLayout>(R.id.adContainer)).observe(viewLifecycleOwner) {
            Logger.d(TAG, "pro? $it")
        }
    }

    private fun initUI() {
        // The pager must have its adapter before initTabs, because TabLayoutMediator.attach fails
        // on a ViewPager2 that has no adapter.
        initPager()
        initTabs()
    }

    /**
     * Example: type LIKES gives AD_NATIVE_LIKES, and any string outside the four known types gives
     * AD_TEST.
     */
    private fun getAdId() = when{
        notificationFragmentArgs.type == LIKES -> {AD_NATIVE_LIKES}
        notificationFragmentArgs.type == DATES -> {AD_NATIVE_DATES}
        notificationFragmentArgs.type == RATES -> {AD_NATIVE_RATES}
        notificationFragmentArgs.type == VISITS -> {AD_NATIVE_VISITS}
        else -> {AD_TEST}
    }

    private fun initPager() {
        val pager = requireView().findViewById<ViewPager2>(R.id.notificationsPager)
        // The adapter gets this fragment as its host and the type, which decides what the pages
        // show.
        pager.adapter = NotificationsTabsAdapter(this, notificationFragmentArgs.type)
    }

    private fun initTabs() {
        val tabs = requireView().findViewById<TabLayout>(R.id.tabs)
        val pager = requireView().findViewById<ViewPager2>(R.id.notificationsPager)
        TabLayoutMediator(tabs, pager) { tab, position ->
            when (position) {
                0 -> {
                    tab.text = getOnMeTab()
                }
                1 -> {
                    tab.text = getITab()
                }
                else -> {}
            }
        }.attach()
    }

    /**
     * Picks the title for the user's own actions by comparing the type string in the same order as
     * getAdId. An unknown type falls through to an empty title.
     */
    private fun getITab(): String {
        if (notificationFragmentArgs.type == LIKES){
            return getString(R.string.i_like)
        } else if (notificationFragmentArgs.type == DATES){
            return getString(R.string.i_date)
        }else if (notificationFragmentArgs.type == RATES){
            return getString(R.string.i_rate)
        }else if (notificationFragmentArgs.type == VISITS){
            return getString(R.string.i_visited)
        }
        return ""
    }
    /**
     * Mirrors getITab for the actions other users took on this user.
     */
    private fun getOnMeTab(): String {
        if (notificationFragmentArgs.type == LIKES){
            return getString(R.string.liked_me)
        } else if (notificationFragmentArgs.type == DATES){
            return getString(R.string.dated_me)
        }else if (notificationFragmentArgs.type == RATES){
            return getString(R.string.rated_me)
        }else if (notificationFragmentArgs.type == VISITS){
            return getString(R.string.visited_me)
        }
        return ""
    }
}
