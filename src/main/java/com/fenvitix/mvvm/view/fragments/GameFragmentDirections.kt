/*
 * Builds the navigation requests the game screen hands to the navigation controller. Each factory
 * returns a NavDirections that pairs a navigation action id with a Bundle of arguments. Routes
 * without arguments use ActionOnlyNavDirections. The gallery and message-room routes use private
 * data classes that copy their fields into a fresh Bundle on every getArguments call.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenvitix.R
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.User
import java.io.Serializable

class GameFragmentDirections private constructor() {
  companion object {
    fun actionMainFragmentToEditProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainFragment_to_editProfileFragment)

    fun actionGameFragmentToPictureGalleryFragment(
      photos: Array<Photos>,
      currentPosition: Int,
      errorPic: Int
    ): NavDirections = ActionGameFragmentToPictureGalleryFragment(photos, currentPosition, errorPic)

    /**
     * Because otherUser has a default and comes before title, a caller that passes only title must
     * name it, e.g. actionGameFragmentToMessageRoomFragment(title = "Chat").
     */
    fun actionGameFragmentToMessageRoomFragment(otherUser: User? = null, title: String):
        NavDirections = ActionGameFragmentToMessageRoomFragment(otherUser, title)

    fun actionGameFragmentToFiltersDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_gameFragment_to_filtersDialog)
  }

  private data class ActionGameFragmentToPictureGalleryFragment(
    val photos: Array<Photos>,
    val currentPosition: Int,
    val errorPic: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_gameFragment_to_pictureGalleryFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putParcelableArray("photos", this.photos)
      result.putInt("currentPosition", this.currentPosition)
      result.putInt("errorPic", this.errorPic)
      return result
    }
  }

  private data class ActionGameFragmentToMessageRoomFragment(
    val otherUser: User? = null,
    val title: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_gameFragment_to_messageRoomFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The type check happens at runtime. otherUser is stored as Parcelable if User implements
      // Parcelable, otherwise as Serializable, and it is left out of the Bundle entirely if User
      // is neither. A null otherUser is still written under its key.
      if(Parcelable::class.java.isAssignableFrom(User::class.java)) {
        result.putParcelable("otherUser", this.otherUser)
      } else if(Serializable::class.java.isAssignableFrom(User::class.java)) {
        result.putSerializable("otherUser", this.otherUser as Serializable?)
      }
      result.putString("title", this.title)
      return result
    }
  }
}
