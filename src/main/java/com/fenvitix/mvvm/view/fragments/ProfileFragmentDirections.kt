/*
 * Builds the navigation actions that leave the profile screen. Edit profile needs no arguments.
 * The picture gallery gets its photos, start position and error image packed into a Bundle. The
 * private constructor leaves the companion factories as the only entry points.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenvitix.R
import com.fenvitix.mvvm.model.Photos

class ProfileFragmentDirections private constructor() {
  /**
   * Equality on this data class compares the photos array by reference, not by contents.
   */
  private data class ActionProfileFragmentToPictureGalleryFragment(
    val photos: Array<Photos>,
    val currentPosition: Int,
    val errorPic: Int
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_profileFragment_to_pictureGalleryFragment

    /**
     * The keys must match the names the gallery destination reads. putParcelableArray needs Photos
     * to be Parcelable.
     */
    override fun getArguments(): Bundle = Bundle().apply {
      this.putParcelableArray("photos", photos)
      this.putInt("currentPosition", currentPosition)
      this.putInt("errorPic", errorPic)
    }
  }

  companion object {
    fun actionProfileFragmentToEditProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_editProfileFragment)

    fun actionProfileFragmentToPictureGalleryFragment(
      photos: Array<Photos>,
      currentPosition: Int,
      errorPic: Int
    ): NavDirections = ActionProfileFragmentToPictureGalleryFragment(photos, currentPosition,
        errorPic)
  }
}
