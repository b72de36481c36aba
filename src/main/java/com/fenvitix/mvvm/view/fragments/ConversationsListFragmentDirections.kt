/*
 * Builds the NavDirections objects that carry a navigation action id and its argument Bundle out
 * of the conversations list. One action goes to the message room, and the other goes to the game
 * screen.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.fenvitix.R
import com.fenvitix.mvvm.model.User

import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way to get these directions.
 */
class ConversationsListFragmentDirections private constructor() {
  companion object {
    fun actionMessageListFragmentToMessageRoomFragment(otherUser: User? = null,
        title: String): NavDirections = ActionMessageListFragmentToMessageRoomFragment(otherUser,
        title)

    fun actionMessageListFragmentToGameFragment(gameMode: Int = 0, user: User? = null): NavDirections
        = ActionMessageListFragmentToGameFragment(gameMode, user)
  }

  /**
   * As a data class, two actions with equal user and title compare equal.
   */
  private data class ActionMessageListFragmentToMessageRoomFragment(
    val otherUser: User? = null,
    val title: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_messageListFragment_to_messageRoomFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The Bundle method is chosen by User's type. A Parcelable user is stored with putParcelable
      // and a Serializable one with putSerializable. If User is neither, no "otherUser" entry is
      // written at all.
      if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
        result.putParcelable("otherUser", this.otherUser as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
        result.putSerializable("otherUser", this.otherUser as Serializable?)
      }
      result.putString("title", this.title)
      return result
    }
  }

  private data class ActionMessageListFragmentToGameFragment(val gameMode: Int = 0, val
  user: User? =
      null) : NavDirections {
    override fun getActionId(): Int = R.id.action_messageListFragment_to_gameFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // gameMode defaults to 0 and is always written, while "user" follows the same Parcelable or
      // Serializable check as the message room action.
      result.putInt("gameMode", this.gameMode)
      if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
        result.putParcelable("user", this.user as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
        result.putSerializable("user", this.user as Serializable?)
      }
      return result
    }
  }
}
