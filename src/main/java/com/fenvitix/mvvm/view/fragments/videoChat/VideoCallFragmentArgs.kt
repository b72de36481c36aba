/*
 * Carries the single required videoUser argument into VideoCallFragment through a Bundle under the
 * key "videoUser". toBundle writes it as Parcelable if VideochatResponse implements Parcelable,
 * otherwise as Serializable, and otherwise throws. fromBundle reads it back under the same type
 * check and rejects a missing key or a null value with IllegalArgumentException.
 */
package com.fenvitix.mvvm.view.fragments.videoChat

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.fenvitix.mvvm.model.responses.VideochatResponse

import java.io.Serializable

data class VideoCallFragmentArgs(
  val videoUser: VideochatResponse
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored as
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
    fun fromBundle(bundle: Bundle): VideoCallFragmentArgs {
      // The Bundle needs this class loader to unmarshal the stored VideochatResponse with the
      // app's own classes.
      bundle.setClassLoader(VideoCallFragmentArgs::class.java.classLoader)
      val __videoUser : VideochatResponse?
      if (bundle.containsKey("videoUser")) {
        if (Parcelable::class.java.isAssignableFrom(VideochatResponse::class.java) ||
            Serializable::class.java.isAssignableFrom(VideochatResponse::class.java)) {
          __videoUser = bundle.get("videoUser") as VideochatResponse?
        } else {
          throw UnsupportedOperationException(VideochatResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected the same way as a missing key, since
        // the argument is non-null.
        if (__videoUser == null) {
          throw IllegalArgumentException("Argument \"videoUser\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoUser\" is missing and does not have an android:defaultValue")
      }
      return VideoCallFragmentArgs(__videoUser)
    }
  }
}
