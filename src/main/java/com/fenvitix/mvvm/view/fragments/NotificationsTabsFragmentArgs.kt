/*
 * Holds the two required string navigation arguments for the notifications screen, title and type,
 * and converts them to and from a Bundle under those same keys. Reading fails with
 * IllegalArgumentException when either key is absent or holds null.
 */
package com.fenvitix.mvvm.view.fragments

import android.os.Bundle

import androidx.navigation.NavArgs

data class NotificationsTabsFragmentArgs(
  val title: String,
  val type: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putString("type", this.type)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NotificationsTabsFragmentArgs {
      // The class loader is set on the bundle before any read, so parcelled values inside it can
      // be resolved.
      bundle.classLoader = NotificationsTabsFragmentArgs::class.java.classLoader
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __type : String?
      if (bundle.containsKey("type")) {
        __type = bundle.getString("type")
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      return NotificationsTabsFragmentArgs(__title, __type)
    }
  }
}
