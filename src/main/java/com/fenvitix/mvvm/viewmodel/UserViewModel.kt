/*
 * Connects profile screens to UserManager and the billing manager. Profile reads and edits pass
 * straight through. Photo upload, delete and reorder wrap the manager's Observables in
 * fromCallable on the io scheduler and wait on each with blockingFirst. Results come back through
 * a callback or the log, and delete and reorder end by asking UserManager to reload the user so
 * the LiveData from provideUser updates.
 */
package com.fenvitix.mvvm.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.fenvitix.FenvitixApp
import com.fenvitix.managers.IAPBillingManager
import com.fenvitix.managers.SPManager
import com.fenvitix.managers.UserManager
import com.fenvitix.managers.retrofit.RestManager
import com.fenvitix.mvvm.model.Photos
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.model.request.EditProfileRequest
import com.fenvitix.mvvm.view.activities.BuyVipActivity
import com.fenvitix.utils.Logger
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Collections
import javax.inject.Inject

class UserViewModel(val app: Application) : AndroidViewModel(app) {
    private val TAG = javaClass.simpleName

    @Inject
    lateinit var restManager: RestManager
    @Inject
    lateinit var userManager: UserManager
    @Inject
    lateinit var spManager: SPManager
    @Inject
    lateinit var iapBillingManager: IAPBillingManager

    init {
        (app as FenvitixApp)
            .fenvitixComponent
            .inject(this)
    }

    fun updateProfile(
        firstName: String?,
        birthdate: String?, city: String?, info: String?,
        keywords: List<String?>?
    ) {
        val request: EditProfileRequest = EditProfileRequest(
            firstName, birthdate, city,
            info, keywords
        )
        userManager.updateProfile(request)
    }

    fun provideUser(): LiveData<User> {
        return userManager.provideUserLiveData()
    }


    fun uploadPictures(
        picturesToUpload: Array<String>,
        pictureUploadedCallback: PictureUploadedCallback
    ) {
        // Uploads run one after another on an io thread, since blockingFirst waits for each before
        // the next starts; an error in any upload stops the loop and skips the remaining pictures.
        Observable.fromCallable {
            for (pic: String in picturesToUpload) {
                // apply is called on the nullable result, so if uploadPhoto returns null the
                // callback still fires for this picture with null as the result.
                userManager.uploadPhoto(File(pic))
                    ?.blockingFirst().apply {
                        Logger.d(TAG, "uploaded: $this")
                        pictureUploadedCallback.onPickUploaded(pic, this)
                    }
            }
        }.subscribeOn(Schedulers.io())
            .subscribe({
                Logger.d(TAG, "uploaded all")
            }, { e: Throwable? ->
                Log.e(
                    TAG,
                    "uploadPictures: error while upload" +
                            Log.getStackTraceString(e)
                )
            })
    }

    fun deletePictures(ids: Array<String>) {
        // The user is reloaded once, only after every id was deleted without error. The trailing 0
        // gives fromCallable a non-null value, because RxJava 2 treats a null result as an error.
        Observable.fromCallable {
            for (id: String in ids) {
                userManager.deletePictures(id)
                    .blockingFirst().apply {
                        Logger.d(TAG, "pic deleted: $this")
                    }
            }
            reloadUser()
            0
        }
            .subscribeOn(Schedulers.io())
            .subscribe({
                Logger.d(TAG, "list deleted")
            }, { e: Throwable? ->
                Log.e(
                    TAG,
                    "deletePictures: eror " +
                            Log.getStackTraceString(e)
                )
            })
    }

    fun swapPhotos(photos: List<Photos>) {
        Observable.fromCallable {
            userManager.provideUserSync()
        }
            .switchMap { user: User? ->
                Logger.d(TAG, "swapping for " + user)
                // The ArrayList copy lets Collections.swap reorder positions without touching the
                // user's own list, but the Photos objects are shared, so the order writes below
                // also change the stored user's photos.
                val currentPhotos: MutableList<Photos> = ArrayList(
                    user!!.photos ?: ArrayList()
                )

                Logger.d(TAG, "original list: $currentPhotos")

                if (currentPhotos.isEmpty() || currentPhotos.size < 2) throw IllegalStateException(
                    "empty photos"
                )

                val first: Photos = photos[0]
                val second: Photos = photos[1]

                // Orders come from the passed-in photos, while positions come from indexOf, which
                // uses Photos equality; a photo not in the stored list gives -1, the lookup throws
                // and the error handler logs it.
                val firstOrder: Int = first.order
                val secondOrder: Int = second.order
                val firstIndex: Int = currentPhotos.indexOf(first)
                val secondIndex: Int = currentPhotos.indexOf(second)

                val firstStoredPhoto: Photos = currentPhotos[firstIndex]
                firstStoredPhoto.order = secondOrder

                val secondStoredPhoto: Photos = currentPhotos[secondIndex]
                secondStoredPhoto.order = firstOrder

                Logger.d(TAG, "fo $firstOrder so $secondOrder")


                // Example: stored [A(order 1), B(2), C(3)] with photos [A, C] gives A.order 3 and
                // C.order 1, then the list [C, B, A] is sent to changePhotoOrder.
                Collections.swap(currentPhotos, firstIndex, secondIndex)
                Logger.d(TAG, "swapped: $currentPhotos")

                userManager.changePhotoOrder(currentPhotos)
            }
            .doOnComplete { reloadUser() }
            .subscribeOn(Schedulers.io())
            .subscribe({
                Logger.d(TAG, "photos swapped")
            }, { e: Throwable? ->
                Log.e(
                    TAG,
                    "swapPhotos: error " +
                            Log.getStackTraceString(e)
                )
            })
    }

    fun reloadUser() {
        userManager.reloadUser()
    }

    fun getUserDetailById(id: Long?): Observable<User> {
        // A null id is sent to the manager as 0.
        return userManager.getUserDetailById(id ?: 0L)
    }

    fun isProUser(): LiveData<Boolean> {
        return iapBillingManager.isProUser()
    }

    fun tryProAction(action: () -> Unit) {
        // Reads the current LiveData value without observing it, so while the pro status is still
        // unset the value is null and the user is sent to the buy screen.
        if (isProUser().value == true) {
            action.invoke()
        } else {
            BuyVipActivity.showBuyVip(app)
        }
    }

}
