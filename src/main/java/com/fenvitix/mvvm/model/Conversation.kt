package com.fenvitix.mvvm.model

class Conversation {
    var id: Int = 0
    var user: AuthorObject? = null
    var messages: List<Message>? = null

    /**
     * The first message gives timestamp and label; an empty or null list leaves both null.
     */
    fun asNotificationObject(): NotificationObject {
        val notification = NotificationObject()
        notification.id = id.toLong()
        notification.timestamp = messages?.firstOrNull()?.timestamp
        notification.author = user
        notification.subLabel = messages?.firstOrNull()?.text
        return notification
    }

}
