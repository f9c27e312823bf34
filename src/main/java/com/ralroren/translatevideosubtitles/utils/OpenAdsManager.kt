package com.ralroren.translatevideosubtitles.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ralroren.translatevideosubtitles.perefrences.SubscribePref

/**
 * App-open ad. One ad is loaded ahead and shown when the app comes to the front, that is when the
 * number of started activities goes from 0 to 1 (an activity recreated for a configuration change
 * does not count). Once the ad is dismissed the next one is loaded. Nothing is loaded or shown
 * after "status" turns true (ads off).
 */
class OpenAdsManager(private val application: Application) : Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var isLoadingAd = false
    var isShowingAd = false
        private set
    private var currentActivity: Activity? = null
    private var startedActivities = 0
    private var changingConfigurations = false

    init {
        SubscribePref.init(application)
        application.registerActivityLifecycleCallbacks(this)
        loadAd()
    }

    fun isAdAvailable(): Boolean = appOpenAd != null

    private fun adsOff(): Boolean = SubscribePref.readbool("status", false) == true

    private fun loadAd() {
        if (isLoadingAd || isAdAvailable() || adsOff()) return
        isLoadingAd = true
        AppOpenAd.load(application, AD_UNIT_ID, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    isLoadingAd = false
                    appOpenAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoadingAd = false
                }
            })
    }

    private fun showAdIfAvailable() {
        val ad = appOpenAd
        val activity = currentActivity
        if (isShowingAd || ad == null || activity == null || adsOff()) {
            loadAd()
            return
        }
        // An ad shows once, so it is dropped now and the next one loads after this one is closed.
        appOpenAd = null
        isShowingAd = true
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                isShowingAd = false
                loadAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                isShowingAd = false
                loadAd()
            }
        }
        ad.show(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
        startedActivities++
        if (startedActivities == 1 && !changingConfigurations) {
            showAdIfAvailable()
        }
        changingConfigurations = false
    }

    override fun onActivityStopped(activity: Activity) {
        changingConfigurations = activity.isChangingConfigurations
        startedActivities--
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        // Ad placement id of the app-open ad (a placeholder, like the ones in strings.xml).
        private const val AD_UNIT_ID = "appopen-placement"
    }
}
