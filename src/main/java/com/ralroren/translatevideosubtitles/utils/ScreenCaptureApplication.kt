/*
 * Reads a saved boolean at startup and, only when it is false, initializes the Google Mobile Ads
 * and Audience Network SDKs and creates the app-open ad manager. The shared videoname is reset to
 * empty on every launch.
 */
package com.ralroren.translatevideosubtitles.utils

import android.app.Application
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.ralroren.translatevideosubtitles.perefrences.SubscribePref

class ScreenCaptureApplication : Application() {

    var adsstatu=false
    private var openAdsManager: OpenAdsManager? = null
    companion object {
        var videoname :String?=null
    }

    override fun onCreate() {
        super.onCreate()



        videoname = ""

        // SubscribePref must be initialized before readbool is called on the next line.
        SubscribePref.init(this)
        adsstatu = SubscribePref.readbool("status", false)!!

        if (!adsstatu) {
            MobileAds.initialize(this) {}

            // Init the OpenAdsManager instance.
            openAdsManager = OpenAdsManager(this)
            AudienceNetworkAds.initialize(this)

        }
    }


}
