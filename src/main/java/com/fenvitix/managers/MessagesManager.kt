/*
 * Thin layer over the REST client for conversations. Each method passes its arguments straight to
 * one RestManager call and returns that stream unchanged, except that a conversation's messages
 * come back as a Single. Only photo uploads use the second client.
 */
package com.fenvitix.managers

import com.fenvitix.managers.retrofit.RestManager
import com.fenvitix.mvvm.model.Message
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.request.MessageRequest
import com.fenvitix.mvvm.model.responses.ConversationsResponse
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

class MessagesManager(val restManager: RestManager, val alwaysProdRestManager: RestManager) {

    fun loadConversations(offset: Long, limit: Int): Observable<ConversationsResponse> =
        restManager.getConversations(offset, limit)

    /**
     * firstOrError keeps the first page emitted and fails with NoSuchElementException if the
     * stream completes without emitting anything.
     */
    fun loadMessagesForConversation(otherUserId: Long, offset: Long, limit: Int): Single<List<Message>> =
        restManager.getMessagesForConversation(otherUserId, offset, limit).firstOrError()

    fun postMessage(otherUserId: Long, messageRequest: MessageRequest): Observable<Message> =
        restManager.sendMessage(otherUserId, messageRequest)

    /**
     * Uploads go through alwaysProdRestManager, as UserManager.uploadPhoto does.
     */
    fun postPhoto(otherUserId: Long, file: File): Observable<Photos> =
        alwaysProdRestManager.sendPhotoToConversation(otherUserId, file)
}
