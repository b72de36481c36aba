/*
 * Thin layer over RestManager for the user game: fetching candidates, and liking, skipping, dating
 * or rating a user. Every call except getExploreUsers sets subscribeOn(Schedulers.io()), so
 * network work runs off the caller's thread. getUsersForGame also reshapes each response's user
 * list into a Stack before emitting it.
 */
package com.fenvitix.managers

import com.fenvitix.managers.retrofit.RestManager
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.model.request.DatingRequest
import com.fenvitix.mvvm.model.request.HotRatingRequest
import com.fenvitix.mvvm.model.responses.StatusResponse
import com.fenvitix.mvvm.model.responses.UserListResponse
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.Stack

class GameManager (
    val restManager: RestManager
    ) {

    /**
     * Users are pushed in response order, so the last user in the list pops first. For example,
     * [A, B, C] yields C, then B, then A. Each response is replaced by one new stack.
     */
    fun getUsersForGame(queries: Map<String, String>, mode: Int): Observable<Stack<User>> {
        return restManager.getUsersForGame(queries, mode)
                .switchMap {
                    val users = it.users
                    val result = Stack<User>()
                    for (user in users) {
                        result.push(user)
                    }
                    Observable.just(result)
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * likeUser, skipUser, dateUser and rateUser each forward to the matching RestManager call
     * unchanged, adding only the io scheduler.
     */
    fun likeUser(userId: String): Observable<StatusResponse> =
            restManager.likeUser(userId).subscribeOn(Schedulers.io())

    fun skipUser(userId: String): Observable<StatusResponse> =
            restManager.skipUser(userId).subscribeOn(Schedulers.io())

    fun dateUser(datingRequest: DatingRequest, userId: String): Observable<StatusResponse> =
            restManager.dateUser(datingRequest, userId).subscribeOn(Schedulers.io())

    fun rateUser(hotRatingRequest: HotRatingRequest, userId: String): Observable<StatusResponse> =
            restManager.rateUser(hotRatingRequest, userId).subscribeOn(Schedulers.io())

    /**
     * No scheduler is set here, so the request runs on whatever thread the caller subscribes from.
     */
    fun getExploreUsers(queries: HashMap<String, String>, limit: Int): Observable<UserListResponse> {
        return restManager.getExploreUsers(queries, limit)
    }
}
