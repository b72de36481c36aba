/*
 * Decides whether ads appear based on the user's pro status. Both methods wrap the billing
 * manager's pro-status LiveData in a MediatorLiveData. On each emission they either clear or fill
 * an ad container, or show a fullscreen ad at most once per minute. The returned LiveData never
 * gets a value of its own, and nothing runs until a caller observes it.
 */
package com.fenvitix.mvvm.viewmodel

import android.app.Application
import android.view.ViewGroup

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.fenvitix.FenvitixApp
import com.fenvitix.managers.AdsManager
import com.fenvitix.managers.IAPBillingManager
import com.fenvitix.managers.SPManager
import com.fenvitix.utils.Logger

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class AdsViewModel(val app: Application) : AndroidViewModel(app) {

    private val TAG: String = javaClass.simpleName

    @Inject
    lateinit var spManager: SPManager

    @Inject
    lateinit var adsManager: AdsManager

    @Inject
    lateinit var iapBillingManager: IAPBillingManager

    /**
     * Runs before any injected field is read; a non-FenvitixApp Application fails the cast here.
     */
    init {
        (app as FenvitixApp).fenvitixComponent.inject(this)
    }

    var gameCounter = 1

    fun loadAdTo(adId: String, adContainer: ViewGroup): LiveData<Boolean> {
        val loadAdLD = MediatorLiveData<Boolean>()
        loadAdLD.addSource(iapBillingManager.isProUser(), object : Observer<Boolean> {
            override fun onChanged(isPro: Boolean?) {
                Logger.d(TAG, "user pro? $isPro")
                // Pro users get an emptied container. Otherwise a native ad is requested only
                // while the container has no children, so repeated emissions don't stack ads. A
                // null emission throws here.
                if (isPro!!) {
                    adContainer.removeAllViews()
                    Logger.d(TAG, "removing views")
                } else if (adContainer.childCount == 0) {
                    adsManager.provideNativeAd(app, adContainer, adId)
                }
            }
        })
        return loadAdLD
    }


    fun showFullscreenAdOnScreenChange(): LiveData<Boolean> {
        val isDeviceOnlineLD = MediatorLiveData<Boolean>()
        isDeviceOnlineLD.addSource(iapBillingManager.isProUser(), object : Observer<Boolean> {
            override fun onChanged(isPro: Boolean?) {
                Logger.d(TAG, "user pro? $isPro")
                if (!isPro!!) {
                    // With the last show at 10:00:00 and now 10:00:45, diff is 45000 ms, below
                    // 60000, so nothing is shown. The timestamp is saved before the ad is
                    // requested.
                    val diff =
                        System.currentTimeMillis() - spManager.getLong("LastFulScreenAd")
                    if (diff >= TimeUnit.MINUTES.toMillis(1)) {
                        spManager.putLong("LastFulScreenAd", System.currentTimeMillis())
                        adsManager.showFullscreenAdOnScreenChange()
                    }
                }
            }
        })
        return isDeviceOnlineLD
    }

}
