/*
 * Wraps notifications; the list is nullable, so callers must handle a missing key.
 */
package com.fenvitix.mvvm.model.responses

import com.fenvitix.mvvm.model.NotificationObject

data class NotificationResponse(
    val notifications: List<NotificationObject>?
)
