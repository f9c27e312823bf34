/*
 * Tests the boolean status in SubscribePref that turns ads off, the Payment screen when no store
 * billing answers, and the app-open ad run by the OpenAdsManager held by the Application. With
 * status false, Main shows a filled banner and holds both interstitial objects; with status true
 * it creates none of them and the video button opens Folder at once. The app-open ad test steps
 * activity lifecycles by hand so that only a real return to the foreground counts.
 */
package com.ralroren.translatevideosubtitles

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralroren.translatevideosubtitles.activity.*
import com.ralroren.translatevideosubtitles.perefrences.SubscribePref
import com.ralroren.translatevideosubtitles.utils.OpenAdsManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PaymentAdsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Initialises the pref before reading, with false if status was never written.
     */
    private fun status() = SubscribePref.run { init(app); readbool("status", false) }

    @Test
    fun paymentWithoutPlayStoreShowsNoPricesAndCloseFinishes() {
        val main = Screens.start()
        main.findViewById<View>(R.id.freeadsversion).performClick()
        val payment = Screens.next(main) as Payment
        // Ten rounds of sleeping and idling give the billing connection's failure, which is not on
        // the main thread, time to reach the price labels.
        repeat(10) { Thread.sleep(50); Screens.idle() }
        for (id in listOf(R.id.price1, R.id.price2, R.id.price3))
            assertEquals("Price not available", payment.findViewById<TextView>(id).text.toString())
        // Leaving Payment without a purchase keeps status false.
        assertEquals(false, status())
        payment.findViewById<View>(R.id.close).performClick()
        assertTrue(payment.isFinishing)
    }

    @Test
    fun adsRunWhileStatusIsFalse() {
        val main = Screens.start() as Main
        Screens.idle()
        assertEquals(View.VISIBLE, main.ad_view_container!!.visibility)
        // A loaded banner is the one child of mAdView.
        assertEquals("banner filled", 1, main.mAdView!!.childCount)
        // The other banner container stays hidden.
        assertEquals(View.GONE, main.banner_container!!.visibility)
        assertNotNull(main.getAdmobIntrestial())
        assertNotNull(main.getInterstitialAd())
    }

    @Test
    fun statusTrueMakesNoAdsAndVideoOpensFolderAtOnce() {
        SubscribePref.init(app)
        SubscribePref.writebool("status", true)
        val main = Screens.start() as Main
        Screens.idle()
        assertEquals(View.GONE, main.ad_view_container!!.visibility)
        assertNull(main.mAdView)
        assertNull(main.getAdmobIntrestial())
        assertNull(main.getInterstitialAd())
        shadowOf(main).grantPermissions(READ_EXTERNAL_STORAGE)
        main.findViewById<View>(R.id.videoselection).performClick()
        assertTrue(Screens.next(main) is Folder)
    }

    @Test
    fun appOpenAdShowsWhenTheAppComesBackToTheFront() {
        // openAdsManager is private on the application class, so it is read by reflection.
        val field = app.javaClass.getDeclaredField("openAdsManager").apply { isAccessible = true }
        val ads = field.get(app) as OpenAdsManager
        val splash = Robolectric.buildActivity(Splash::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // Four seconds of looper time lets the splash finish and start Main.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        splash.pause()
        // Main is built by hand from the splash's intent so each lifecycle step can be driven;
        // opening it from the splash does not show the ad.
        val main = Robolectric.buildActivity(Main::class.java, shadowOf(splash.get()).nextStartedActivity).create().start()
        assertFalse("Splash to Main is not a return to the front", ads.isShowingAd)
        main.postCreate(null).resume().visible()
        splash.stop().destroy()
        // Stopping and then restarting Main is a return to the front, which shows the app-open ad.
        main.pause().stop()
        main.restart().resume()
        assertTrue(ads.isShowingAd)
        Screens.idle()
        assertFalse(ads.isShowingAd)
        // Idling closes the ad, and a new one is loaded for the next return.
        assertTrue("next ad loaded after dismissal", ads.isAdAvailable())
        // With status true the next return to the front shows no ad.
        SubscribePref.writebool("status", true)
        main.pause().stop()
        main.restart().resume()
        assertFalse(ads.isShowingAd)
    }
}
