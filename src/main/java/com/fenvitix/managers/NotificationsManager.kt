/*
 * Fetches one page of notifications; the Int offset is widened to Long because the REST client
 * takes a Long.
 */
package com.fenvitix.managers

import com.fenvitix.managers.retrofit.RestManager
import com.fenvitix.mvvm.model.responses.NotificationResponse
import io.reactivex.Observable

class NotificationsManager(val restManager: RestManager) {

    fun loadNotifications(offset: Int, limit: Int, type: String, initiator: String): Observable<NotificationResponse> =
        restManager.obtainNotifications(offset.toLong(), limit, type, initiator)
}
