/*
 * Wraps a Play Billing client for the game activity. It connects on construction, then replays
 * owned in-app purchases through the same handler that receives live purchase results. That
 * handler records gold purchases and, for donation items, queues a runnable that hands the token
 * to the client and shows a thanks snackbar. It then notifies the registered purchase listener.
 * Every client request goes through runWhenConnected, which runs it at once when connected, or
 * else starts a new connection and runs it only if setup returns code 0.
 */
package com.selralix.pirates2.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.f
import com.selralix.pirates2.GameViewActivity
import com.selralix.pirates2.mg.R
import com.selralix.rpg.support.Strings
import com.selralix.support.Logger

class BillingManager(val activity: GameViewActivity) : PurchasesUpdatedListener {

    val billingClient: BillingClient

    /**
     * Set by the setup and disconnect callbacks; runWhenConnected reads it to decide whether a
     * request needs a new connection first.
     */
    private var connected = false
    private var setupResponseCode: Int = 0

    /**
     * Holds only the latest listener given to launchPurchaseFlow and stays null until then, so the
     * replay started from init notifies nobody.
     */
    private var purchaseListener: PurchaseListener? = null

    /**
     * Only gold purchases are added, so hasGoldPurchase is true once this holds any entry.
     */
    private val goldPurchases = ArrayList<Purchase>()

    init {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .build()

        startConnection(Runnable { checkPurchases() })
    }

    /**
     * Code 0 is success; a null list skips the listener call, and skus other than gold and the
     * three donation ids are ignored.
     */
    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        when (responseCode) {
            0 -> {
                if (purchases != null) {
                    for (purchase in purchases) {
                        when (purchase.sku) {
                            "pirates2.gold" -> goldPurchases.add(purchase)
                            "pirates2.donate1", "pirates2.donate2", "pirates2.donate3" -> {
                                val purchaseToken = purchase.purchaseToken
                                val listener = ConsumeListener(purchaseToken)
                                runWhenConnected(ConsumeRunnable(this, purchaseToken, listener))
                                activity.showSnackbar(Strings.resourceText(R.string.store_txt_donation_thanks), 0)
                            }
                        }
                    }
                    purchaseListener?.onPurchaseComplete()
                }
            }
            // Cancellation is only logged, while every other failure code also shows a snackbar.
            BillingClient.BillingResponse.USER_CANCELED ->
                Logger.error("BillingManager", "Could not purchase item, user cancelled purchase.")
            else -> {
                activity.showSnackbar(Strings.resourceText(R.string.store_txt_failed), 0)
                Logger.error("BillingManager", "Could not purchase item, responseCode $responseCode")
            }
        }
    }

    private fun startConnection(onConnected: Runnable?) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                connected = false
            }

            override fun onBillingSetupFinished(responseCode: Int) {
                Logger.debug("BillingManager", "Setup finished. Response code: $responseCode")
                // On a failed setup the flag stays false and onConnected is dropped, so the
                // waiting request never runs.
                if (responseCode == 0) {
                    connected = true
                    onConnected?.run()
                }
                setupResponseCode = responseCode
            }
        })
    }

    private fun runWhenConnected(runnable: Runnable) {
        if (connected) {
            runnable.run()
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startConnection(runnable)
        }
    }

    private class ConsumeListener(private val purchaseToken: String) : f {
        override fun a() {
            Logger.info("BillingManager", "Purchase consumed: " + purchaseToken)
        }
    }

    private class ConsumeRunnable(private val billingManager: BillingManager,
                                  private val purchaseToken: String,
                                  private val listener: ConsumeListener
    ) : Runnable {
        override fun run() {
            billingManager.billingClient.a(purchaseToken, listener)
        }
    }

    fun checkPurchases() {
        runWhenConnected(Runnable {
            val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
            // Owned purchases are fed in as an OK result, so each call appends the same gold
            // purchase again.
            onPurchasesUpdated(BillingClient.BillingResponse.OK, purchasesResult.purchasesList)
        })
    }

    fun launchPurchaseFlow(skuId: String, billingType: String, listener: PurchaseListener) {
        // Stored before connecting, so it is in place when onPurchasesUpdated reports the flow's
        // result.
        purchaseListener = listener
        runWhenConnected(Runnable {
            val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSku(skuId)
                    .setType(billingType)
                    .build()
            billingClient.launchBillingFlow(activity, billingFlowParams)
        })
    }

    fun hasGoldPurchase(): Boolean {
        return goldPurchases.any { it.sku == "pirates2.gold" }
    }

    fun isFullVersion(): Boolean = hasGoldPurchase()

    interface PurchaseListener {
        fun onPurchaseComplete()
    }

}
