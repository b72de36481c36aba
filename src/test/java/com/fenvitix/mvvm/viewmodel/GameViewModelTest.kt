/*
 * Tests the game view model, which serves users one at a time. The helper signs in, stores a
 * filter as JSON under the Filters key, builds the model, records each posted user's first name
 * and waits for the first one. The tests then change the stored filter mid-game to show later
 * loads read it again. They count log lines to check how many loads happen and when an
 * interstitial ad is shown.
 */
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

    /**
     * Records every posted value, including null when no user is posted; names drops the nulls.
     */
    private val shown = mutableListOf<String?>()
    private val names get() = shown.filterNotNull()

    private fun game(email: String, filters: UsersFilter): GameViewModel {
        signIn(email)
        app.spManager.putString("Filters", filters.asJson())
        return GameViewModel(app, 0).apply {
            subscribeOnUserForGame().observeForever { shown += it?.first_name }
            provideUserForGame()
            idleUntil { shown.isNotEmpty() }
        }
    }

    @Test
    fun batchIsServedFromItsTopAndAnEmptyStackLoadsTheNextWithTheStoredFilters() {
        val game = game("anna@seed.local", UsersFilter(18, 29, 3, true, false))
        assertEquals(listOf("Ben"), shown)
        // Changing the stored filter between skips makes later loads use the new age range. The
        // three names check both the order inside a batch and the switch to the new filter.
        app.spManager.putString("Filters", UsersFilter(30, 99, 3, true, false).asJson())
        game.skipCurrentUser()
        idleUntil { names.size == 2 }
        game.skipCurrentUser()
        idleUntil { names.size == 3 }
        assertEquals(listOf("Ben", "Hugo", "Felix"), names)
    }

    @Test
    fun anEmptyBatchClearsTheAnsweredUserAfterOneRequest() {
        val game = game("clara@seed.local", UsersFilter(30, 35, 3, true, false))
        // The stored filter now gives an empty batch for the load that follows the skip.
        app.spManager.putString("Filters", UsersFilter(18, 18, 3, true, false).asJson())
        // Counts load log lines from the model. Exactly two must occur, even after settling, and
        // the last posted value must be null.
        val loads = { ShadowLog.getLogsForTag("GameViewModel").count { it.msg.startsWith("users loaded") } }
        game.skipCurrentUser()
        idleUntil { loads() == 2 }
        settle()
        assertEquals(2, loads())
        assertEquals(null, shown.last())
    }

    @Test
    fun fullScreenAdShowsAfterTenLikes() {
        val game = game("ben@seed.local", UsersFilter(18, 99, 3, false, true))
        val first: User = game.currentUser!!
        val ads = { ShadowLog.getLogsForTag("InterstitialAd").count { it.msg.startsWith("shown") } }
        repeat(10) {
            // Resets the current user before each like so every like targets the same user. Each
            // like posts one new user, so names reaches it + 2. The ad log line must appear only
            // on the eleventh like call.
            game.currentUser = first
            game.likeCurrentUser()
            idleUntil { names.size == it + 2 }
        }
        settle()
        assertEquals(0, ads())
        game.likeCurrentUser()
        idleUntil { ads() == 1 }
    }
}
