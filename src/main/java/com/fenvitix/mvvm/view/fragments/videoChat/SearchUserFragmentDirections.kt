/*
 * Builds typed navigation actions out of the search screen. Each companion factory wraps a
 * VideochatResponse in a private NavDirections that pairs one action id with a bundle holding the
 * user under the key "videoUser". How the user is stored is decided at run time: first Parcelable,
 * then Serializable, and otherwise an exception. SearchUserFragment navigates by action id with an
 * args bundle instead of using these factories.
 */
package com.fenvitix.mvvm.view.fragments.videoChat

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.fenvitix.R
import com.fenvitix.mvvm.model.responses.VideochatResponse
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way to obtain these
 * directions.
 */
class SearchUserFragmentDirections private constructor() {
  /**
   * As a data class, two directions for the same videoUser compare equal.
   */
  private data class ActionSearchUserFragmentToAcceptDeclineUserVideoFragment(
    val videoUser: VideochatResponse
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_searchUserFragment_to_acceptDeclineUserVideoFragment

    /**
     * The casts below run only after the matching isAssignableFrom check has succeeded.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(VideochatResponse::class.java)) {
          result.putParcelable("videoUser", this.videoUser as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VideochatResponse::class.java)) {
          result.putSerializable("videoUser", this.videoUser as Serializable)
        } else {
          // This is thrown each time arguments are requested, not when the direction is built.
          throw UnsupportedOperationException(VideochatResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * It uses the same bundle layout as the accept/decline action, so both destinations read the
   * same "videoUser" key.
   */
  private data class ActionSearchUserFragmentToVideoCallFragment(
    val videoUser: VideochatResponse
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_searchUserFragment_to_videoCallFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(VideochatResponse::class.java)) {
          result.putParcelable("videoUser", this.videoUser as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VideochatResponse::class.java)) {
          result.putSerializable("videoUser", this.videoUser as Serializable)
        } else {
          throw UnsupportedOperationException(VideochatResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * The factories return the NavDirections interface, which hides the private implementation
     * classes.
     */
    fun actionSearchUserFragmentToAcceptDeclineUserVideoFragment(videoUser: VideochatResponse):
        NavDirections = ActionSearchUserFragmentToAcceptDeclineUserVideoFragment(videoUser)

    fun actionSearchUserFragmentToVideoCallFragment(videoUser: VideochatResponse):
        NavDirections = ActionSearchUserFragmentToVideoCallFragment(videoUser)
  }
}
