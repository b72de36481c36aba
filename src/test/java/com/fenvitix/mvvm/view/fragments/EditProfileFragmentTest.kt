/*
 * Tests cover the edit-profile screen: fields filled from the signed-in account, changes saved on
 * leaving, and the photo list with its selection toolbar. openEditProfile starts MainActivity for
 * an account, opens the screen from the drawer header and keeps the activity in `main` for the
 * helpers. Results are checked in three places: the test server's account, the stored user and the
 * drawer header. The last two tests call UserViewModel.swapPhotos directly to check photo order,
 * both when it works and when it fails.
 */
package com.fenvitix.mvvm.view.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvitix.AppTest
import com.fenvitix.R
import com.fenvitix.mvvm.view.activities.MainActivity
import com.fenvitix.mvvm.viewmodel.UserViewModel
import com.fenvitix.server.ApiServer
import com.fenvitix.utils.Utils
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import com.opensooq.supernova.gligar.ui.ImagePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class EditProfileFragmentTest : AppTest() {

    /**
     * Set by openEditProfile; header() and the photo test need it, so a test must open the screen
     * before using them.
     */
    private lateinit var main: MainActivity

    /** Signs in and opens edit profile from the drawer header, as the user does. */
    private fun openEditProfile(email: String): View {
        main = startMain(email)
        settle()
        header().findViewById<View>(R.id.editButton).performClick()
        idleUntil { shown(main) is EditProfileFragment }
        settle(1000)
        return shown(main).requireView()
    }

    /**
     * Header view 0 holds the edit button and the "name, age" label that must update after saving.
     */
    private fun header() = main.findViewById<NavigationView>(R.id.mainNavigationView).getHeaderView(0)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Server photo ids in the account's list order, which the swap and delete checks compare
     * against.
     */
    private fun serverPhotoIds(email: String) = server.account(email)!!.photos.map { it.id }

    /**
     * Photo ids of the stored user, checked next to the server list so both copies stay in the
     * same order.
     */
    private fun storedPhotoIds() = storedUser()!!.photos!!.map { it.id }

    @Test
    fun editedProfileIsSentWhenLeavingAndStored() {
        val view = openEditProfile("ben@seed.local")
        assertEquals(listOf("Ben", "Berlin", "2001", "Sound engineer by day, cyclist by night."),
            listOf(R.id.nameTextInput, R.id.cityTextInput, R.id.birthdateTextInput, R.id.aboutTextInput).map { view.text(it) })
        val chips = view.findViewById<ChipGroup>(R.id.keywordChips)
        // Non-Chip children are skipped with `as?`, so only keyword chips are compared, as a set
        // with no order.
        assertEquals(setOf("music", "cycling"), (0 until chips.childCount).mapNotNull { (chips.getChildAt(it) as? Chip)?.text?.toString() }.toSet())
        assertTrue(view.findViewById<View>(R.id.maleButton).isSelected)
        assertFalse(view.findViewById<View>(R.id.femaleButton).isSelected)

        view.findViewById<View>(R.id.birthdateClickView).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as NumberPicker).value = 1999
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { view.text(R.id.birthdateTextInput) == "1999" }
        // Pressing the IME done action on the keyword field adds "sailing" as a chip.
        view.findViewById<EditText>(R.id.keywordET).apply { setText("sailing") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Clicking the "music" chip removes it, leaving cycling and sailing.
        chips.findViewWithTag<Chip>("music").performClick()
        view.findViewById<EditText>(R.id.nameTextInput).setText("Benjamin")

        // Leaving the screen sends the edited profile; the server name changes only after that.
        main.onBackPressed()
        idleUntil { server.account("ben@seed.local")!!.firstName == "Benjamin" }
        server.account("ben@seed.local")!!.run {
            assertEquals(listOf("1999", "Berlin", "cycling,sailing"), listOf(birthdate!!.take(4), city, keywords.joinToString(",")))
        }
        // For example, in 2025 the header must show "Benjamin, 26".
        val age = Calendar.getInstance().get(Calendar.YEAR) - 1999
        idleUntil { header().findViewById<TextView>(R.id.userName).text == "Benjamin, $age" }
        assertEquals(listOf("cycling", "sailing"), storedUser()?.keywords)
    }

    @Test
    fun photosAreAddedUploadedSelectedSwappedDeletedAndCancelled() {
        val view = openEditProfile("clara@seed.local")
        val recycler = view.findViewById<RecyclerView>(R.id.photosRecycler)
        fun row(i: Int) = recycler.findViewHolderForAdapterPosition(i)!!.itemView
        val toolbar = main.findViewById<View>(R.id.picturesSelectionToolbar)

        // The add button starts the image picker for a result, and the result carries the picked
        // file paths under "images".
        view.findViewById<View>(R.id.addPhotoBtn).performClick()
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(ImagePickerActivity::class.java.name, picker.intent.component!!.className)
        val picture = File(app.cacheDir, "picked.png")
        picture.writeBytes(ApiServer::class.java.getResourceAsStream("photos/ben1.png")!!.readBytes())
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("images", arrayOf(picture.path)))
        // The recycler is measured with unspecified height and laid out at that height, so all
        // four rows have view holders for row(3).
        recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        recycler.layout(recycler.left, recycler.top, recycler.right, recycler.top + recycler.measuredHeight)
        // The new photo shows an upload spinner until the server has stored it, and the row's tag
        // becomes the server id once the upload is done.
        assertEquals(View.VISIBLE, row(3).findViewById<View>(R.id.uploadProgress).visibility)
        idleUntil { serverPhotoIds("clara@seed.local").size == 4 && row(3).tag == serverPhotoIds("clara@seed.local")[3] }
        assertEquals(View.GONE, row(3).findViewById<View>(R.id.uploadProgress).visibility)
        // The three original photos plus the uploaded one, in server order.
        val (c1, c2, c3, added) = serverPhotoIds("clara@seed.local")

        // Selecting positions 0 and 3 shows a count of 2, and swapping exchanges c1 and added:
        // [c1, c2, c3, added] becomes [added, c2, c3, c1] on the server and in storage.
        row(0).performClick()
        row(3).performClick()
        idleUntil { main.findViewById<TextView>(R.id.selectedAmount).text == "2" }
        assertTrue(toolbar.isShown && main.findViewById<View>(R.id.swapPictures).isShown)
        main.findViewById<View>(R.id.swapPictures).performClick()
        idleUntil { serverPhotoIds("clara@seed.local") == listOf(added, c2, c3, c1) && storedPhotoIds() == listOf(added, c2, c3, c1) }
        // The selection toolbar closes after the swap.
        assertFalse(toolbar.isShown)

        idleUntil { row(0).tag == added }
        // Row 1 now holds c2; with one photo selected the swap button is hidden and delete removes
        // c2.
        row(1).performClick()
        idleUntil { main.findViewById<TextView>(R.id.selectedAmount).text == "1" }
        assertFalse(main.findViewById<View>(R.id.swapPictures).isShown)
        main.findViewById<View>(R.id.deletePictures).performClick()
        idleUntil { serverPhotoIds("clara@seed.local") == listOf(added, c3, c1) && storedPhotoIds() == listOf(added, c3, c1) }

        idleUntil { recycler.adapter!!.itemCount == 3 && row(0).tag == added }
        row(0).performClick()
        idleUntil { toolbar.isShown }
        // Cancelling the selection only closes the toolbar; the server list stays [added, c3, c1].
        main.findViewById<View>(R.id.cancelSelection).performClick()
        idleUntil { !toolbar.isShown }
        assertEquals(listOf(added, c3, c1), serverPhotoIds("clara@seed.local"))

        // A tap between a change and the next layout has no position and selects nothing.
        val first = row(1)
        recycler.adapter!!.notifyDataSetChanged()
        first.performClick()
        settle()
        assertFalse(toolbar.isShown)
    }

    @Test
    fun anUploadEndingAfterTheUserMovedOnReachesTheServer() {
        openEditProfile("david@seed.local")
        // The photo count before the upload, so the check does not rest on how many photos the
        // account starts with.
        val before = serverPhotoIds("david@seed.local").size
        val picture = File(app.cacheDir, "picked.png")
        picture.writeBytes(ApiServer::class.java.getResourceAsStream("photos/ben1.png")!!.readBytes())
        // The server answers nothing until the user has moved on to explore.
        synchronized(server) {
            // The picker result is passed to the fragment directly instead of through the
            // activity.
            shown(main).onActivityResult(Utils.PICKER_REQUEST_CODE, Activity.RESULT_OK, Intent().putExtra("images", arrayOf(picture.path)))
            main.findViewById<NavigationView>(R.id.mainNavigationView).menu.performIdentifierAction(R.id.action_explore, 0)
            idleUntil { shown(main) is ExploreFragment }
        }
        // The upload still arrives after the lock is released, though the edit screen is no longer
        // shown.
        idleUntil { serverPhotoIds("david@seed.local").size == before + 1 }
        settle()
        assertTrue(shown(main) is ExploreFragment)
    }

    @Test
    fun swapPhotosExchangesOrderAndPosition() {
        signIn("hugo@seed.local")
        val model = UserViewModel(app)
        // Hugo's first three stored photos; swapping the first with the third must give [h3, h2,
        // h1] with orders 1, 2 and 3 on the server.
        val (h1, h2, h3) = storedUser()!!.photos!!
        model.swapPhotos(listOf(h1, h3))
        idleUntil { storedPhotoIds() == listOf(h3.id, h2.id, h1.id) }
        assertEquals(listOf(h3.id to 1, h2.id to 2, h1.id to 3), server.account("hugo@seed.local")!!.photos.map { it.id to it.order })
    }

    @Test
    fun swapWithFewerThanTwoStoredPhotosIsAnErrorAndChangesNothing() {
        signIn("eva@seed.local")
        val only = storedUser()!!.photos!!.single()
        // With one stored photo, the swap is logged as an "empty photos" error, and both the
        // server order and the stored list stay as they were.
        UserViewModel(app).swapPhotos(listOf(only, only))
        idleUntil { ShadowLog.getLogs().any { it.msg.startsWith("swapPhotos: error") && "empty photos" in it.msg } }
        assertEquals(listOf(only.id to only.order), server.account("eva@seed.local")!!.photos.map { it.id to it.order })
        assertEquals(listOf(only), storedUser()?.photos)
    }
}
