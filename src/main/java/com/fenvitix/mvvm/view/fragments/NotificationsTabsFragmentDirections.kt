/*
 * Builds the navigation action from the notifications screen to the game screen, carrying an
 * optional game mode (default 0) and an optional user. getArguments packs both into a Bundle,
 * choosing Parcelable or Serializable storage for the user by inspecting the User class at
 * runtime.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.fenvitix.R
import com.fenvitix.mvvm.model.User

import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only way to obtain a direction.
 */
class NotificationsTabsFragmentDirections private constructor() {
  private data class ActionNotificationsFragmentToGameFragment(
    val gameMode: Int = 0,
    val user: User? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_notificationsFragment_to_gameFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("gameMode", this.gameMode)
      // If User implements neither interface, the "user" key is simply not written and only
      // gameMode is passed.
      if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
        result.putParcelable("user", this.user as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
        result.putSerializable("user", this.user as Serializable?)
      }
      return result
    }
  }

  companion object {
    fun actionNotificationsFragmentToGameFragment(gameMode: Int = 0, user: User? = null):
        NavDirections = ActionNotificationsFragmentToGameFragment(gameMode, user)
  }
}
