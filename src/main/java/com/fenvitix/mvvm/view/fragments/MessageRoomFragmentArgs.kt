/*
 * Maps the message room screen's two arguments, an optional User and a required title, to and from
 * a Bundle under the keys "otherUser" and "title". toBundle and fromBundle must use the same keys
 * for a round trip to work.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenvitix.mvvm.model.User
import java.io.Serializable

data class MessageRoomFragmentArgs(
  val otherUser: User? = null,
  val title: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The put call depends on what User implements, Parcelable or Serializable; if it is neither,
    // otherUser is not written at all.
    if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
      result.putParcelable("otherUser", this.otherUser as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
      result.putSerializable("otherUser", this.otherUser as Serializable?)
    }
    result.putString("title", this.title)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MessageRoomFragmentArgs {
      bundle.setClassLoader(MessageRoomFragmentArgs::class.java.classLoader)
      val __otherUser : User?
      if (bundle.containsKey("otherUser")) {
        if (Parcelable::class.java.isAssignableFrom(User::class.java) ||
            Serializable::class.java.isAssignableFrom(User::class.java)) {
          __otherUser = bundle.get("otherUser") as User?
        } else {
          throw UnsupportedOperationException(User::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __otherUser = null
      }
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        // A "title" key with a null value is rejected like a missing key, so fromBundle never
        // returns a null title.
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      return MessageRoomFragmentArgs(__otherUser, __title)
    }
  }
}
