/*
 * Waits a random one to ten seconds, then loads a video-chat partner from the server.
 */
package com.fenvitix.managers

import com.fenvitix.managers.retrofit.RestManager
import com.fenvitix.mvvm.model.responses.VideochatResponse
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class VideochatManager(val restManager: RestManager) {
    fun loadUserForChat(): Observable<VideochatResponse> {
        // nextLong(10) yields 0 to 9, so a draw of 4 waits 5 seconds.
        return Observable.timer(1 + Random.nextLong(10), TimeUnit.SECONDS)
            .switchMap { restManager.loadVideoChat() }
    }
}
