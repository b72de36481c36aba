/*
 * An observable chat message for data binding. The two secondary constructors build a message on
 * the device: each sets the id to the current time in milliseconds, sets the timestamp to now and
 * wraps the sender's id in an AuthorObject. One constructor sets the text, the other sets the
 * image. Only loading tells bound views when it changes.
 */
package com.fenvitix.mvvm.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.fenvitix.BR
import java.util.Date

class Message() : BaseObservable() {
    var id: Long = 0
    var text: String? = null
    var isRead = false
    var authorId: Long = 0
    var authorName: String? = null
    var userAvatar: String? = null
    var conversationAvatar: String? = null
    var conversationName: String? = null
    var conversationUserId: Long = 0
    var image: String? = null
    var conversationUserSex: String? = null
    var authorSex: String? = null
    /**
     * The setter calls notifyPropertyChanged(BR.loading), so bound views refresh when loading
     * changes; the other fields give no such notice.
     */
    @Bindable
    var loading = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.loading)
        }
    var dailyLimitExceeded = false
    var timestamp: Date? = null
    var seenAt: String? = null

    var user: AuthorObject? = null

    constructor(user: User?, newMessage: String) : this() {
        id = System.currentTimeMillis()
        timestamp = Date()
        // A null user gives an AuthorObject with id 0.
        this.user = AuthorObject(user?.id)
        text = newMessage
    }

    constructor(image: String, user: User?) : this() {
        id = System.currentTimeMillis()
        timestamp = Date()
        this.user = AuthorObject(user?.id)
        this.image = image
        // Image messages start with loading set to true, and going through the setter also sends
        // the change notice.
        loading = true
    }

    override fun toString(): String {
        return ("Message(user=$user, " +
                "id=$id, " +
                "text=$text, " +
                "isRead=$isRead, " +
                "authorId=$authorId, " +
                "authorName=$authorName, " +
                "userAvatar=$userAvatar, " +
                "conversationAvatar=$conversationAvatar, " +
                "conversationName=$conversationName, " +
                "conversationUserId=$conversationUserId, " +
                "image=$image, " +
                "conversationUserSex=$conversationUserSex, " +
                "authorSex=$authorSex, " +
                "dailyLimitExceeded=$dailyLimitExceeded, " +
                "timestamp=$timestamp, " +
                "seenAt=$seenAt" +
                ")")
    }


}
