/*
 * Gives screens a connectivity check and location upload by delegating to injected managers, which
 * the app component fills in when the instance is created.
 */
package com.fenvitix.mvvm.viewmodel

import android.app.Application
import android.location.Location

import androidx.lifecycle.AndroidViewModel

import com.fenvitix.FenvitixApp
import com.fenvitix.managers.NetworkManager
import com.fenvitix.managers.SPManager
import com.fenvitix.managers.retrofit.RestManager

import io.reactivex.Observable

import javax.inject.Inject

class AppSettingsViewModel(val app: Application) : AndroidViewModel(app) {

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var spManager: SPManager

    @Inject
    lateinit var restManager: RestManager

    init {
        (app as FenvitixApp).fenvitixComponent.inject(this)
    }


    fun isConnected(): Observable<Boolean> {
        // Passes the application as the context the network manager needs.
        return networkManager.isConnected(app)
    }

    fun saveLastLocation(location: Location?) {
        // A null location is forwarded unchanged.
        restManager.sendLocation(location)
    }

}
