/*
 * Builds navigation directions for the explore screen. One action goes to the filters dialog with
 * no arguments. The other goes to the game screen, carrying gameMode and user in a Bundle.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.fenvitix.R
import com.fenvitix.mvvm.model.User
import java.io.Serializable

class ExploreFragmentDirections private constructor() {
  private data class ActionExploreFragmentToGameFragment(
    val gameMode: Int = 0,
    val user: User? = null
  ) : NavDirections {
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("gameMode", this.gameMode)
      // User is stored as Parcelable if it implements that interface, otherwise as Serializable.
      // If it implements neither, the "user" key is left out of the Bundle.
      if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
        result.putParcelable("user", this.user as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
        result.putSerializable("user", this.user as Serializable?)
      }
      return result
    }

    /**
     * The navigation graph pairs this action id with the Bundle built in getArguments.
     */
    override fun getActionId(): Int = R.id.action_exploreFragment_to_gameFragment
  }

  companion object {
    fun actionExploreFragmentToFiltersDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_exploreFragment_to_filtersDialog)

    fun actionExploreFragmentToGameFragment(gameMode: Int = 0, user: User? = null): 
        NavDirections = ActionExploreFragmentToGameFragment(gameMode, user)
  }
}
