/*
 * Carries the single required videoUser argument into and out of a Bundle under the key
 * "videoUser". toBundle stores it as Parcelable if the response type implements that, otherwise as
 * Serializable. fromBundle reads it back and throws if the key is missing or the value is null.
 */
package com.fenvitix.mvvm.view.fragments.videoChat

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenvitix.mvvm.model.responses.VideochatResponse
import java.io.Serializable

data class AcceptDeclineUserVideoFragmentArgs(
    val videoUser: VideochatResponse
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is written as
        // Parcelable.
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

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AcceptDeclineUserVideoFragmentArgs {
            // Setting the class loader lets the bundle unmarshal the app's own VideochatResponse
            // class.
            bundle.setClassLoader(AcceptDeclineUserVideoFragmentArgs::class.java.classLoader)
            val __videoUser : VideochatResponse?
            if (bundle.containsKey("videoUser")) {
                if (Parcelable::class.java.isAssignableFrom(VideochatResponse::class.java) ||
                        Serializable::class.java.isAssignableFrom(VideochatResponse::class.java)) {
                    // bundle.get returns whichever form toBundle stored. The cast accepts null so
                    // that the check below can report it with a clear message.
                    __videoUser = bundle.get("videoUser") as VideochatResponse?
                } else {
                    throw UnsupportedOperationException(VideochatResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__videoUser == null) {
                    throw IllegalArgumentException("Argument \"videoUser\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default value, so a missing key is an error rather than a fallback.
                throw IllegalArgumentException("Required argument \"videoUser\" is missing and does not have an android:defaultValue")
            }
            return AcceptDeclineUserVideoFragmentArgs(__videoUser)
        }
    }
}
