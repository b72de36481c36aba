/*
 * Reports connectivity in two ways. A callback registered with the system posts ConnectivityInfo
 * events on the default EventBus, and isConnected checks the active network on demand.
 */
package com.fenvitix.managers

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.fenvitix.eventbus.ConnectivityInfo
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

class NetworkManager(private val app: Application) {

    /**
     * Posts a sticky ConnectivityInfo each time a network comes or goes.
     */
    fun registerConnectivityListener() {
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // Sticky posting keeps the last state on the bus, so a subscriber that
                    // registers later still learns whether a network was last gained or lost.
                    EventBus.getDefault().postSticky(ConnectivityInfo(true))
                }

                override fun onLost(network: Network) {
                    EventBus.getDefault().postSticky(ConnectivityInfo(false))
                }
            })
    }

    /**
     * fromCallable runs the check at each subscription rather than when the Observable is built,
     * and no active network gives false.
     */
    fun isConnected(context: Context): Observable<Boolean> = Observable.fromCallable {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
