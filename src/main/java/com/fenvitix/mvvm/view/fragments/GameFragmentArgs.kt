/*
 * Holds the navigation arguments for a game screen, a game mode and an optional User, and converts
 * them to and from a Bundle. toBundle and fromBundle must use the same keys, "gameMode" and
 * "user". When a key is missing, fromBundle falls back to the constructor defaults, 0 and null.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.fenvitix.mvvm.model.User
import java.io.Serializable

data class GameFragmentArgs(
        val gameMode: Int = 0,
        val user: User? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("gameMode", this.gameMode)
        // The user is written as Parcelable if User implements it, otherwise as Serializable. If
        // it is neither, the key is left out and fromBundle later yields null.
        if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
            result.putParcelable("user", this.user as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
            result.putSerializable("user", this.user as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GameFragmentArgs {
            // The class loader is set so that a parcelled User can be rebuilt with the app's own
            // classes.
            bundle.classLoader = GameFragmentArgs::class.java.classLoader
            val __gameMode : Int
            if (bundle.containsKey("gameMode")) {
                __gameMode = bundle.getInt("gameMode")
            } else {
                __gameMode = 0
            }
            val __user : User?
            if (bundle.containsKey("user")) {
                // A stored user can only be read when User is Parcelable or Serializable;
                // otherwise reading throws instead of returning null.
                if (Parcelable::class.java.isAssignableFrom(User::class.java) ||
                        Serializable::class.java.isAssignableFrom(User::class.java)) {
                    __user = bundle.get("user") as User?
                } else {
                    throw UnsupportedOperationException(User::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __user = null
            }
            return GameFragmentArgs(gameMode = __gameMode, user = __user)
        }
    }
}
