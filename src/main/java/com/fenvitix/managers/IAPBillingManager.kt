/*
 * Wraps the Play Billing client to load subscription SKU details, start purchases and publish a
 * premium flag through LiveData. Construction opens a billing connection; on an OK setup it
 * queries the three subscription SKUs, caches them by SKU id, then checks the user's current
 * subscriptions. Purchases from the billing flow callback and from queries both go through
 * handlePurchase, which acknowledges new purchases and fires the one-shot listener registered by
 * buyThis. Every state change ends in postProToUI, which writes proUserLiveData on the main
 * thread. Until the cache has loaded, buyThis returns null and provideSkuCache throws.
 */
package com.fenvitix.managers

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.fenvitix.utils.Constants
import com.fenvitix.utils.Logger
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class IAPBillingManager(
    val context: Context,
    val userDataManager: UserManager
) : PurchasesUpdatedListener {


    /**
     * Starts as false, so observers see false until a query or purchase reports otherwise; written
     * only by postProToUI and testPro.
     */
    private var proUserLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    private var billingClient: BillingClient =
        BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build()

    /**
     * Stays null until the first SKU query succeeds; afterwards it is keyed by SKU id, so a later
     * load overwrites entries rather than adding duplicates.
     */
    private var skuCache: HashMap<String, SkuDetails>? = null

    /**
     * Set by buyThis and cleared after the first PURCHASED purchase is handled, so each registered
     * listener is called at most once.
     */
    private var purchaseListener: PurchaseStatusListener? = null

    /**
     * Runs after the property initializers above, so billingClient already exists when initIAP
     * starts the connection.
     */
    init {
        initIAP()
    }

    fun initIAP() {
        populateCache()
    }

    private fun populateCache() {
        getConsoleProducts(object : LoadSkuDetailsListener {
            override fun onItemsLoaded(items: List<SkuDetails>) {
                if (skuCache == null) {
                    skuCache = hashMapOf()
                }
                for (sd in items) {
                    Logger.d(
                        TAG,
                        "subs details: $sd"
                    )
                    skuCache?.put(sd.sku, sd)
                }
                // Runs only after a load, so on the first load the client has finished an OK setup
                // and getActiveProducts passes its isReady check.
                getActiveProducts()
            }
        })
    }

    /**
     * Throws NullPointerException if called before populateCache has stored any SKU details.
     */
    fun provideSkuCache(): HashMap<String, SkuDetails> {
        return skuCache!!
    }

    fun getConsoleProducts(listener: LoadSkuDetailsListener?) {
        // A non-empty cache answers at once without reconnecting; a null listener always forces a
        // new connection and query.
        if (skuCache != null && skuCache!!.isNotEmpty() && listener != null) {
            listener.onItemsLoaded(skuCache!!.values.toList())
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {

                Logger.d(
                    TAG,
                    "onBillingSetupFinished: mes ${billingResult.debugMessage}"
                )
                Logger.d(
                    TAG,
                    "onBillingSetupFinished: code ${billingResult.responseCode}"
                )

                // Only an OK setup queries products; any other code, like a disconnect, is only
                // logged and nothing retries here.
                when {
                    billingResult.responseCode == BillingClient.BillingResponseCode.OK -> {
                        queryForProducts(listener)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                Logger.d(
                    TAG,
                    "onBillingServiceDisconnected: "
                )
            }
        })
    }

    /**
     * For each purchase, handlePurchase posts its state first and checkForPro posts after it, so
     * checkForPro's result is the last value posted. Non-OK codes, such as a cancelled flow,
     * change nothing.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    for (p in purchases) {
                        handlePurchase(p)
                        checkForPro(p).apply {
                            postProToUI(this)
                        }
                    }
                }
            }
        }
    }

    private fun handlePurchase(purchase: Purchase?) {
        Logger.d(
            TAG,
            "handlePurchase: ${purchase?.purchaseState}"
        )
        // PENDING and every other non-PURCHASED state fall through to disabling the premium flag.
        if (purchase?.purchaseState == Purchase.PurchaseState.PURCHASED) {
            enableProForUser()
            if (purchaseListener != null) {
                purchaseListener?.onPurchased(purchase)
                purchaseListener = null
            }
            // Play Billing expects purchases to be acknowledged; Google Play refunds
            // unacknowledged ones after a few days. The callback only logs the result.
            if (!purchase.isAcknowledged) {
                purchase.signature
                val acknowledgePurchaseParams = AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams
                ) {
                    Logger.d(
                        TAG,
                        "handlePurchase: acknoledge result $it"
                    )
                }
            }
        } else {
            disableProForUser()
        }

    }

    private fun disableProForUser() {
        Logger.d(
            TAG,
            "we have user without PRO"
        )
        postProToUI(false)
    }

    private fun enableProForUser() {
        Logger.d(
            TAG,
            "we have user with PRO"
        )
        postProToUI(true)
    }

    private fun notifyUIAboutProByAccount() {
        userDataManager.provideUserSingle().subscribe({
            // A null user or a null is_vip flag both become false.
            postProToUI((it?.is_vip) ?: false)
        }, {
            Log.e(
                TAG,
                "notifyUIAboutProByAccount: error while notify about pro ${Log.getStackTraceString(it)}"
            )
        })
    }

    /**
     * Each call starts a fresh purchase query and returns the same LiveData. If the client is not
     * ready, it only logs, so the returned value is the last one posted.
     */
    fun isProUser(): LiveData<Boolean> {
        getActiveProducts()
        return proUserLiveData
    }


    private fun checkForPro(purchase: Purchase?): Boolean {
        if (purchase == null) {
            return false
        }
        // Any SKU id containing "pro" counts as premium without any time check.
        if (purchase.sku.contains("pro")) {
            return true
        }

        // Example: a vip_1month purchase at time T expires at T + 37 days (T + 3,196,800,000 ms),
        // and the purchase counts until then. For an unknown SKU the expiry is T itself, which is
        // already past, so it yields false.
        return getExpiryDateBySku(purchase.sku, purchase.purchaseTime).toLong() > System.currentTimeMillis()
    }

    /**
     * Each known period gets 7 extra days on top. The sum is returned as a string, which
     * checkForPro converts back with toLong.
     */
    private fun getExpiryDateBySku(sku: String, buyTime: Long): String {
        when (sku) {
            SKU_1MONTH -> {
                return (buyTime + TimeUnit.DAYS.toMillis(30 + 7)).toString()
            }
            SKU_3MONTH -> {
                return (buyTime + TimeUnit.DAYS.toMillis(90 + 7)).toString()
            }
            SKU_6MONTH -> {
                return (buyTime + TimeUnit.DAYS.toMillis(180 + 7)).toString()
            }
        }
        return buyTime.toString()
    }

    /**
     * Only the first subscription purchase decides the state; the INAPP result is only logged. An
     * empty or null subscription list switches the premium flag off.
     */
    fun getActiveProducts() {
        if (billingClient.isReady) {
            val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)

            val inappResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)

            Logger.d(
                TAG,
                "getActiveProducts: purchases ${result.purchasesList}"
            )

            Logger.d(
                TAG,
                "getActiveProducts: inapp ${inappResult.purchasesList}"
            )

            if (result.purchasesList == null || result.purchasesList?.isEmpty() == true) {
                disableProForUser()
            } else {
                handlePurchase(result.purchasesList?.first())
            }
        } else {
            Log.e(TAG, "getActiveProducts: client not ready")
        }
    }

    /**
     * Each emitted user maps to its is_vip value; the upstream is a Single, so at most one value
     * is emitted.
     */
    fun checkAccForPro(): Observable<Boolean> {
        return userDataManager.provideUserSingle().toObservable().switchMap {
            Observable.just(it.is_vip)
        }
    }

    /**
     * wasPro is only logged. Both writes are delivered on the main thread, so billing callbacks on
     * other threads can call this.
     */
    private fun postProToUI(proState: Boolean) {
        val wasPro = proUserLiveData.value ?: false
        Logger.d(
            TAG,
            "was pro? $wasPro"
        )

        Logger.d(
            TAG,
            "new value $proState"
        )
        Handler(Looper.getMainLooper()).post {
            proUserLiveData.value = proState
        }
        proUserLiveData.postValue(proState)
    }

    /**
     * Consumes the purchase by its token. False is posted once the consume callback runs, whatever
     * billingResult reports.
     */
    private fun removePro(purchaseInlined: Purchase?) {
        purchaseInlined?.also {
            if (it.purchaseToken != null) {

                val params = ConsumeParams
                    .newBuilder()
                    .setPurchaseToken(it.purchaseToken)
                    .build()
                billingClient.consumeAsync(params) { billingResult, purchaseToken ->
                    Logger.d(
                        TAG,
                        "consumed $purchaseToken"
                    )
                    Logger.d(
                        TAG,
                        "getActiveProducts: result $billingResult"
                    )

                    postProToUI(false)
                }

            }
        }

    }

    /**
     * These three ids are the only SKUs queried, mapped from VIP_TYPES and given expiry periods.
     */
    companion object {
        val TAG: String = IAPBillingManager::class.java.simpleName
        const val SKU_3MONTH: String = "vip_3months"
        const val SKU_6MONTH: String = "vip_6months"
        const val SKU_1MONTH: String = "vip_1month"

        interface LoadSkuDetailsListener {
            fun onItemsLoaded(items: List<SkuDetails>)
        }

        interface PurchaseStatusListener {
            fun onPurchased(purchase: Purchase)
        }
    }


    /**
     * Queries the three ids as subscriptions. The result code is ignored, and a null list means
     * the listener is never called.
     */
    private fun queryForProducts(listener: LoadSkuDetailsListener?) {

        val skuList: MutableList<String> = ArrayList()
        skuList.add(SKU_6MONTH)
        skuList.add(SKU_3MONTH)
        skuList.add(SKU_1MONTH)

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        billingClient.querySkuDetailsAsync(
            params.build()
        ) { _, skuDetailsList ->
            if (skuDetailsList != null) {
                listener?.onItemsLoaded(ArrayList(skuDetailsList))
            }
        }
    }

    /**
     * Returns null without launching anything when the cache lacks the SKU, for example before the
     * first load. The outcome arrives later through onPurchasesUpdated, not in the returned
     * BillingResult.
     */
    fun buyThis(
        type: Constants.VIP_TYPES,
        activity: Activity,
        purchaseStatusListener: PurchaseStatusListener
    ): BillingResult? {
        val skuDetails = getSkuDetailsByType(type)
        Logger.d(
            TAG,
            "buying: $skuDetails"
        )
        skuDetails?.also {
            val billingFlowParams: BillingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(it).build()

            // The listener is registered before launching, so a fast purchase callback can already
            // reach it.
            purchaseListener = purchaseStatusListener

            return billingClient.launchBillingFlow(activity, billingFlowParams)
        }
        return null

    }

    /**
     * Maps each VIP_TYPES value to its SKU id; it returns null while skuCache is null or lacks
     * that id.
     */
    fun getSkuDetailsByType(type: Constants.VIP_TYPES): SkuDetails? {

        when (type) {
            Constants.VIP_TYPES.MONTH_1 -> {
                return skuCache?.get(SKU_1MONTH)
            }
            Constants.VIP_TYPES.MONTH_3 -> {
                return skuCache?.get(SKU_3MONTH)
            }
            Constants.VIP_TYPES.MONTH_6 -> {
                return skuCache?.get(SKU_6MONTH)
            }
        }
        return null
    }

    /**
     * Consuming a one-time product lets it be bought again; only the first in-app purchase
     * returned is consumed.
     */
    fun removeForeverPro() {
        val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)

        if (result.purchasesList != null && !result.purchasesList?.isEmpty()!!) {
            removePro(result.purchasesList?.first())
        }
    }

    /**
     * Sets the premium flag directly, bypassing billing.
     */
    fun testPro() {
        proUserLiveData.postValue(true)
    }
}
