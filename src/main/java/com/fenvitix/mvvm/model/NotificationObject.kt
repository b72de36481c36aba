/*
 * A notification row; every property has a default, so NotificationObject() builds an empty one.
 */
package com.fenvitix.mvvm.model

import java.util.Date

data class NotificationObject(
        var id: Long = 0,
        var type: String? = null,
        var isRead: Boolean = false,
        var timestamp: Date? = null,
        var author: AuthorObject? = null,
        var subLabel: String? = null
)
