/*
 * Saves user filters and broadcasts them, and exposes the filter stream from the user manager.
 */
package com.fenvitix.mvvm.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.fenvitix.FenvitixApp
import com.fenvitix.eventbus.FiltersSet
import com.fenvitix.managers.SPManager
import com.fenvitix.managers.UserManager
import com.fenvitix.mvvm.model.UsersFilter

import io.reactivex.Observable

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

class FilterViewModel(val app: Application) : AndroidViewModel(app) {

    private val TAG = javaClass.simpleName

    @Inject
    lateinit var spManager: SPManager

    @Inject
    lateinit var userManager: UserManager

    init {
        (app as FenvitixApp).fenvitixComponent.inject(this)
    }

    fun saveFilters(usersFilter: UsersFilter) {
        // Stored as JSON under the Filters key, overwriting any earlier value.
        spManager.putString("Filters", usersFilter.asJson())
        // Posted sticky after saving, so subscribers registering later still receive the last
        // FiltersSet.
        EventBus.getDefault().postSticky(FiltersSet(usersFilter))
    }


    fun getFilters(): Observable<UsersFilter> {
        return userManager.getFilters()
    }

}
