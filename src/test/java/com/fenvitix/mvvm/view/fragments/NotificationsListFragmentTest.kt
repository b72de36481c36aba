/*
 * Tests the likes, dates and visits lists reached from the navigation drawer, along with their
 * view model and adapter. Each UI test first creates events through the REST manager while signed
 * in as one seed account, signs out, and then starts the main screen as the target account, so the
 * list loads those events from the fake server. openList opens the tabbed screen, moves the pager
 * to one tab and returns that tab's RecyclerView. Other tests call NotificationListViewModel and
 * NotificationRecyclerAdapter directly to check labels, repeated loads and merging by id.
 */
package com.fenvitix.mvvm.view.fragments

import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenvitix.AppTest
import com.fenvitix.R
import com.fenvitix.mvvm.model.NotificationObject
import com.fenvitix.mvvm.model.request.DatingRequest
import com.fenvitix.mvvm.model.request.HotRatingRequest
import com.fenvitix.mvvm.view.activities.BuyVipActivity
import com.fenvitix.mvvm.view.activities.MainActivity
import com.fenvitix.mvvm.view.adapters.recyclerAdapters.NotificationRecyclerAdapter
import com.fenvitix.mvvm.viewmodel.NotificationListViewModel
import com.fenvitix.utils.Constants.INITIATOR
import com.fenvitix.utils.Constants.NOTIFICATION_TYPE
import com.fenvitix.utils.Utils
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class NotificationsListFragmentTest : AppTest() {

    /**
     * This is a getter, so each use reads the rest manager from the user manager anew rather than
     * keeping one instance.
     */
    private val rest get() = app.userManager.restManager
    /**
     * The server id of a seed account; the !! fails the test if the address is not seeded.
     */
    private fun id(name: String) = server.account("$name@seed.local")!!.id

    /** Opens a list from the drawer, shows the tab [tab] and returns its rows. */
    private fun openList(main: MainActivity, menuId: Int, tab: Int): RecyclerView {
        // Triggers the drawer item as if it were tapped, and waits until the tabs fragment is the
        // shown destination.
        main.findViewById<NavigationView>(R.id.mainNavigationView).menu.performIdentifierAction(menuId, 0)
        idleUntil { shown(main) is NotificationsTabsFragment }
        val tabs = shown(main)
        tabs.requireView().findViewById<ViewPager2>(R.id.notificationsPager).setCurrentItem(tab, false)
        // FragmentStateAdapter tags child fragments "f" plus the item id, which is the position by
        // default, so tab 1 is "f1". The wait lasts until that page's view exists.
        idleUntil { tabs.childFragmentManager.findFragmentByTag("f$tab")?.view != null }
        // The page's root view is cast to RecyclerView, so a layout that wraps the list would fail
        // here.
        return tabs.childFragmentManager.findFragmentByTag("f$tab")!!.requireView() as RecyclerView
    }

    /**
     * Reads the i-th laid-out child, which is a visible row rather than an adapter position.
     */
    private fun text(rows: RecyclerView, i: Int, id: Int) = rows.getChildAt(i).findViewById<TextView>(id).text.toString()

    @Test
    fun likesListsShowBothTabsAndOpenTheGameOnTheAuthor() {
        signIn("anna@seed.local")
        rest.likeUser(id("clara").toString()).blockingFirst()
        signOut()
        signIn("ben@seed.local")
        rest.likeUser(id("anna").toString()).blockingFirst()
        signOut()
        val main = startMain("anna@seed.local")

        // Tab 1 lists likes the signed-in account made; it made exactly one.
        val mine = openList(main, R.id.action_likes_list, 1)
        idleUntil { mine.childCount == 1 }
        assertEquals("You liked Clara", text(mine, 0, R.id.subLabel))

        // Tab 0 lists likes received; only one other account liked this one.
        val onMe = openList(main, R.id.action_likes_list, 0)
        idleUntil { onMe.childCount == 1 }
        // The expected age uses the app's own conversion of the server birthdate, so the assertion
        // does not depend on the current year.
        val age = Utils.convertServerBirthDateToYears(server.account("ben@seed.local")!!.birthdate)
        assertEquals("Ben, $age", text(onMe, 0, R.id.userNameAge))
        assertEquals("Ben liked you", text(onMe, 0, R.id.subLabel))
        // Tapping a received like opens the game on the like's author.
        onMe.getChildAt(0).performClick()
        idleUntil { shown(main) is GameFragment }
        assertEquals(id("ben"), GameFragmentArgs.fromBundle(shown(main).requireArguments()).user!!.id)
    }

    @Test
    fun datesFromOthersAskANonVipUserToBuyVip() {
        signIn("felix@seed.local")
        rest.dateUser(DatingRequest("date"), id("greta").toString()).blockingFirst()
        signOut()
        val main = startMain("greta@seed.local")
        val rows = openList(main, R.id.action_dates_list, 0)
        idleUntil { rows.childCount == 1 }
        // Clears earlier started activities so nextStartedActivity returns the one started by this
        // click.
        shadowOf(main).clearNextStartedActivities()
        rows.getChildAt(0).performClick()
        settle()
        // The tap starts the purchase activity, and the list stays the shown destination.
        assertEquals(BuyVipActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(shown(main) is NotificationsTabsFragment)
    }

    @Test
    fun visitsPageByOffset() {
        signIn("david@seed.local")
        // Thirty profile reads by one account leave thirty visits on the target.
        repeat(30) { rest.getUserDetail(id("eva")).blockingFirst() }
        signOut()
        val main = startMain("eva@seed.local")
        val rows = openList(main, R.id.action_visits_list, 0)
        // The first load fills 20 rows. Scrolling far past the end requests the next page, which
        // brings the remaining 10 for a total of 30.
        idleUntil { rows.adapter!!.itemCount == 20 }
        rows.scrollBy(0, 100_000)
        idleUntil { rows.adapter!!.itemCount == 30 }
    }

    @Test
    fun subLabelsFollowTypeAndInitiatorAndARepeatedOffsetIsSkipped() {
        // One account creates one event of each kind on the target: a like, a date, a rating of 8
        // and a profile visit.
        signIn("hugo@seed.local")
        val david = id("david").toString()
        rest.likeUser(david).blockingFirst()
        rest.dateUser(DatingRequest("date"), david).blockingFirst()
        rest.rateUser(HotRatingRequest(8), david).blockingFirst()
        rest.getUserDetail(id("david")).blockingFirst()
        signOut()
        signIn("david@seed.local")
        val expected = mapOf(
            NOTIFICATION_TYPE.LIKES to "Hugo liked you", NOTIFICATION_TYPE.DATES to "Hugo wants a date with you",
            NOTIFICATION_TYPE.RATES to "Hugo rated you", NOTIFICATION_TYPE.VISITS to "Hugo visited your profile")
        for ((type, label) in expected) {
            // Uses a fresh view model per type, observed forever so each post is recorded without
            // a lifecycle owner.
            val model = NotificationListViewModel(app, type)
            val posted = mutableListOf<List<NotificationObject>>()
            model.subscribeOnNotifications().observeForever { posted += it }
            model.loadNotifications(INITIATOR.OTHER, type, 0)
            idleUntil { posted.size == 1 }
            assertEquals(label, posted[0].single().subLabel)
            // The same initiator, type and offset 0 again must post nothing: after a 300 ms settle
            // the observer has still seen only one list.
            model.loadNotifications(INITIATOR.OTHER, type, 0)
            settle(300)
            assertEquals(1, posted.size)
        }
        // The target now asks the first account for a date, so a ME-initiated query on dates has
        // one row labelled from the asker's side.
        rest.dateUser(DatingRequest("date"), id("hugo").toString()).blockingFirst()
        val mine = NotificationListViewModel(app, NOTIFICATION_TYPE.DATES)
        mine.loadNotifications(INITIATOR.ME, NOTIFICATION_TYPE.DATES, 0)
        idleUntil { mine.subscribeOnNotifications().value != null }
        assertEquals("You asked Hugo for a date", mine.subscribeOnNotifications().value!!.single().subLabel)
    }

    @Test
    fun addItemsKeepsOneRowPerIdNewestFirst() {
        // Builds the adapter with null and binds rows by hand outside any fragment.
        val adapter = NotificationRecyclerAdapter(null)
        fun item(id: Long, time: Long, label: String) = NotificationObject(id, timestamp = Date(time), subLabel = label)
        // Id 1 arrives first with time 5 and then again with time 9 and the label new. Rows stay
        // one per id, ordered newest first: new (9), two (7), three (6).
        adapter.addItems(listOf(item(1, 5, "old"), item(2, 7, "two")))
        adapter.addItems(listOf(item(1, 9, "new"), item(3, 6, "three")))
        val parent = FrameLayout(app)
        // Creates and binds a holder for each position directly, since no RecyclerView lays them
        // out.
        val labels = (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(parent, 0).also { adapter.bindViewHolder(it, i) }
                .itemView.findViewById<TextView>(R.id.subLabel).text.toString()
        }
        assertEquals(listOf("new", "two", "three"), labels)
    }
}
