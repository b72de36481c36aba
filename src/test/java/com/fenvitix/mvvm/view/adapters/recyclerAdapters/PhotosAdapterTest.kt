/*
 * A single Robolectric test checks PhotosAdapter's selection handling inside a real RecyclerView
 * on a plain Activity. Taps on item views toggle selection, the listener's photoSelected count is
 * tallied, and getSelectedItems is compared after each step.
 */
package com.fenvitix.mvvm.view.adapters.recyclerAdapters

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvitix.mvvm.model.Photos
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhotosAdapterTest {

    @Test
    fun tapsToggleSelectionAndSelectedItemsComeInPositionOrder() {
        var reported = 0
        val adapter = PhotosAdapter(object : PhotoActionsInterface {
            override fun addPhotoClicked() {}
            override fun photoSelected() { reported++ }
        })
        val activity = Robolectric.setupActivity(Activity::class.java)
        val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(recycler)
        // Positions 0..2 hold ids 7, 5, 6 with third values 3, 1, 2; the expected lists only fit
        // an adapter that shows them as 5, 6, 7, so the second tap(1) drops id 6 and leaves [5,
        // 7].
        val photos = listOf(Photos(7, "u7", 3, false), Photos(5, "u5", 1, false), Photos(6, "u6", 2, false))
        adapter.addAll(photos)
        recycler.adapter = adapter
        // The main looper is idled so the recycler lays out and binds its view holders before
        // findViewHolderForAdapterPosition is used.
        shadowOf(Looper.getMainLooper()).idle()
        fun tap(position: Int) {
            recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        tap(2); tap(0); tap(1)
        assertEquals(listOf(5, 6, 7), adapter.getSelectedItems().map { it.id })
        tap(1)
        assertEquals(listOf(5, 7), adapter.getSelectedItems().map { it.id })
        // Each of the four taps, selecting or deselecting, reports photoSelected once.
        assertEquals(4, reported)
        // Adding the same photos again with true as the second argument leaves no photo selected.
        adapter.addAll(photos, true)
        assertEquals(emptyList<Photos>(), adapter.getSelectedItems())
    }
}
