/*
 * Displays one photo in an ImageView through Coil, with a drawable resource as the fallback.
 * newInstance packs the photo, the fallback resource id and a fill flag into the arguments, and
 * onCreate reads them back. Once the activity exists, the image request is built and queued. When
 * the photo or its url is null, the fallback resource is loaded directly instead.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import coil.Coil
import coil.request.ImageRequest

import com.fenvitix.R
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.utils.Logger

private const val ARG_PHOTO = "param1"
private const val ARG_ERROR_PIC = "param2"
private const val ARG_FILL = "param3"

/**
 * A simple [Fragment] subclass.
 * Use the [PictureFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PictureFragment : Fragment() {
    /**
     * Public and nullable: it stays null when no arguments were set or no photo was stored.
     */
    var photo: Photos? = null
    /**
     * Drawable resource id, used both as the fallback data and as the error image. It is 0 when
     * the argument is absent.
     */
    private var errorPic = 0
    private var fill = false
    private val TAG = this.javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            photo = it.getParcelable(ARG_PHOTO)
            errorPic = it.getInt(ARG_ERROR_PIC)
            fill = it.getBoolean(ARG_FILL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_picture, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only switches to CENTER_CROP when fill is true; otherwise the layout's own scale type
        // stays.
        if (fill) requireView().findViewById<ImageView>(R.id.userPic).scaleType = ImageView.ScaleType.CENTER_CROP
        Logger.d(TAG, "photo: $photo")
        val img = requireView().findViewById<ImageView>(R.id.userPic)
        // Typed as Any because Coil accepts either a String url or an Int resource here. For
        // example, a null photo makes the drawable itself the data.
        val path: Any = photo?.url ?: errorPic

        val imageLoader = Coil.imageLoader(img.context)
        val request = ImageRequest.Builder(img.context)
            .data(path)
            .target(img)
            .size(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
            .error(errorPic)
            .build()
        // Enqueueing returns at once, and the image is set on the view when loading finishes.
        imageLoader.enqueue(request)
    }

    companion object {
        /**
         * fill defaults to false, which keeps the layout's scale type.
         */
        fun newInstance(photo: Photos?, errorPic: Int, fill: Boolean = false) =
            PictureFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PHOTO, photo)
                    putInt(ARG_ERROR_PIC, errorPic)
                    putBoolean(ARG_FILL, fill)
                }
            }
    }
}
