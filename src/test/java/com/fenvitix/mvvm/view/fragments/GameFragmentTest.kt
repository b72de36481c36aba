/*
 * Tests drive GameFragment in MainActivity through the like and date games, the photo gallery, the
 * message room and a filter change. shows() waits for the name label of an expected user, so each
 * tap is checked by which user comes next. Answers are then checked on the server by signing in as
 * each target user and listing their notifications. That sign-in happens after all UI steps in
 * each test.
 */
package com.fenvitix.mvvm.view.fragments

import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenvitix.AppTest
import com.fenvitix.R
import com.fenvitix.eventbus.FiltersSet
import com.fenvitix.mvvm.model.UsersFilter
import com.fenvitix.mvvm.view.activities.MainActivity
import com.fenvitix.mvvm.viewmodel.UserViewModel
import com.fenvitix.utils.Constants
import com.google.android.material.navigation.NavigationView
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameFragmentTest : AppTest() {

    private fun game(main: MainActivity) = shown(main) as GameFragment

    private fun view(main: MainActivity, id: Int) = game(main).requireView().findViewById<View>(id)

    /**
     * The label reads "name, age", so matching "name, " avoids catching a longer name that starts
     * the same way.
     */
    private fun shows(main: MainActivity, name: String) =
        idleUntil { (view(main, R.id.gameUserNameAge) as TextView).text.startsWith("$name, ") }

    /** First names of the users whose [type] answers [email] finds in their notifications. */
    private fun noticesOf(email: String, type: String): List<String?> {
        // This changes the signed-in user, so it is used only after the game steps are done.
        signIn(email)
        return UserViewModel(app).restManager.obtainNotifications(0, Constants.NOTIFICATION_LIMIT, type, Constants.INITIATOR.OTHER)
            .subscribeOn(Schedulers.io()).blockingFirst().notifications!!.map { it.author?.firstName }
    }

    @Test
    fun likeGameSendsLikesAndSkipsAndShowsTheNextUser() {
        val main = startMain()
        shows(main, "Hugo")
        assertEquals("Dublin", (view(main, R.id.gameUserCity) as TextView).text)
        assertFalse(view(main, R.id.dateButton).isShown)
        (view(main, R.id.gamePictures) as ViewPager2).currentItem = 1
        view(main, R.id.likeButton).performClick()
        shows(main, "Felix")
        // A like resets the picture pager to the first page for the next user.
        assertEquals(0, (view(main, R.id.gamePictures) as ViewPager2).currentItem)
        view(main, R.id.skipButton).performClick()
        shows(main, "David")
        // The like reaches Hugo with Anna as its author, while the skipped Felix gets no like
        // notice.
        assertEquals(listOf("Anna"), noticesOf("hugo@seed.local", Constants.NOTIFICATION_TYPE.LIKES))
        assertEquals(emptyList<String>(), noticesOf("felix@seed.local", Constants.NOTIFICATION_TYPE.LIKES))
    }

    @Test
    fun dateGameSendsDateAnswersAndShowsTheNextUser() {
        val main = startMain()
        main.findViewById<NavigationView>(R.id.mainNavigationView).menu.performIdentifierAction(R.id.action_date_game, 0)
        // The date game shows the date button and hides the like button.
        idleUntil { view(main, R.id.dateButton).isShown }
        shows(main, "Hugo")
        assertFalse(view(main, R.id.likeButton).isShown)
        view(main, R.id.dateButton).performClick()
        shows(main, "Felix")
        view(main, R.id.maybeButton).performClick()
        shows(main, "David")
        view(main, R.id.skipButton).performClick()
        shows(main, "Ben")
        // A date answer and a "maybe" answer both reach their user as DATES notices, and a skip
        // leaves David none.
        listOf("hugo" to listOf("Anna"), "felix" to listOf("Anna"), "david" to emptyList()).forEach { (name, authors) ->
            assertEquals(authors, noticesOf("$name@seed.local", Constants.NOTIFICATION_TYPE.DATES))
        }
    }

    @Test
    fun photoOpensTheGalleryMessageOpensTheRoomAndNewFiltersReload() {
        val main = startMain()
        shows(main, "Hugo")
        // ViewPager2's first child is its inner RecyclerView, whose first child is the shown
        // picture page.
        val pages = (view(main, R.id.gamePictures) as ViewPager2).getChildAt(0) as RecyclerView
        idleUntil { pages.childCount > 0 }
        pages.getChildAt(0).performClick()
        settle(300)
        val nav = main.findNavController(R.id.main_host_fragment)
        val gallery = PictureGalleryFragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!)
        assertEquals(R.id.pictureGalleryFragment, nav.currentDestination!!.id)
        // The gallery gets all of Hugo's server photos, starts at position 0 and uses the male
        // full-size placeholder on errors.
        assertEquals(server.account("hugo@seed.local")!!.photos.size, gallery.photos.size)
        assertEquals(0, gallery.currentPosition)
        assertEquals(R.drawable.img_placeholder_full_male, gallery.errorPic)

        nav.popBackStack()
        settle(300)
        view(main, R.id.messageButton).performClick()
        settle(300)
        assertEquals(R.id.messageRoomFragment, nav.currentDestination!!.id)
        assertEquals("Hugo", MessageRoomFragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).title)

        nav.popBackStack()
        settle(300)
        // The positional arguments mean ages 18 to 99, distance 3, women only.
        val women = UsersFilter(18, 99, 3, false, true)
        app.spManager.putString("Filters", women.asJson())
        // The filter is stored in preferences and posted as a sticky event, and the game reloads
        // to show Greta.
        EventBus.getDefault().postSticky(FiltersSet(women))
        shows(main, "Greta")
    }
}
