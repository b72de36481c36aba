/*
 * Opens the picture gallery directly through the navigation controller with three photos of a seed
 * account and start position 1. It checks that the pager starts on that page and that the toolbar
 * title reads one-based position over count. Moving the pager to page 2 must change the title to
 * 3/3.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.fenvitix.AppTest
import com.fenvitix.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PictureGalleryFragmentTest : AppTest() {

    @Test
    fun galleryStartsAtCurrentPositionAndTitlesEachPage() {
        val main = startMain()
        val photos = app.userManager.getUserDetailById(server.account("clara@seed.local")!!.id).blockingFirst().photos!!
        main.findNavController(R.id.main_host_fragment).navigate(R.id.pictureGalleryFragment,
            PictureGalleryFragmentArgs(photos.toTypedArray(), 1, R.drawable.img_placeholder_full_female).toBundle())
        idleUntil { (shown(main) as? PictureGalleryFragment)?.view != null }
        val pager = shown(main).requireView().findViewById<ViewPager2>(R.id.picturesGallery)
        val toolbar = main.findViewById<Toolbar>(R.id.mainToolbar)
        // Advances the main looper by 200 ms before reading the pager, so posted work such as a
        // delayed page change can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(1, pager.currentItem)
        // The title is index plus one over the photo count: index 1 of 3 shows 2/3.
        assertEquals("2/3", toolbar.title)
        pager.currentItem = 2
        idleUntil { toolbar.title == "3/3" }
    }
}
