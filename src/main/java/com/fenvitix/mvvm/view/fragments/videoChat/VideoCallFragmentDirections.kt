/*
 * Builds the navigation action from the video chat screen to the message room. The companion
 * factory returns a NavDirections that carries the optional other user and a title in its argument
 * Bundle.
 */
package com.fenvitix.mvvm.view.fragments.videoChat

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.fenvitix.R
import com.fenvitix.mvvm.model.User
import java.io.Serializable

class VideoCallFragmentDirections private constructor() {
  private data class ActionVideochatToMessageRoomFragment(
    val otherUser: User? = null,
    val title: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_videochat_to_messageRoomFragment

    override fun getArguments(): Bundle {
        val bundle = Bundle()
        // The check is made on the User class, not on the value, so a null otherUser is still
        // written under its key; if User is neither Parcelable nor Serializable, the key is left
        // out.
        if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
          bundle.putParcelable("otherUser", this.otherUser as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
          bundle.putSerializable("otherUser", this.otherUser as Serializable?)
        }
        bundle.putString("title", this.title)
        return bundle
      }
  }

  companion object {
    fun actionVideochatToMessageRoomFragment(otherUser: User? = null,
        title: String): NavDirections = ActionVideochatToMessageRoomFragment(otherUser, title)
  }
}
