/*
 * Builds NavDirections for the two actions leaving the message room screen. One goes to the game
 * screen with a game mode and an optional user. The other goes to the picture gallery with a photo
 * array, a start position and a fallback drawable. Callers use the companion factories, which hide
 * the private action classes behind the NavDirections interface. Each getArguments fills a Bundle
 * whose keys the destination reads back.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.navigation.NavDirections
import com.fenvitix.R
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.User
import java.io.Serializable
import java.util.Arrays

class MessageRoomFragmentDirections private constructor() {
  private data class ActionMessageRoomFragmentToGameFragment(
    val gameMode: Int = 0,
    val user: User? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_messageRoomFragment_to_gameFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("gameMode", this.gameMode)
      // The user is stored as Parcelable or Serializable depending on what User implements, while
      // gameMode is always written and defaults to 0.
      if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
        result.putParcelable("user", this.user as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
        result.putSerializable("user", this.user as Serializable?)
      }
      return result
    }
  }

  private data class ActionMessageRoomFragmentToPictureGalleryFragment(
    val photos: Array<Photos>,
    val currentPosition: Int,
    @DrawableRes
    val errorPic: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_messageRoomFragment_to_pictureGalleryFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // putParcelableArray accepts this array only because Photos is Parcelable.
      result.putParcelableArray("photos", this.photos)
      result.putInt("currentPosition", this.currentPosition)
      result.putInt("errorPic", this.errorPic)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as ActionMessageRoomFragmentToPictureGalleryFragment

      if (this.photos != other.photos) return false
      if (this.currentPosition != other.currentPosition) return false
      if (this.errorPic != other.errorPic) return false

      return true
    }

    override fun hashCode(): Int {
      // Arrays.hashCode and Arrays.toString work on the array's contents, which an array's own
      // hashCode and toString do not, so equal photo lists hash and print the same.
      var result = Arrays.hashCode(this.photos)
      result = 31 * result + this.currentPosition
      result = 31 * result + this.errorPic
      return result
    }

    override fun toString(): String {
      return "ActionMessageRoomFragmentToPictureGalleryFragment(photos=${Arrays.toString(photos)}, currentPosition=$currentPosition, errorPic=$errorPic)"
    }
  }

  companion object {
    /**
     * Both parameters have defaults, so a caller can navigate to the game screen with mode 0 and
     * no user.
     */
    fun actionMessageRoomFragmentToGameFragment(gameMode: Int = 0, user: User? = null): NavDirections
        = ActionMessageRoomFragmentToGameFragment(gameMode, user)

    fun actionMessageRoomFragmentToPictureGalleryFragment(
      photos: Array<Photos>,
      currentPosition: Int,
      errorPic: Int
    ): NavDirections = ActionMessageRoomFragmentToPictureGalleryFragment(photos, currentPosition,
        errorPic)
  }
}
