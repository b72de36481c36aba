/*
 * Exercises the VIP purchase screen and the billing manager: plan selection with its title and
 * price, that starting the billing flow alone grants nothing, that a reported purchase is
 * acknowledged and makes the user VIP with a congratulation dialog, how long each product keeps
 * VIP, and which product each plan buys.
 */
package com.fenvitix.mvvm.view.activities

import android.view.View
import android.widget.TextView
import com.fenvitix.AppTest
import com.fenvitix.R
import com.fenvitix.utils.Constants
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BuyVipActivityTest : AppTest() {

    /**
     * Billing progress is read from log lines tagged BillingClient, matched by substring.
     */
    private fun billingLog(text: String) = ShadowLog.getLogsForTag("BillingClient").any { it.msg.contains(text) }

    @Test
    fun plansSelectOneAtATimeUnpaidStaysFreeAPurchaseMakesVipAndCongratulates() {
        signIn("ben@seed.local")
        val vip = Robolectric.buildActivity(BuyVipActivity::class.java).setup().get()
        val plans = listOf(R.id.month1Button, R.id.month3Button, R.id.month6Button).map { vip.findViewById<View>(it) }
        val shown = { vip.findViewById<TextView>(R.id.subsTitle).text.toString() to vip.findViewById<TextView>(R.id.subPrice).text.toString() }
        // The six-month plan, third in the list, is the one selected when the screen opens.
        assertEquals(listOf(false, false, true), plans.map { it.isSelected })
        assertEquals("VIP for 6 months" to "$29.99", shown())
        plans[1].performClick()
        assertEquals(listOf(false, true, false), plans.map { it.isSelected })
        assertEquals("VIP for 3 months" to "$17.99", shown())

        vip.findViewById<View>(R.id.choosePlanButton).performClick()
        settle()
        assertTrue(billingLog("purchase flow for vip_3months"))
        // No dialog appears and the user stays free until billing reports a purchase.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(false, app.iapBillingManager.isProUser().value)

        // The reported purchase carries token t1, which is the token the acknowledgement log line
        // is expected to name.
        purchase("vip_3months")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(billingLog("acknowledged t1"))
        assertEquals(true, app.iapBillingManager.isProUser().value)
        val congrats = ShadowDialog.getLatestDialog()
        // Continue closes the dialog and also finishes the purchase screen.
        congrats.findViewById<View>(R.id.continueButton).performClick()
        assertFalse(congrats.isShowing)
        assertTrue(vip.isFinishing)
    }

    @Test
    fun vipLastsByProductFromPurchaseTimeAndForeverForAProProduct() {
        settle()
        // Reports a purchase of sku dated daysAgo days back, then reads the VIP flag once the
        // billing manager has had time to react.
        fun vipAfter(sku: String, daysAgo: Long): Boolean? {
            purchase(sku, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo))
            settle(100)
            return app.iapBillingManager.isProUser().value
        }
        // Each pair brackets a product's term: one month still counts at 36 days but not at 38,
        // three months at 96 but not 98, six months at 186 but not 188, and the pro product still
        // counts after 3650 days.
        assertEquals(listOf(true, false, true, false, true, false, true), listOf(
            vipAfter("vip_1month", 36), vipAfter("vip_1month", 38), vipAfter("vip_3months", 96), vipAfter("vip_3months", 98),
            vipAfter("vip_6months", 186), vipAfter("vip_6months", 188), vipAfter("pro_forever", 3650)))
    }

    @Test
    fun eachPlanBuysItsProduct() {
        settle()
        // Plans are matched to products in the declaration order of VIP_TYPES.
        assertEquals(listOf("vip_1month", "vip_3months", "vip_6months"),
            Constants.VIP_TYPES.values().map { app.iapBillingManager.getSkuDetailsByType(it)?.sku })
    }
}
