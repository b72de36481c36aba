/*
 * Checks ad behaviour against the test server: a native ad in a list screen that disappears once a
 * VIP purchase is reported, the list positions AdsManager reserves for ads, and the one-minute
 * limit on the interstitial shown when the screen changes.
 */
package com.fenvitix.managers

import android.view.ViewGroup
import android.widget.TextView
import com.fenvitix.AppTest
import com.fenvitix.R
import com.fenvitix.mvvm.viewmodel.AdsViewModel
import com.fenvitix.utils.Constants
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest : AppTest() {

    @Test
    fun aNativeAdShowsForAFreeUserAndGoesWhenTheUserBecomesVip() {
        val main = startMain("ben@seed.local")
        // Opening the likes list brings up a list screen where the native ad is expected; its
        // headline text is how the ad's arrival is detected.
        main.findViewById<NavigationView>(R.id.mainNavigationView).menu.performIdentifierAction(R.id.action_likes_list, 0)
        idleUntil { main.findViewById<TextView>(R.id.ad_headline)?.text == "Placeholder ad" }

        purchase("vip_1month")
        idleUntil { main.findViewById<ViewGroup>(R.id.adContainer).childCount == 0 }
    }

    @Test
    fun adSlotsFallAtThreeAndEveryNinthPositionAfter() {
        val ads = AdsManager(app, app.iapBillingManager)
        // Slots are index 3 and then every ninth index after it, so 3, 12, 21 and 30 within 0..30.
        assertEquals(listOf(3, 12, 21, 30), (0..30).filter { ads.isAdLine(it) })
        val list = ads.provideDataListForAds((1..13).toList())
        // Thirteen items gain two null slots, at 3 and 12, giving 15 entries; two items still get
        // one trailing null at index 2, even though the list is shorter than the first slot.
        assertEquals(15 to listOf(3, 12), list.size to list.indices.filter { list[it] == null })
        assertEquals(listOf(1, 2, null), ads.provideDataListForAds(listOf(1, 2)))
    }

    @Test
    fun theScreenChangeInterstitialShowsAtMostOnceAMinute() {
        signIn("ben@seed.local")
        val ads = AdsViewModel(app)
        val shown = { ShadowLog.getLogsForTag("InterstitialAd").count { it.msg.endsWith(Constants.AD_FULLSCREEN_SCREENS) } }
        ads.showFullscreenAdOnScreenChange().observeForever { }
        idleUntil { shown() == 1 }
        ads.showFullscreenAdOnScreenChange().observeForever { }
        settle()
        assertEquals(1, shown())
        // Moving the last-shown time back by 61 s, past the one-minute limit, lets the third
        // request show a second interstitial.
        app.spManager.putLong("LastFulScreenAd", System.currentTimeMillis() - 61_000)
        ads.showFullscreenAdOnScreenChange().observeForever { }
        idleUntil { shown() == 2 }
    }
}
