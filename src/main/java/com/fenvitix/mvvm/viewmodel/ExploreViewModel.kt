/*
 * Loads explore users for the current filters and publishes them, with a loading flag, through
 * LiveData read via the two getters. loadUsers starts the fetch. Results arrive off the main
 * thread, hence postValue.
 */
package com.fenvitix.mvvm.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fenvitix.FenvitixApp
import com.fenvitix.managers.AdsManager
import com.fenvitix.managers.GameManager
import com.fenvitix.managers.IAPBillingManager
import com.fenvitix.managers.SPManager
import com.fenvitix.managers.UserManager
import com.fenvitix.mvvm.model.User
import com.fenvitix.mvvm.model.responses.UserListResponse

import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ExploreViewModel(val app: Application) : AndroidViewModel(app) {

    private val TAG = javaClass.simpleName

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var gameManager: GameManager

    @Inject
    lateinit var spManager: SPManager

    @Inject
    lateinit var adsManager: AdsManager

    @Inject
    lateinit var iapBillingManager: IAPBillingManager

    private val exploreUsersLD = MutableLiveData<List<User>>()
    private val loadingLD = MutableLiveData<Boolean>(false)

    init {
        (app as FenvitixApp).fenvitixComponent.inject(this)
    }


    fun loadUsers() {
        loadingLD.postValue(true)
        userManager.getFilters().subscribeOn(Schedulers.io())
            .switchMap<UserListResponse?> {
                gameManager.getExploreUsers(it.asMap(), 100)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                exploreUsersLD.postValue(it.users)
                // Loading is cleared after the first result. Later filter emissions replace the
                // list without setting it true again.
                loadingLD.postValue(false)
            }, {
                // On failure the previously posted list stays unchanged.
                loadingLD.postValue(false)
                Log.e(TAG, "loadUsers: error explore ${Log.getStackTraceString(it)}")
            })
    }


    fun subscribeOnExploreUsers(): LiveData<List<User>> {
        return exploreUsersLD
    }


    fun isLoading(): LiveData<Boolean> {
        return loadingLD
    }

}
