/*
 * Loads one page of notifications for a type and an initiator direction through
 * NotificationsManager. It attaches a localized sub-label to each item and publishes the page on a
 * LiveData that the UI reads through subscribeOnNotifications. Requests repeating the last
 * requested offset are dropped. Factory exists so the provider can pass the extra type argument to
 * the constructor.
 */
package com.fenvitix.mvvm.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.fenvitix.FenvitixApp
import com.fenvitix.R
import com.fenvitix.managers.NotificationsManager
import com.fenvitix.mvvm.model.NotificationObject
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Constants.INITIATOR
import com.fenvitix.utils.Constants.NOTIFICATION_TYPE
import com.fenvitix.utils.Logger

import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class NotificationListViewModel(val app: Application, val type: String) : AndroidViewModel(app) {

    @Inject
    lateinit var notificationsManager: NotificationsManager

    private val notificationsListLD = MutableLiveData<List<NotificationObject>>()

    private val TAG = javaClass.simpleName

    /**
     * Starting at -1 means the first request, including offset 0, is never treated as a repeat.
     */
    private var lastOffset = -1

    init {
        (app as FenvitixApp).fenvitixComponent.inject(this)
    }

    fun subscribeOnNotifications(): LiveData<List<NotificationObject>> {
        return notificationsListLD
    }

    fun loadNotifications(initiator: String, type: String, offset: Int) {
        if (offset != lastOffset) {
            // Set before the request finishes, so a failed load for this offset is not retried
            // until a different offset is requested first.
            lastOffset = offset
            notificationsManager.loadNotifications(offset, Constants.NOTIFICATION_LIMIT, type, initiator)
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    Logger.d(TAG, "loaded notifs ${response.notifications}")
                    // Items are labelled in place before posting; a null list skips labelling and
                    // is posted as null.
                    response.notifications?.forEach { item ->
                        item.subLabel = getSubLabelByType(initiator, type, item.author?.firstName)
                    }
                    // postValue is used because this callback is not guaranteed to run on the main
                    // thread.
                    notificationsListLD.postValue(response.notifications)
                }, { err ->
                    Log.e(TAG, "loadNotifications: error while load notifs ${Log.getStackTraceString(err)}")
                })
        }
    }

    /**
     * The parameter type shadows the class property. Example: LIKES with initiator OTHER formats
     * R.string.liked_you with firstName; any other initiator picks the "you" variant, and an
     * unknown type yields an empty string.
     */
    private fun getSubLabelByType(initiator: String, type: String, firstName: String?): String {
        return when (type) {
            NOTIFICATION_TYPE.VISITS -> app.getString(
                if (initiator == INITIATOR.OTHER) R.string.visited_you
                else R.string.you_visited, firstName
            )
            NOTIFICATION_TYPE.LIKES -> app.getString(
                if (initiator == INITIATOR.OTHER) R.string.liked_you
                else R.string.you_liked, firstName
            )
            NOTIFICATION_TYPE.DATES -> app.getString(
                if (initiator == INITIATOR.OTHER) R.string.dated_you
                else R.string.you_dated, firstName
            )
            NOTIFICATION_TYPE.RATES -> app.getString(
                if (initiator == INITIATOR.OTHER) R.string.rated_you
                else R.string.you_rated, firstName
            )
            else -> ""
        }
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(val app: Application, val type: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Passes only when the requested class is NotificationListViewModel or one of its
            // supertypes; any other class throws.
            if (modelClass.isAssignableFrom(NotificationListViewModel::class.java)) {
                return NotificationListViewModel(app, type) as T
            } else {
                throw IllegalArgumentException("Unable to construct viewmodel")
            }
        }
    }
}
