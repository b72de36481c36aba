/*
 * Forwards debug and error messages to Android's Log unchanged.
 */
package com.fenvitix.utils

import android.util.Log

object Logger {
    fun d(tag: String?, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String?, message: String) {
        Log.e(tag, message)
    }
}
