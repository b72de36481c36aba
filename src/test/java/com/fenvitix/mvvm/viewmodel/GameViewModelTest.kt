package com.fenvitix.mvvm.viewmodel

import com.fenvitix.AppTest
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.model.UsersFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GameViewModelTest : AppTest() {

    private val shown = mutableListOf<String?>()

    private fun game(email: String, filters: UsersFilter): GameViewModel {
        signIn(email)
        app.spManager.putString("Filters", filters.asJson())
        return GameViewModel(app, 0).apply {
            subscribeOnUserForGame().observeForever { shown += it.first_name }
            provideUserForGame()
            idleUntil { shown.isNotEmpty() }
        }
    }

    @Test
    fun batchIsServedFromItsTopAndAnEmptyStackLoadsTheNextWithTheStoredFilters() {
        val game = game("anna@seed.local", UsersFilter(18, 29, 3, true, false))
        assertEquals(listOf("Ben"), shown)
        app.spManager.putString("Filters", UsersFilter(30, 99, 3, true, false).asJson())
        game.skipCurrentUser()
        idleUntil { shown.size == 2 }
        game.skipCurrentUser()
        idleUntil { shown.size == 3 }
        assertEquals(listOf("Ben", "Hugo", "Felix"), shown)
    }

    @Test
    fun fullScreenAdShowsAfterTenLikes() {
        val game = game("ben@seed.local", UsersFilter(18, 99, 3, false, true))
        val first: User = game.currentUser!!
        val ads = { ShadowLog.getLogsForTag("InterstitialAd").count { it.msg.startsWith("shown") } }
        repeat(10) {
            game.currentUser = first
            game.likeCurrentUser()
            idleUntil { shown.size == it + 2 }
        }
        settle()
        assertEquals(0, ads())
        game.likeCurrentUser()
        idleUntil { ads() == 1 }
    }
}
