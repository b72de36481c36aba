/*
 * Tests check explore rules without the grid UI: how UsersFilter becomes request parameters, the
 * default filter made for a signed-in man or woman, and where ExploreUsersAdapter puts ad rows for
 * free and VIP users.
 */
package com.fenvitix.mvvm.view.fragments

import com.fenvitix.AppTest
import com.fenvitix.managers.AdsManager
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.model.UsersFilter
import com.fenvitix.mvvm.view.adapters.recyclerAdapters.ExploreUsersAdapter
import com.fenvitix.mvvm.view.adapters.recyclerAdapters.UserClickListener
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExploreRulesTest : AppTest() {

    @Test
    fun filterSendsAgesDistanceAndSexBothOneOrNone() {
        // Every value in the map is a string, and sex becomes "both" when both flags are set.
        assertEquals(mapOf("min_age" to "20", "max_age" to "30", "distance" to "5", "sex" to "both"),
            UsersFilter(20, 30, 5, male = true, female = true).asMap())
        // Only male gives "male", only female gives "female", and neither gives no sex entry.
        assertEquals(listOf("male", "female", null),
            listOf(UsersFilter(male = true), UsersFilter(female = true), UsersFilter()).map { it.asMap()["sex"] })
    }

    @Test
    fun defaultFilterOfAManLooksForWomenOf18To24() {
        signIn("ben@seed.local")
        // getFilters is run on the io scheduler and blocked on for its first value.
        assertEquals(UsersFilter(18, 24, 3, male = false, female = true), app.userManager.getFilters().subscribeOn(Schedulers.io()).blockingFirst())
    }

    @Test
    fun defaultFilterOfAWomanLooksForMenOf18To24() {
        signIn("anna@seed.local")
        assertEquals(UsersFilter(18, 24, 3, male = true, female = false), app.userManager.getFilters().subscribeOn(Schedulers.io()).blockingFirst())
    }

    @Test
    fun anAdRowGoesBeforeEvery14thUserExceptForVip() {
        // Users are parsed from JSON with only an id and a first name.
        val users = { ids: LongRange -> ids.map { Gson().fromJson("""{"id":$it,"first_name":"U$it"}""", User::class.java) } }
        val noClicks = object : UserClickListener { override fun onUserClick(user: User) {} }
        val ads = AdsManager(app, app.iapBillingManager)
        val free = ExploreUsersAdapter(noClicks, ads, false)
        free.addItems(users(1L..20L))
        free.addItems(users(21L..30L))
        // Ad rows carry the negative id of the user before them. They follow users 14 and 28 even
        // though the users arrive in batches of 20 and 10, so the count runs across addItems
        // calls.
        assertEquals((1L..14L) + -14L + (15L..28L) + -28L + (29L..30L), (0 until free.itemCount).map { free.getItemId(it) })
        // The ad view type is at positions 14 and 29: 14 users, the ad, 14 more users and the
        // second ad.
        assertEquals(listOf(14, 29), (0 until free.itemCount).filter { free.getItemViewType(it) == ExploreUsersAdapter.TYPE_AD })

        val vip = ExploreUsersAdapter(noClicks, ads, true)
        vip.addItems(users(1L..30L))
        // With VIP set to true, all 30 users appear with no ad rows.
        assertEquals((1L..30L).toList(), (0 until vip.itemCount).map { vip.getItemId(it) })
    }
}
