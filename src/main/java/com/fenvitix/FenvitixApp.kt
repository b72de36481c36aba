/*
 * Sets up the app process: builds the Dagger graph, injects this class's managers, then starts
 * connectivity listening, messaging setup and the ads SDK. It also gives CameraX its Camera2
 * configuration. Order matters in onCreate: the @Inject fields are lateinit and set only by
 * initDI.
 */
package com.fenvitix

import android.app.Application
import android.content.res.Resources

import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig

import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.MobileAds
import com.fenvitix.di.components.DaggerFenvitixComponent
import com.fenvitix.di.components.FenvitixComponent
import com.fenvitix.di.modules.AndroidModule
import com.fenvitix.managers.IAPBillingManager
import com.fenvitix.managers.NetworkManager
import com.fenvitix.managers.SPManager
import com.fenvitix.managers.UserManager
import com.fenvitix.utils.Logger

import javax.inject.Inject

class FenvitixApp : Application(), CameraXConfig.Provider {
    private val TAG = javaClass.simpleName

    @Inject lateinit var spManager: SPManager
    @Inject lateinit var networkManager: NetworkManager
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var iapBillingManager: IAPBillingManager

    lateinit var fenvitixComponent: FenvitixComponent

    override fun onCreate() {
        super.onCreate()

        Logger.d(TAG, "onCreate: app created")

        showDebugData()
        AppEventsLogger.activateApp(this)
        // Must run before the next two calls, because networkManager and userManager stay unset
        // until fenvitixComponent.inject(this) runs. Touching them earlier throws
        // UninitializedPropertyAccessException.
        initDI()

        networkManager.registerConnectivityListener()
        userManager.initFCM()

        MobileAds.initialize(this)
    }
    private fun showDebugData() {
        Logger.d(TAG, "density: " + getCurrentDensityString(applicationContext.resources))
    }

    private fun initDI() {
        fenvitixComponent = DaggerFenvitixComponent.builder()
            .androidModule(AndroidModule(this))
            .build()
        fenvitixComponent.inject(this)
    }

    /**
     * Checks the buckets from highest to lowest, so the first match wins. For example, density
     * 2.625 fails >= 4.0 and >= 3.0, then gives "xhdpi". Density 0.75 matches none and returns the
     * raw densityDpi, "120".
     */
    private fun getCurrentDensityString(resources: Resources): String {
        val density = resources.displayMetrics.density.toDouble()
        return when {
            density >= 4.0 -> "xxxhdpi"
            density >= 3.0 && density < 4.0 -> "xxhdpi"
            density >= 2.0 -> "xhdpi"
            density >= 1.5 && density < 2.0 -> "hdpi"
            density >= 1.0 && density < 1.5 -> "mdpi"
            else -> "" + resources.displayMetrics.densityDpi
        }
    }

    /**
     * CameraX calls this because the Application implements CameraXConfig.Provider, so camera
     * setup uses the Camera2 backend.
     */
    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }
}
