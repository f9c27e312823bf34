/*
 * Shows a splash layout for four seconds, then opens Main and finishes, while separately
 * connecting to the Play Billing client to record whether the user holds an active subscription.
 * SubscribePref is initialised before getSubscription because the purchase callback writes the
 * "status" flag through it. The delayed launch and the billing query run independently, and the
 * timer does not wait for the query to answer.
 */
package com.ralroren.translatevideosubtitles.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.perefrences.SubscribePref

class Splash : AppCompatActivity() {
    /**
     * Set in getSubscription; the non-null assertions in the billing callbacks depend on it being
     * assigned before startConnection is called.
     */
    var billing: BillingClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)
        SubscribePref.init(this)
        getSubscription()
        // After 4000 ms Main is started and finish removes the splash from the back stack, so Back
        // from Main does not return here.
        Handler().postDelayed({
            startActivity(Intent(this, Main::class.java))
            finish()
        }, 4000)
    }
    private fun getSubscription() {
        billing = BillingClient.newBuilder(this).enablePendingPurchases()
            .setListener { billingResult: BillingResult?, list: List<Purchase?>? -> }.build()
        // Purchases are queried only once setup reports OK; any other response code leaves the
        // stored status as it was.
        billing!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    billing!!.queryPurchasesAsync(
                        BillingClient.SkuType.SUBS
                    ) { billingResult, list ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {

                            // Walks the subscriptions in order and stops at the first PURCHASED
                            // one whose first product id is subtitle1, subtitle2 or subtitle3,
                            // writing true. Items that are not purchased or carry another id write
                            // false and the loop goes on, so [pending, purchased subtitle2] ends
                            // true while [pending subtitle1] ends false; an empty list writes
                            // nothing.
                            for (i in list.indices) {
                                @Suppress("NAME_SHADOWING") val list = list[i]
                                if (list!!.purchaseState != Purchase.PurchaseState.PURCHASED) {
                                    SubscribePref.writebool("status", false)
                                    continue
                                }
                                if (list.skus[0] == "subtitle1") {
                                        Log.e("subtitle1", "$list")
                                    SubscribePref.writebool("status", true)
                                    break
                                } else if (list.skus[0] == "subtitle2"
                                ) {
                                        Log.e("subtitle2", "$list")
                                    SubscribePref.writebool("status", true)
                                    break
                                } else if (list.skus[0] == "subtitle3"
                                ) {
                                        Log.e("subtitle3", "$list")
                                    SubscribePref.writebool("status", true)
                                    break
                                } else {
                                    SubscribePref.writebool("status", false)
                                }
                            }
                        }
                    }
                }
            }

            // Only logs; no reconnect is attempted here, so the status keeps its last stored
            // value.
            override fun onBillingServiceDisconnected() {
                Log.e("text", "disconnect")
            }
        })
    }
}
