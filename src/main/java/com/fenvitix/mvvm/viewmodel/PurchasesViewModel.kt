/*
 * Starts an in-app purchase for a VIP tier through IAPBillingManager and reports completed
 * purchases as true on a LiveData the UI observes. It also reads cached SKU details to supply the
 * list of subscriptions and each tier's title and price. This class posts only true, so a failed
 * or cancelled purchase produces no update here.
 */
package com.fenvitix.mvvm.viewmodel

import android.app.Activity
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.fenvitix.FenvitixApp
import com.fenvitix.managers.IAPBillingManager
import com.fenvitix.managers.UserManager
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Logger

import java.util.HashMap

import javax.inject.Inject

class PurchasesViewModel(val app: Application) : AndroidViewModel(app) {

    @Inject
    lateinit var iapBillingManager: IAPBillingManager

    @Inject
    lateinit var userManager: UserManager

    private val TAG = javaClass.simpleName

    init {
        (app as FenvitixApp).fenvitixComponent.inject(this)
    }

    private val purchaseStatus = MutableLiveData<Boolean>()

    fun subscribeOnPurchaseStatus(): LiveData<Boolean> {
        return purchaseStatus
    }

    fun launchPurchaseFlow(type: Constants.VIP_TYPES, activity: Activity) {
        Logger.d(TAG, "purchasing $type type")
        // The listener fires only on a completed purchase; the immediate result is only logged,
        // and a null result logs null.
        val result = iapBillingManager.buyThis(type, activity, object : IAPBillingManager.Companion.PurchaseStatusListener {
            override fun onPurchased(purchase: Purchase) {
                Logger.d(TAG, "user purchased: $purchase")
                // postValue can be called from any thread, so the billing callback need not be on
                // the main thread.
                purchaseStatus.postValue(true)
            }
        })
        Logger.d(TAG, "result: ${result?.responseCode}")
    }

    fun provideListOfSubscriptions(): HashMap<String, SkuDetails>? {
        return iapBillingManager.provideSkuCache()
    }

    fun getSkuByType(type: Constants.VIP_TYPES): String {
        // Missing SKU details give an empty string instead of null; getPriceByType does the same.
        return iapBillingManager.getSkuDetailsByType(type)?.title ?: ""
    }

    fun getPriceByType(type: Constants.VIP_TYPES): String {
        return iapBillingManager.getSkuDetailsByType(type)?.price ?: ""
    }
}
