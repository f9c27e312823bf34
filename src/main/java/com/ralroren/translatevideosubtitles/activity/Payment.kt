/*
 * Shows three subscription offers with prices fetched from Google Play Billing, and runs the
 * purchase and acknowledgement flow. onCreate binds the views, builds a BillingClient whose
 * purchase listener acknowledges each purchase it receives, then connects. A successful connection
 * queries the three subscription SKUs, fills the price labels and makes each tile launch the
 * billing flow for its SKU. A successful acknowledgement stores a premium flag through
 * SubscribePref. onResume also acknowledges subscriptions that are purchased but not yet
 * acknowledged, relying on billingClient having been built in onCreate.
 */
package com.ralroren.translatevideosubtitles.activity

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.perefrences.SubscribePref

class Payment : AppCompatActivity() {
    var close: ImageView? = null
    var first: RelativeLayout? = null
    var price1: TextView? = null
    var second: RelativeLayout? = null
    var price2: TextView? = null
    var third: RelativeLayout? = null
    var price3: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment)
        close = findViewById(R.id.close)
        first = findViewById(R.id.first)
        price1 = findViewById(R.id.price1)
        second = findViewById(R.id.second)
        price2 = findViewById(R.id.price2)
        third = findViewById(R.id.third)
        price3 = findViewById(R.id.price3)
        // Runs before the billing client exists, so SubscribePref is initialised before any
        // acknowledgement callback can call writebool.
        SubscribePref.init(this)
        close!!.setOnClickListener { finish() }

        // The listener receives the outcome of flows started by launchPurchaseFlow; only an OK
        // result with a non-null list leads to acknowledgement, and every other response code is
        // ignored.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener { billingResult, list ->
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        if (list != null) {
                            for (i in list) {
                                verifySubPurchase(i)
                            }
                        }
                    }
                }

            }.build()
        // showProducts is called only from the setup callback, so SKU details are never queried
        // before a connection reports OK.
        establishConnection()
    }

    fun establishConnection() {
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        showProducts()
                    }
                }
            }

            // Reconnects at once on every disconnect, with no delay or retry limit.
            override fun onBillingServiceDisconnected() {
                establishConnection()
            }
        })
    }

    fun showProducts() {
        // A SKU id that is missing from the returned details leaves its tile with the layout's
        // default label and no click handler.
        val skuList = ArrayList<String>()
        skuList.add("subtitle1")
        skuList.add("subtitle2")
        skuList.add("subtitle3")
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        billingClient!!.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    if (skuDetailsList != null) {
                        for (i in skuDetailsList) {
                            if (i.sku == "subtitle1") {
                                Log.e("price 1", "" + i.price)
                                // View updates are wrapped in runOnUiThread so they run on the
                                // main thread, whatever thread delivers the callback.
                                runOnUiThread {
                                    // The store's formatted price is used as is, so a price of
                                    // "$1.99" gives the label "$1.99 Per Month".
                                    price1!!.setText(i.price + " Per Month")

                                    first!!.setOnClickListener {
                                        // Readiness is checked at click time because the
                                        // connection may have dropped since the prices were
                                        // loaded; the toast covers the gap while
                                        // establishConnection reconnects.
                                        if (billingClient!!.isReady) {
                                            launchPurchaseFlow(i)
                                        } else {
                                            Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT)
                                                .show()
                                        }
                                    }
                                }
                            } else if (i.sku == "subtitle2") {
                                Log.e("price 2", "" + i.price)
                                runOnUiThread {
                                    price2!!.setText(i.price + " for 3 Month")
                                    second!!.setOnClickListener {
                                        if (billingClient!!.isReady) {
                                            launchPurchaseFlow(i)
                                        } else {
                                            Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT)
                                                .show()
                                        }
                                    }
                                }
                            } else if (i.sku == "subtitle3") {
                                Log.e("price 3", "" + i.price)
                                runOnUiThread {
                                    price3!!.setText(i.price + " for 6 Month")
                                    third!!.setOnClickListener {
                                        if (billingClient!!.isReady) {
                                            launchPurchaseFlow(i)
                                        } else {
                                            Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT)
                                                .show()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun launchPurchaseFlow(skuDetails: SkuDetails?) {
        val flowParam = BillingFlowParams.newBuilder()
        val purchaseParam = flowParam.setSkuDetails(skuDetails!!).build()
        // The result is delivered to the purchase listener set in onCreate, not returned here.
        billingClient!!.launchBillingFlow(this, purchaseParam)

    }

    fun verifySubPurchase(purchases: Purchase) {
        // The purchase is identified to the store only by its purchase token.
        val acknowledgePurchaseParams = AcknowledgePurchaseParams
            .newBuilder()
            .setPurchaseToken(purchases.purchaseToken)
            .build()
        billingClient!!.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    Toast.makeText(this, "You are a premium user now", Toast.LENGTH_SHORT).show()
                    // Sets the "status" key to true; nothing in this class ever writes false.
                    SubscribePref.writebool("status", true)
                }
            }
        }

    }

    /**
     * Declared after its first use, which Kotlin allows; it stays null until onCreate builds it,
     * and every access goes through !!.
     */
    private var billingClient: BillingClient? = null
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so it also picks up subscriptions bought earlier but never
        // acknowledged, such as when the activity was left before the acknowledgement callback
        // arrived.
        billingClient!!.queryPurchasesAsync(
            BillingClient.SkuType.SUBS,
            PurchasesResponseListener { billingResult, list ->
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        for (purchase in list) {
                            // Only purchased, unacknowledged subscriptions pass the filter;
                            // without it, acknowledged ones would be sent again, and the toast and
                            // flag write would repeat on each resume.
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged
                            ) {
                                verifySubPurchase(purchase)
                            }
                        }
                    }
                }
            })
    }

}
