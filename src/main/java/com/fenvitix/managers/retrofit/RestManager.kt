/*
 * Wraps ApiMethods for the rest of the app. It fills in the client id, secret and grant type for
 * authentication calls, converts Long ids to path strings and Files to multipart bodies, and
 * otherwise passes arguments straight through. Each Retrofit Observable is returned without
 * subscribing, so the caller picks threads and handles errors. Two ApiMethods instances are
 * injected, and only loadVideoChat uses apiMethodsDevB. sendLocation is the exception: it
 * subscribes itself on the IO scheduler, records the last sent coordinates in SPManager and posts
 * a sticky LocationSent event when they change.
 */
package com.fenvitix.managers.retrofit

import android.location.Location
import android.util.Log

import com.fenvitix.eventbus.LocationSent
import com.fenvitix.managers.SPManager
import com.fenvitix.mvvm.model.LocationRequest
import com.fenvitix.mvvm.model.Message
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.model.request.ChangePhotoOrderRequest
import com.fenvitix.mvvm.model.request.DatingRequest
import com.fenvitix.mvvm.model.request.DeviceInfoRequest
import com.fenvitix.mvvm.model.request.EditProfileRequest
import com.fenvitix.mvvm.model.request.FBLoginRequest
import com.fenvitix.mvvm.model.request.HotRatingRequest
import com.fenvitix.mvvm.model.request.MessageRequest
import com.fenvitix.mvvm.model.request.RegisterRequest
import com.fenvitix.mvvm.model.responses.ConversationsResponse
import com.fenvitix.mvvm.model.responses.LoginResponse
import com.fenvitix.mvvm.model.responses.NotificationResponse
import com.fenvitix.mvvm.model.responses.StatusResponse
import com.fenvitix.mvvm.model.responses.UserListResponse
import com.fenvitix.mvvm.model.responses.UserResponse
import com.fenvitix.mvvm.model.responses.VideochatResponse
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Logger

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody

import org.greenrobot.eventbus.EventBus

 class RestManager(val apiMethodsDevB: ApiMethods,
                   val apiMethods: ApiMethods,
                   val spManager: SPManager) {
    private val TAG = javaClass.simpleName

    // REGISTRATION
    fun loginUser(emailText: String?, passwordText: String?): Observable<LoginResponse> {
        Logger.d(TAG, "initClicks: logging user with email: $emailText;")
        // The grant type is fixed to "password". For every authentication call in this class, the
        // client id and secret come from Constants.
        return apiMethods.loginUser(clientId = Constants.CLIENT_ID,
                                        clientSecret = Constants.CLIENT_SECRET,
                                        grantType = "password",
                                        userEmail = emailText,
                                        password = passwordText)
    }

    fun signUp(email: String?, firstName: String?, password: String?, sex: String?, yearOfBirth: String?): Observable<LoginResponse> {
        // These arguments are positional, so their order must match RegisterRequest's constructor.
        // The fifth is always null here, and email goes second even though it is the first
        // parameter of signUp.
        return apiMethods.registerUser(RegisterRequest(
                firstName,
                email,
                password,
                yearOfBirth,
                null,
                sex),
                clientId = Constants.CLIENT_ID,
                clientSecret = Constants.CLIENT_SECRET)
    }

    fun loginFB(token: String): Observable<LoginResponse> {
        return apiMethods.loginFb(FBLoginRequest(token),
                clientId = Constants.CLIENT_ID,
                clientSecret = Constants.CLIENT_SECRET)
    }


    fun updateProfile(editProfileRequest: EditProfileRequest): Observable<UserResponse> {
        return apiMethods.updateMyProfile(editProfileRequest)
    }

    fun uploadPhoto(file: File): Observable<Photos> {

        // The file's bytes become the part body with content type multipart/form-data. Reading
        // happens when the request is written, so the File must still exist and be readable at
        // that point.
        return apiMethods.uploadPhoto(file.asRequestBody("multipart/form-data".toMediaType()))
    }

    fun reloadUser(): Observable<UserResponse> {
        return apiMethods.reloadUser()
    }

    fun deletePhoto(id : String): Observable<StatusResponse> {
        return apiMethods.deletePhoto(id)
    }

    fun changePhotoOrder(photos: List<Photos>): Observable<List<Photos>> {
        return apiMethods.changePhotoOrder(ChangePhotoOrderRequest(photos))
    }

    fun delete(): Observable<StatusResponse> {
        return apiMethods.deleteAccount()
    }

    fun getUsersForGame(queries: Map<String, String>, mode : Int): Observable<UserListResponse> {
        // Mode 0 selects the game endpoint. Any other value, 1 or -1 alike, selects the date
        // endpoint.
        return if(mode == 0 )
            apiMethods.getUsersForGame(queries)
        else
            apiMethods.getUsersForDateGame(queries)
    }

    fun likeUser(userId: String): Observable<StatusResponse> {
        return apiMethods.likeUser(userId)
    }

    fun skipUser(userId: String): Observable<StatusResponse> {
        return apiMethods.skipUser(userId)
    }

    fun rateUser(hotRatingRequest: HotRatingRequest, userId : String): Observable<StatusResponse> {
        // The parameter order is swapped relative to ApiMethods: here the request comes first and
        // the user id second. dateUser below does the same.
        return apiMethods.rateUser(userId, hotRatingRequest)
    }

    fun dateUser(datingRequest: DatingRequest, userId : String): Observable<StatusResponse> {
        return apiMethods.dateUser(userId, datingRequest)
    }

    fun getExploreUsers(queries: HashMap<String, String>, limit : Int): Observable<UserListResponse> {
        // This writes into the caller's own map, so the "limit" entry stays there after the call
        // and replaces any limit already present. For example, a map with one entry plus limit 20
        // sends that entry and limit=20.
        queries["limit"] = limit.toString()
        return apiMethods.getExploreUsers(queries)
    }

    fun obtainNotifications(offset: Long,
                            limit: Int,
                            type: String,
                            initiator: String): Observable<NotificationResponse> {
        return apiMethods.obtainNotifications(offset, limit, type, initiator)
    }

    fun getConversations(offset: Long,
                         limit: Int): Observable<ConversationsResponse> {
        return apiMethods.getConversations(offset, limit)
    }

    fun getUserDetail(id : Long): Observable<User> {
        // Long ids become decimal path segments, so 42 turns into users/42.
        return apiMethods.getUserDetail(id.toString())
    }

    /**
     * The other user's id serves as the conversation id in the path; sendMessage and
     * sendPhotoToConversation do the same.
     */
    fun getMessagesForConversation(otherUserId: Long,
                                   offset: Long,
                                   limit: Int): Observable<List<Message>> {
        return apiMethods.getMessages(otherUserId.toString(), offset, limit)
    }

    fun sendMessage(otherUserId: Long, msgRequest: MessageRequest): Observable<Message>  {
        return apiMethods.postMessage(otherUserId.toString(), msgRequest)
    }

    fun sendPhotoToConversation(otherUserId: Long, file: File): Observable<Photos> {
        return apiMethods.uploadPhotoMessage(otherUserId.toString(),
                file.asRequestBody("multipart/form-data".toMediaType()))
    }

    fun sendDeviceInfo(deviceInfoRequest: DeviceInfoRequest): Observable<StatusResponse> {
        return apiMethods.sendDeviceInfo(deviceInfoRequest)
    }

    fun loadVideoChat() : Observable<VideochatResponse> {
        return apiMethodsDevB.startVideoChat()
    }

    fun sendLocation(location: Location?) {
        // A null location is ignored, and nothing is sent.
        if(location != null) {
            apiMethods.updateLocation(LocationRequest(location.latitude, location.longitude))
                    .subscribeOn(Schedulers.io()).subscribe({
                        Log.d(TAG, "location sent: $it, with loc $location")
                        // This runs only after a successful response. The coordinates are compared
                        // and stored truncated toward zero as whole degrees, so the check fires
                        // only when a degree changes. With 52 and 4 stored, a fix at 52.9, 4.8
                        // truncates to 52 and 4 and changes nothing. A fix at 53.1, 4.8 stores 53
                        // and 4 and posts the event. A value of -33.9 truncates to -33.
                        if(spManager.getLong(Constants.LAST_LON) != location.longitude.toLong() ||
                            spManager.getLong(Constants.LAST_LAT) != location.latitude.toLong()) {
                            spManager.putLong(Constants.LAST_LON, location.longitude.toLong())
                            spManager.putLong(Constants.LAST_LAT, location.latitude.toLong())
                            // The event is sticky, so subscribers that register later still
                            // receive the most recent LocationSent.
                            EventBus.getDefault().postSticky(LocationSent())
                        }
                    }, {
                        // Errors are only logged. The stored coordinates stay unchanged, so a
                        // later successful send can still post the event.
                        Log.e(TAG, "sendLocation: error ${Log.getStackTraceString(it)}");
                    })
        }
    }
}
