/*
 * Carries the gallery's three navigation arguments and converts them to and from a Bundle using
 * the keys "photos", "currentPosition" and "errorPic". toBundle writes all three. fromBundle
 * requires every key to be present and photos to be non-null, and throws IllegalArgumentException
 * otherwise.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenvitix.mvvm.model.Photos

data class PictureGalleryFragmentArgs(
  val photos: Array<Photos>,
  val currentPosition: Int,
  val errorPic: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The cast requires each Photos element to be Parcelable so that fromBundle can read the array
    // back.
    result.putParcelableArray("photos", this.photos as Array<Parcelable>)
    result.putInt("currentPosition", this.currentPosition)
    result.putInt("errorPic", this.errorPic)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PictureGalleryFragmentArgs {
      // The class loader lets the bundle unparcel the Photos elements.
      bundle.setClassLoader(PictureGalleryFragmentArgs::class.java.classLoader)
      val __photos : Array<Photos>?
      if (bundle.containsKey("photos")) {
        val __array = bundle.getParcelableArray("photos")
        if (__array != null) {
          // getParcelableArray returns Array<Parcelable>, so each element is cast into a new typed
          // array. An element that is not a Photos throws ClassCastException.
          __photos = Array<Photos>(__array.size){__array[it] as Photos}
        } else {
          __photos = null
        }
      } else {
        throw IllegalArgumentException("Required argument \"photos\" is missing and does not have an android:defaultValue")
      }
      if (__photos == null) {
        throw IllegalArgumentException("Argument \"photos\" is marked as non-null but was passed a null value.")
      }
      val __currentPosition : Int
      if (bundle.containsKey("currentPosition")) {
        // containsKey is checked first because getInt returns 0 for a missing key, which would
        // hide the absence.
        __currentPosition = bundle.getInt("currentPosition")
      } else {
        throw IllegalArgumentException("Required argument \"currentPosition\" is missing and does not have an android:defaultValue")
      }
      val __errorPic : Int
      if (bundle.containsKey("errorPic")) {
        __errorPic = bundle.getInt("errorPic")
      } else {
        throw IllegalArgumentException("Required argument \"errorPic\" is missing and does not have an android:defaultValue")
      }
      return PictureGalleryFragmentArgs(__photos, __currentPosition, __errorPic)
    }
  }
}
