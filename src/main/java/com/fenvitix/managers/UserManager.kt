/*
 * Keeps the locally stored user in step with the server and exposes it as LiveData, a Single or a
 * blocking read. Server calls that return a user have the stored row's localId copied onto that
 * user before it is written back to the database. Saving a user also starts the push-token lookup,
 * which sends the token only while the "IS_LOGGED" preference is true. Account deletion wipes
 * preferences and all tables once the server call completes.
 */
package com.fenvitix.managers

import android.util.Log
import androidx.lifecycle.LiveData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.fenvitix.managers.retrofit.RestManager
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.model.UsersFilter
import com.fenvitix.mvvm.model.request.DeviceInfoRequest
import com.fenvitix.mvvm.model.request.EditProfileRequest
import com.fenvitix.mvvm.model.responses.StatusResponse
import com.fenvitix.mvvm.model.responses.UserResponse
import com.fenvitix.room.FenvitixDB
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Logger
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

class UserManager(private val db: FenvitixDB,
                  val spManager: SPManager,
                  val restManager: RestManager,
                  val alwaysProdRestManager: RestManager) {
    val TAG = javaClass.simpleName

    fun provideUserLiveData(): LiveData<User> = db.userDAO().provideByServerId()

    /**
     * Blocking read that returns the first stored user, or null when none is stored.
     */
    fun provideUserSync() = db.userDAO().provideByServerIdSync().firstOrNull()

    fun saveUserToDB(user: User): Long {
        val result = db.userDAO().addEntity(user)
        // The token lookup runs after the insert, and its callback sends the token only if the
        // logged-in flag is set.
        initFCM()
        return result
    }

    fun uploadPhoto(file: File): Observable<Photos>? {
        // The upload uses the second client; each uploaded photo is appended to the stored user's
        // list (created when null) and saved, while with no stored user the photo is still
        // emitted.
        return alwaysProdRestManager.uploadPhoto(file).map { uploadedPhoto ->
            val user = provideUserSync()
            user?.let {
                if (user.photos == null) {
                    user.photos = arrayListOf()
                }
                user.photos!!.add(uploadedPhoto)
                val updateResult = db.userDAO().update(user)
                Logger.d(TAG, "user $user updated with photos $updateResult")
            }

            uploadedPhoto
        }
    }

    fun reloadUser() {
        restManager.reloadUser().map {
            val user = provideUserSync()
            // The server user takes the stored row's localId, or 0 when nothing is stored, before
            // the update.
            it.user.localId = user?.localId ?: 0

            val updatingResult = db.userDAO().update(it.user)
            Logger.d(TAG, "user updated: $updatingResult")
            it
        }.subscribeOn(Schedulers.io()).subscribe({
            Logger.d(TAG, "user loaded: $it")
        }, { Log.e(TAG, "reloadUser: error " + Log.getStackTraceString(it)) })
    }

    fun updateProfile(editProfileRequest: EditProfileRequest) {
        restManager.updateProfile(editProfileRequest).map {
            Logger.d(TAG, "user ${it.user}")
            val user = provideUserSync()
            // The same localId copy as in reloadUser, so the edited profile is saved onto the
            // stored row.
            it.user.localId = user?.localId ?: 0
            val updatingResult = db.userDAO().update(it.user)
            Logger.d(TAG, "update result $updatingResult")
            it
        }.subscribeOn(Schedulers.io())
            .subscribe(
                { Logger.d(TAG, "user updated ") },
                { Log.e(TAG, "updateProfile: Error update profile" + Log.getStackTraceString(it)) }
            )
    }

    fun clearUserData() {
        spManager.clearAll()
        db.clearAllTables()
    }

    fun deletePictures(id: String) = restManager.deletePhoto(id)
    fun changePhotoOrder(photos: List<Photos>) = restManager.changePhotoOrder(photos)

    fun delete() = restManager.delete()
        .subscribeOn(Schedulers.io())
        .doOnComplete { clearUserData() }

    fun provideUserSingle(): Single<User?> = db.userDAO().provideUserSingle()
        .map { it.firstOrNull() }
        .subscribeOn(Schedulers.io())

    fun getUserDetailById(id: Long) = restManager.getUserDetail(id).subscribeOn(Schedulers.io())

    fun sendTokenToServer(token: String) {
        // The token is sent together with the three notification categories from
        // obtainPreferences.
        val deviceInfoRequest = DeviceInfoRequest(token, obtainPreferences())

        restManager.sendDeviceInfo(deviceInfoRequest)
            .subscribeOn(Schedulers.io())
            .subscribe({
                Logger.d(TAG, "send token result: $it")
            }, {
                Log.e(TAG, "sendTokenToServer: error send token " + Log.getStackTraceString(it))
            })
    }

    private fun obtainPreferences() = arrayOf("messages", "likes", "visits")


    /**
     * Deferred, so preferences and the database are read only when subscribed; saved "Filters"
     * JSON is parsed with Gson.
     */
    fun getFilters(): Observable<UsersFilter> = Observable.fromCallable {
            val filtersStr = spManager.getString("Filters")
            val user = provideUserSync()
            Logger.d(TAG, "filters str $filtersStr")
            if (filtersStr == null) {
                val sex = user?.sex
                // Without saved filters, a default of 18, 24 and 3 is built, with flags from the
                // user's sex; a FEMALE user gives true, false.
                UsersFilter(18, 24, 3, sex == Constants.SEX.FEMALE, sex == Constants.SEX.MALE)
            } else {
                Gson().fromJson<UsersFilter>(spManager.getString("Filters"), UsersFilter::class.java)
            }
        }

    fun initFCM() {
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // On failure the exception is only logged and no token is sent.
                    Log.w(TAG, "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }

                val token = task.result?.token
                // The token is sent only when this flag is true and the token is non-null.
                if (spManager.getBoolean("IS_LOGGED")) {
                    Logger.d(TAG, "token: $token")

                    token?.let {
                        sendTokenToServer(it)
                    }
                }

            })

    }
}
