/*
 * Tests run the explore grid against extra users added before the class runs. A filter for women
 * aged 60 to 80 is passed to startMain, so only the added women fall inside it. Rows are read by
 * scrolling each position into view and reading its name or ad headline, which checks paging, ad
 * rows, opening the game and the filters dialog. The filters test also checks the stored "Filters"
 * JSON and the sticky FiltersSet event that a save leaves behind.
 */
package com.fenvitix.mvvm.view.fragments

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appyvet.materialrangebar.RangeBar
import com.fenvitix.AppTest
import com.fenvitix.R
import com.fenvitix.eventbus.FiltersSet
import com.fenvitix.mvvm.model.UsersFilter
import com.fenvitix.mvvm.view.activities.MainActivity
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import java.time.LocalDate
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExploreFragmentTest : AppTest() {
    companion object {
        /**
         * Adds women aged 61..75, men aged 62 and 72 and a woman of 55, named by sex and age, born
         * on 1 January so that the server and the grid count the same age. No seed user is that old.
         */
        @BeforeClass
        @JvmStatic
        fun addUsers() = ((61..75).map { "W$it" } + listOf("M62", "M72", "W55")).forEach { name ->
            val body = Gson().toJson(mapOf("email" to "$name@test.local", "password" to "seed1234", "first_name" to name,
                "sex" to if (name[0] == 'W') "female" else "male",
                "birthdate" to "${LocalDate.now().year - name.drop(1).toInt()}-01-01"))
            post("api/v4/sign-up", body)
        }
    }

    /**
     * Ages 60 to 80, distance 3, women only; this matches none of the seed users, and of the added
     * ones it leaves out the men and W55.
     */
    private val olderWomen = UsersFilter(60, 80, 3, male = false, female = true)

    private fun openExplore(): MainActivity {
        val main = startMain("ben@seed.local", olderWomen)
        main.findViewById<NavigationView>(R.id.mainNavigationView).menu.performIdentifierAction(R.id.action_explore, 0)
        // The Elvis is applied before the comparison, so a missing list or adapter counts as 0
        // items.
        idleUntil { main.findViewById<RecyclerView>(R.id.exploreUsers)?.adapter?.itemCount ?: 0 > 0 }
        return main
    }

    private fun navHost(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.main_host_fragment) as NavHostFragment

    /** The text of row [i] as the grid shows it: "name, age" of a user, the headline of an ad. */
    private fun row(list: RecyclerView, i: Int): String {
        // Scrolling first lets the holder for position i be created and bound before it is looked
        // up.
        list.scrollToPosition(i)
        var text: CharSequence? = null
        idleUntil {
            val view = list.findViewHolderForAdapterPosition(i)?.itemView
            text = (view?.findViewById<TextView>(R.id.userNameAge) ?: view?.findViewById<TextView>(R.id.ad_headline))?.text
            !text.isNullOrEmpty()
        }
        return text.toString()
    }

    /**
     * Every position is read in order, so this scrolls through the whole adapter.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { row(list, it) }

    @Test
    fun exploreShowsTheFilteredUsersInTwoColumnsWithAdRowsLoadsMoreAndOpensTheGame() {
        val main = openExplore()
        val list = main.findViewById<RecyclerView>(R.id.exploreUsers)
        // The 15 women aged 61 to 75 give 16 rows: W61 to W74, then an ad at position 14, then
        // W75.
        assertEquals((61..74).map { "W$it, $it" } + "Placeholder ad" + "W75, 75", rows(list))
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        // The ad row spans both columns of the two-column grid.
        assertEquals(2, (list.findViewHolderForAdapterPosition(14)!!.itemView.layoutParams as GridLayoutManager.LayoutParams).spanSize)

        list.scrollToPosition(0)
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.scrollBy(0, 100_000)
        // Scrolling to the end loads more, until the adapter holds 32 items.
        idleUntil { list.adapter!!.itemCount == 32 }

        list.scrollToPosition(0)
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        // A tap between a change and the next layout has no position and opens nothing.
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        list.adapter!!.notifyDataSetChanged()
        first.performClick()
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        // The tap on the stale view left the navigation on explore.
        assertEquals(R.id.exploreFragment, navHost(main).navController.currentDestination?.id)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { navHost(main).navController.currentDestination?.id == R.id.gameFragment }
        val args = GameFragmentArgs.fromBundle(navHost(main).navController.currentBackStackEntry!!.arguments!!)
        // Opening the first row starts the game in mode 0 with W61 as its user.
        assertEquals(0 to "W61", args.gameMode to args.user?.first_name)

        // Back from the game, the new grid view shows the same rows, none twice.
        main.onBackPressed()
        idleUntil { shown(main) is ExploreFragment && shown(main).view != null }
        settle()
        // The rebuilt grid still has 32 items, so returning did not add rows again.
        assertEquals(32, main.findViewById<RecyclerView>(R.id.exploreUsers).adapter!!.itemCount)
    }

    @Test
    fun filtersDialogShowsTheStoredFilterCancelsOrSavesAndExploreReloads() {
        val main = openExplore()
        val list = main.findViewById<RecyclerView>(R.id.exploreUsers)
        // A dialog is accepted only once it is resumed and shows the stored age range "60 - 80",
        // so an earlier dismissed dialog is not reused.
        fun openFilters(): View {
            main.findViewById<Toolbar>(R.id.mainToolbar).menu.performIdentifierAction(R.id.action_filter_main, 0)
            var view: View? = null
            idleUntil {
                view = navHost(main).childFragmentManager.fragments.filterIsInstance<FiltersDialog>().lastOrNull { it.isResumed }?.view
                view?.findViewById<TextView>(R.id.ageRangeTv)?.text == "60 - 80"
            }
            return view!!
        }

        var dialog = openFilters()
        dialog.findViewById<View>(R.id.maleButton).performClick()
        // Cancelling after toggling male keeps the stored filter JSON unchanged and leaves the
        // grid at 16 rows.
        dialog.findViewById<View>(R.id.cancelFilters).performClick()
        settle()
        assertEquals(olderWomen.asJson(), app.spManager.getString("Filters"))
        assertEquals(16, list.adapter!!.itemCount)

        dialog = openFilters()
        val text = { id: Int -> dialog.findViewById<TextView>(id).text.toString() }
        assertEquals("3 km", text(R.id.distanceRangeTv))
        assertEquals(listOf(false, true), listOf(R.id.maleButton, R.id.femaleButton).map { dialog.findViewById<View>(it).isSelected })
        dialog.findViewById<View>(R.id.maleButton).performClick()
        dialog.findViewById<RangeBar>(R.id.ageBar).setRangePinsByValue(70f, 80f)
        dialog.findViewById<RangeBar>(R.id.distanceBar).setSeekPinByValue(10f)
        // The labels follow the bars: ages 70 to 80 read "70 - 80" and a distance of 10 reads "10
        // km".
        assertEquals("70 - 80" to "10 km", text(R.id.ageRangeTv) to text(R.id.distanceRangeTv))
        dialog.findViewById<View>(R.id.saveFilters).performClick()

        val saved = UsersFilter(70, 80, 10, male = true, female = true)
        assertEquals(saved, UsersFilter().fromJson(app.spManager.getString("Filters")!!))
        assertEquals(FiltersSet(saved), EventBus.getDefault().getStickyEvent(FiltersSet::class.java))
        // Seven users match the saved filter: W70 to W75 and M72; M62 is too young. That is fewer
        // than 14 users, so no ad row appears.
        idleUntil { list.adapter!!.itemCount == 7 }
        assertEquals((70..75).map { "W$it, $it" } + "M72, 72", rows(list))
        // After saving, no FiltersDialog is left in the nav host.
        assertFalse(navHost(main).childFragmentManager.fragments.any { it is FiltersDialog })
    }
}
