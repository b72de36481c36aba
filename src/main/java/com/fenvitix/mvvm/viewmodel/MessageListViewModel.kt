/*
 * Loads one page of conversations on an io thread and posts them, converted to NotificationObject
 * items, to a LiveData the screen observes. lastOffset drops repeated requests for the same offset
 * unless forced, and failures are only logged, which leaves the previous list in place.
 */
package com.fenvitix.mvvm.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fenvitix.FenvitixApp
import com.fenvitix.managers.MessagesManager
import com.fenvitix.mvvm.model.NotificationObject
import com.fenvitix.utils.Logger

import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * View model for the messaging screen.
 */
class MessageListViewModel(val app: Application) : AndroidViewModel(app) {

    private val TAG = javaClass.simpleName
    private val conversationsLD = MutableLiveData<List<NotificationObject>>()
    /**
     * Starts at -1, so the first request for any other offset is sent.
     */
    private var lastOffset: Long = -1

    @Inject
    lateinit var messageManager: MessagesManager

    init {
        (app as FenvitixApp).fenvitixComponent.inject(this)
    }

    fun subscribeOnConversations(): LiveData<List<NotificationObject>> = conversationsLD

    fun loadConversationsForUser(offset: Long, limit: Int, forced: Boolean = false) {
        // Example: two calls with offset 0 send one request, while forced=true sends it again.
        // lastOffset is set before the request, so a failed load still blocks the same offset
        // until a forced call.
        if (lastOffset != offset || forced) {
            lastOffset = offset
            messageManager.loadConversations(offset, limit)
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        Logger.d(TAG, "loaded conversations: $it")
                        // Each conversation is mapped via asNotificationObject, and the posted
                        // list replaces the previous one rather than appending to it.
                        conversationsLD.postValue(it.conversations.map { it.asNotificationObject() })
                    }, {
                        Log.e(TAG, "loadConversationsForUser: error while load conversations")
                    })
        }
    }
}
