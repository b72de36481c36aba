/*
 * Shows full-screen and native ads only for accounts that are not pro, and pads list data with
 * null slots where in-list ads go. Construction creates two interstitials and starts loading both.
 * Each one reloads after it is closed, so a later show call can find it ready. Every show path
 * first subscribes to iapBillingManager.checkAccForPro(), then acts on the main thread only when
 * the result is false. The native ad path inflates a layout, fills it through
 * populateUnifiedNativeAdView and swaps it into the caller's container. Errors from the pro check
 * are only logged.
 */
package com.fenvitix.managers

import android.app.Application
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.fenvitix.R
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AdsManager(val application: Application, val iapBillingManager: IAPBillingManager) {

    var TAG: String = this.javaClass.name
    var interstitialScreens: InterstitialAd = InterstitialAd(application)
    var interstitialGame: InterstitialAd = InterstitialAd(application)

    /**
     * Each interstitial gets its unit id before its first load. Its onAdClosed listener requests a
     * fresh ad, keeping one loading or loaded after every display.
     */
    init {
        interstitialGame.adUnitId = Constants.AD_FULLSCREEN_GAMES
        interstitialGame.loadAd(provideAdRequest())
        interstitialGame.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                Logger.d(TAG, "game ad loaded")
            }

            override fun onAdClosed() {
                super.onAdClosed()
                interstitialGame.loadAd(provideAdRequest())
            }
        }

        interstitialScreens.adUnitId = Constants.AD_FULLSCREEN_SCREENS
        interstitialScreens.loadAd(provideAdRequest())
        interstitialScreens.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                Logger.d(TAG, "screens ad loaded")
            }

            override fun onAdClosed() {
                super.onAdClosed()
                interstitialScreens.loadAd(provideAdRequest())
            }
        }
    }

    /**
     * Shows the game interstitial only if it has finished loading and the pro check emits false.
     * The result is observed on the main thread because show() displays UI.
     */
    fun showFullScreenAdOnGame() {
        iapBillingManager.checkAccForPro()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Boolean> {
                if (interstitialGame.isLoaded && !it) {
                    interstitialGame.show()
                }
            }, Consumer<Throwable> { Log.e(TAG, "showFullScreenAdOnGame: error ${Log.getStackTraceString(it)}") })
    }

    /**
     * Same gate as the game interstitial, but for the screens interstitial; it logs the load state
     * and the pro flag before deciding.
     */
    fun showFullscreenAdOnScreenChange() {
        iapBillingManager.checkAccForPro()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Boolean> {
                Logger.d(TAG, "screens ${interstitialScreens.isLoaded}")
                Logger.d(TAG, "viP? ${it}")
                if (interstitialScreens.isLoaded && !it) {
                    interstitialScreens.show()
                }
            }, Consumer<Throwable> { Log.e(TAG, "showFullScreenAdOnGame: error ${Log.getStackTraceString(it)}") })
    }

    /**
     * Search-video ads share the screens interstitial, its pro gate and its reload cycle.
     */
    fun showFullscreenAdOnSearchVideo() {
        showFullscreenAdOnScreenChange()
    }

    /**
     * Plain request with no targeting, used for the first load and every reload of both
     * interstitials.
     */
    fun provideAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    // Ad slots sit at position 3 and every 9th position after it.
    fun isAdLine(position: Int): Boolean =
            position == 3 || (position > 8 && (position - 3) % 9 == 0)

    /**
     * Copies data, then walks the original indices in ascending order, inserting null wherever
     * isAdLine(i) is true. Because each insert lands at or after earlier ones, each null stays at
     * index i. For 13 items, nulls go in at 3 and 12, giving 15 entries. Slots past the original
     * size are not added.
     */
    fun <T> provideDataListForAds(data: List<T>): ArrayList<T?> {
        val result = ArrayList<T?>(data)
        Log.d(TAG, "provideDataListForAds: without ads = ${result.size}")
        for (i in data.indices) {
            if (isAdLine(i)) {
                result.add(i, null)
            }
        }
        // Lists of at most three items never reach index 3 in the loop, so one null is appended
        // instead. For example, two items become [a, b, null] and an empty list becomes [null].
        if (data.size <= 3) {
            result.add(data.size, null)
        }
        Log.d(TAG, "provideDataListForAds: after ads = ${result.size}")
        return result
    }

    /**
     * Runs the pro check on the io scheduler and handles its result on the main thread. Only a
     * non-pro result builds and fires a native ad load for adUnit. The view work happens later, in
     * the loaded callback.
     */
    fun provideNativeAd(context: Context?, adContainer: ViewGroup, adUnit: String?) {
        iapBillingManager.checkAccForPro()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Boolean> { vip ->
                if (!vip) {
                    val builder = provideAdLoader(context, adUnit)
                    builder.forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->

                        val inflater = LayoutInflater.from(context)
                        // Inflated with no parent, so the view is attached only when it is added
                        // to adContainer below.
                        val groupAd = inflater.inflate(R.layout.ad_unified, null) as UnifiedNativeAdView

                        populateUnifiedNativeAdView(unifiedNativeAd, groupAd)

                        // Clearing first means the container holds only the most recently loaded
                        // ad view, even after repeated calls.
                        adContainer.removeAllViews()
                        adContainer.addView(groupAd)

                    })

                    // Default native options; the failure listener below only defers to the base
                    // class.
                    val builderOptions: NativeAdOptions.Builder = NativeAdOptions.Builder()
                    builder.withNativeAdOptions(builderOptions.build())
                    builder.withAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                        }
                    }).build().loadAd(AdRequest.Builder().build())
                }
            }, Consumer<Throwable> { Log.e(TAG, "provideNativeAd: error while load ad ${Log.getStackTraceString(it)}") })
    }

    /**
     * Returns a fresh builder on each call; provideNativeAd adds the listeners and options before
     * building it.
     */
    fun provideAdLoader(context: Context?, adUnit: String?): AdLoader.Builder {
        return AdLoader.Builder(context, adUnit)
    }

    /**
     * Binds each asset view by id, then for each optional asset either fills and shows the view or
     * hides it when the asset is null. Hidden views use INVISIBLE, which keeps their layout space.
     */
    private fun populateUnifiedNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // Set the ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        // The headline is guaranteed to be in every UnifiedNativeAd.
        (adView.headlineView as TextView).text = nativeAd.headline

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }

        // Unlike the other assets, a missing icon uses GONE, so its space collapses and the layout
        // reflows.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        // The rating is converted to Float because RatingBar.rating takes a Float.
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }

}
