/*
 * Shows a set of photos from the navigation arguments as horizontally swiped pages, starting at a
 * chosen index, and keeps the host's title in the form "current/total". onAttach keeps the host as
 * a TitleInteraction when it implements that interface. onActivityCreated then calls initUI, which
 * builds the adapter from the arguments, sets its error image and adds the photos. It then
 * schedules the jump to the starting page and registers a page callback that rewrites the title on
 * each page change.
 */
package com.fenvitix.mvvm.view.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.fenvitix.R
import com.fenvitix.interfaces.TitleInteraction
import com.fenvitix.mvvm.view.adapters.viewpagerAdapters.ProfilePicturesAdapter
import kotlinx.android.synthetic.main.fragment_picture_gallery.*

class PictureGalleryFragment : Fragment() {

    // This stays null unless the host context implements TitleInteraction, and in that case every
    // title update is skipped.
    private var titleInteraction: TitleInteraction? = null
    // The arguments are parsed lazily from this fragment's arguments Bundle, so a missing required
    // key throws on first access inside initUI.
    private val args: PictureGalleryFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_picture_gallery, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
    }

    private fun initUI() {
        picturesGallery.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        activity?.let { activity ->
            picturesGallery.adapter =
                ProfilePicturesAdapter(activity as AppCompatActivity, false)
            (picturesGallery.adapter as ProfilePicturesAdapter)
                .errorPic = args.errorPic
            (picturesGallery.adapter as ProfilePicturesAdapter)
                .addItems(args.photos.toList())

            // Select the starting picture after a short delay
            Handler().postDelayed({
                // The safe call covers the delayed task running after the view is gone, when the
                // synthetic lookup yields null. Passing false jumps straight to the page without a
                // scroll animation.
                picturesGallery?.setCurrentItem(args.currentPosition, false)
            }, 100)


        }

        picturesGallery
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // position is zero-based, so the first of five pages shows "1/5".
                    titleInteraction?.setTitle("${position + 1}/${picturesGallery.adapter?.itemCount}")
                }
            })


        // The title is set at once rather than waiting for the delayed jump. For example,
        // currentPosition 2 with five photos shows "3/5".
        titleInteraction?.setTitle("${args.currentPosition+1}/${picturesGallery.adapter?.itemCount}")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TitleInteraction)
            titleInteraction = context
    }
}
