/*
 * Exposes chat operations with one other user as Rx streams: loading a page of messages, posting a
 * text message, and uploading a photo that becomes a locally built Message. Each stream subscribes
 * on the IO scheduler, and the caller subscribes to it. Both managers are filled in by the app's
 * injection component during init.
 */
package com.fenvitix.mvvm.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.fenvitix.FenvitixApp
import com.fenvitix.managers.MessagesManager
import com.fenvitix.managers.UserManager
import com.fenvitix.mvvm.model.AuthorObject
import com.fenvitix.mvvm.model.Message
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.model.request.MessageRequest
import com.fenvitix.utils.Logger

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Date

import javax.inject.Inject

class MessagesViewModel(val app: Application) : AndroidViewModel(app) {

    private val TAG = javaClass.simpleName

    @Inject
    lateinit var messageManager: MessagesManager

    @Inject
    lateinit var userManager: UserManager

    private var lastOffset = 0

    /**
     * Must run before any method is called, because reading an unset lateinit manager throws; the
     * cast also fails if the Application is not a FenvitixApp.
     */
    init {
        (app as FenvitixApp).fenvitixComponent.inject(this)
    }

    fun loadMessagesFor(otherUser: User?, offset: Long, limit: Int): Single<List<Message>> {
        // A null user falls back to conversation id 0.
        return messageManager.loadMessagesForConversation(otherUser?.id ?: 0L, offset, limit)
            .subscribeOn(Schedulers.io())
    }

    fun sendMessage(newMessage: String, otherUserId: Long): Observable<Message> {
        // blockingFirst waits for the first Message that postMessage emits; wrapping it in
        // fromCallable defers the request until subscription and keeps the wait on the IO thread.
        return Observable.fromCallable { messageManager.postMessage(otherUserId, MessageRequest(newMessage, null)).blockingFirst() }
            .subscribeOn(Schedulers.io())
    }

    fun sendPhoto(file: File, otherUser: User?): Observable<Message> {
        return messageManager.postPhoto(otherUser?.id ?: 0L, file)
            .flatMap { photo ->
                Logger.d(TAG, "photo sent to server: $photo")
                // The emitted Message is built locally from the upload result; if provideUserSync
                // returns null, an empty Message is still emitted.
                val message = Message()
                //todo handle this non-null
                userManager.provideUserSync()?.run {
                    message.user = AuthorObject(this)
                    message.timestamp = Date()
                    message.image = photo.url
                }
                Observable.just(message)
            }
            .subscribeOn(Schedulers.io())
    }
}
