/*
 * Builds the navigation action from the accept/decline screen to the video call screen. The outer
 * class has a private constructor, so the companion factory is the only way to get an action. The
 * returned NavDirections pairs the action id with a bundle holding videoUser.
 */
package com.fenvitix.mvvm.view.fragments.videoChat

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.fenvitix.R
import com.fenvitix.mvvm.model.responses.VideochatResponse
import java.io.Serializable

class AcceptDeclineUserVideoFragmentDirections private constructor() {
    companion object {
        fun actionAcceptDeclineUserVideoFragmentToVideoCallFragment(videoUser: VideochatResponse): NavDirections =
            ActionAcceptDeclineUserVideoFragmentToVideoCallFragment(
                videoUser
            )
    }

    /**
     * As a data class, two actions with equal videoUser values compare equal.
     */
    private data class ActionAcceptDeclineUserVideoFragmentToVideoCallFragment(
        val videoUser: VideochatResponse
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_acceptDeclineUserVideoFragment_to_videoCallFragment
        /**
         * Uses the same key and the same Parcelable-then-Serializable order as
         * AcceptDeclineUserVideoFragmentArgs.toBundle, and throws if the response type supports
         * neither.
         */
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
}
