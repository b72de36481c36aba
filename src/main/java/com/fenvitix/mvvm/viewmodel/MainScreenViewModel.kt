/*
 * Holds the main screen's photo selection as LiveData, reads the stored access token and starts
 * in-app billing setup through managers injected in init.
 */
package com.fenvitix.mvvm.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fenvitix.FenvitixApp
import com.fenvitix.managers.IAPBillingManager
import com.fenvitix.managers.SPManager
import com.fenvitix.mvvm.model.Photos

import javax.inject.Inject

/**
 * ViewModel for the main screen.
 */
class MainScreenViewModel(app: Application) : AndroidViewModel(app) {

    private val selectedPhotos = MutableLiveData<List<Photos>>()

    @Inject
    lateinit var spManager: SPManager
    @Inject
    lateinit var iapBillingManager: IAPBillingManager

    init {
        (app as FenvitixApp).fenvitixComponent.inject(this)
    }

    fun getAccessToken(): String {
        // Reads the key written by LoginViewModel.saveLoginInfo after a login or sign-up.
        return spManager.getString("ACCESSTOKEN")
    }

    fun subscribeOnSelectedPictures(): LiveData<List<Photos>> = selectedPhotos

    fun setSelectedPhotos(photos: List<Photos>) {
        // postValue lets callers set the selection from any thread; observers receive the latest
        // list on the main thread.
        selectedPhotos.postValue(photos)
    }

    fun initIAP() = iapBillingManager.initIAP()
}
