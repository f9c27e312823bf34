/*
 * Runs the app's home screen: it reads a stored subscription flag, shows entry points to the other
 * screens, and sets up ads only when that flag is false. The banner path is the Google Mobile Ads
 * banner first, then a Facebook Audience Network banner if that fails. Video selection goes
 * through a storage-permission check, and the interstitial shown next decides when Folder opens.
 * Ads, permission results and dialogs all branch on the shared adsstatus field, which onCreate
 * sets before anything reads it. A subscribe dialog opens on each creation, and the back button
 * shows a close dialog instead of finishing the activity.
 */
package com.ralroren.translatevideosubtitles.activity

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider

import com.facebook.ads.Ad
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.perefrences.SubscribePref
import com.ralroren.translatevideosubtitles.view.ViewVideoLangSelector
import com.ralroren.translatevideosubtitles.view.ViewVideoLangSelectorFactory

class Main : AppCompatActivity() {
    var freeadsversion: ImageView? = null
    var moreapps: ImageView? = null
    var videoselection: RelativeLayout? = null
    var pictureselection: RelativeLayout? = null
    var savedtranslate: RelativeLayout? = null
    var settinglayout: RelativeLayout? = null
    /**
     * Holds the Google banner created in onCreate, and is hidden again when that banner fails so
     * the Facebook banner in banner_container can take its place.
     */
    var ad_view_container: FrameLayout? = null
    var adView: AdView? = null
    /**
     * True when the "status" preference read in onCreate says ads are off; every ad branch in this
     * class checks it first.
     */
    var adsstatus = false
    var mAdView: com.google.android.gms.ads.AdView? = null
    /**
     * Set on the first global layout pass so the banner is configured and loaded only once, even
     * though the layout listener stays registered and fires on later passes.
     */
    var initialLayoutComplete = false
    /**
     * Facebook interstitial, created and loaded in onCreate; its listener opens Folder when the
     * user dismisses it.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Google interstitial, filled by the load callback in onCreate and cleared once shown, so each
     * loaded ad is shown at most once.
     */
    private var admobIntrestial: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    lateinit var viewmodel: ViewVideoLangSelector
    /**
     * Dialog shown by onBackPressed; its buttons are wired in onCreate, which must run before a
     * back press.
     */
    private var closedialog: Dialog? = null
    /**
     * Container for the fallback Facebook banner; it is looked up only when ads are on, so it
     * stays null for subscribers.
     */
    var banner_container: LinearLayout? = null

    /**
     * Releases the banner and interstitial views only when ads were set up; with adsstatus true
     * these fields were never assigned.
     */
    override fun onDestroy() {
        if (adsstatus) {
        } else {
            if (mAdView != null) {
                mAdView!!.destroy()
            }
            if (adView != null) {
                adView!!.destroy()
            }
            if (interstitialAd != null) {
                interstitialAd!!.destroy()
            }
        }
        super.onDestroy()
    }

    /**
     * Only the Google banner is paused here; the Facebook views have no pause call in this class.
     */
    override fun onPause() {
        if (adsstatus) {
        } else {
            if (mAdView != null) {
                mAdView!!.pause()
            }
        }
        super.onPause()
    }

    /**
     * super runs first, then the Google banner resumes, mirroring the order reversed in onPause.
     */
    override fun onResume() {
        super.onResume()
        if (adsstatus) {
        } else {
            if (mAdView != null) {
                mAdView!!.resume()
            }
        }
    }

    /**
     * Computes an anchored adaptive banner size from the container's width in density-independent
     * pixels.
     */
    private fun getAdSize(): AdSize {
        val display =
            windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = ad_view_container!!.width.toFloat()
        // Before layout the container can report a width of 0, so the full screen width is used in
        // its place.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // Converts pixels to dp, for example 1080 px at density 2.75 gives 392.7, truncated to
        // 392.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            this,
            adWidth
        )
    }

    fun getInterstitialAd(): InterstitialAd? {
        return interstitialAd
    }

    fun setInterstitialAd(interstitialAd: InterstitialAd?) {
        this.interstitialAd = interstitialAd
    }

    fun getAdmobIntrestial(): com.google.android.gms.ads.interstitial.InterstitialAd? {
        return admobIntrestial
    }

    /**
     * Called by the Google load callback; a null from a failed load makes displayIntrestial fall
     * through to the Facebook ad or straight to Folder.
     */
    fun setAdmobIntrestial(admobIntrestial: com.google.android.gms.ads.interstitial.InterstitialAd?) {
        this.admobIntrestial = admobIntrestial
    }

    /**
     * Shows an interstitial before opening Folder, trying the Google ad first, then the Facebook
     * ad, and opening Folder directly if neither is ready.
     */
    fun displayIntrestial() {
        if (admobIntrestial != null) {
            admobIntrestial!!.show(this)
            admobIntrestial!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                }

                // Folder is opened only after the user closes the ad, not when it is shown.
                override fun onAdDismissedFullScreenContent() {
                    startActivity(Intent(this@Main, Folder::class.java))
                }

                // Clearing the reference makes the next call skip this already used ad.
                override fun onAdShowedFullScreenContent() {
                    admobIntrestial = null
                }
            })
        } else if (interstitialAd != null) {
            // A Facebook ad that is not loaded or has been invalidated cannot be shown, so Folder
            // opens at once in those cases.
            if (interstitialAd!!.isAdLoaded) {
                if (interstitialAd!!.isAdInvalidated) {
                    startActivity(Intent(this, Folder::class.java))
                } else {
                    // Folder is opened later by onInterstitialDismissed in the listener built in
                    // onCreate.
                    interstitialAd!!.show()
                }
            } else {
                startActivity(Intent(this, Folder::class.java))
            }
        } else {
            // Both interstitials are null, so navigation goes ahead without an ad.
            startActivity(Intent(this, Folder::class.java))
        }
    }

    fun getClosedialog(): Dialog? {
        return closedialog
    }

    fun setClosedialog(closedialog: Dialog?) {
        this.closedialog = closedialog
    }

    /**
     * Binds the views, reads the subscription flag, starts ad loading when needed, then builds the
     * subscribe and close dialogs and wires every click handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)
        freeadsversion = findViewById(R.id.freeadsversion)
        moreapps = findViewById(R.id.moreapps)
        videoselection = findViewById(R.id.videoselection)
        pictureselection = findViewById(R.id.pictureselection)
        savedtranslate = findViewById(R.id.savedtranslate)
        settinglayout = findViewById(R.id.settinglayout)
        ad_view_container = findViewById(R.id.ad_view_container)
        SubscribePref.init(this)
        // SubscribePref must be initialised before this read; a missing key gives false, meaning
        // ads are shown.
        adsstatus = SubscribePref.readbool("status", false)!!
        if (adsstatus) {
            // Subscribers never see the ad container, and no ad SDK is initialised on this path.
            ad_view_container!!.setVisibility(View.GONE)
        } else {
            MobileAds.initialize(this) { }
            mAdView = com.google.android.gms.ads.AdView(this)
            banner_container = findViewById(R.id.banner_container)
            // The banner view is added now but configured later, because its size needs the
            // container's measured width.
            ad_view_container!!.addView(mAdView)
            val viewTreeObserver = ad_view_container!!.viewTreeObserver
            // The banner size depends on the container width, so load it after the first layout pass
            viewTreeObserver.addOnGlobalLayoutListener {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true
                    mAdView!!.setAdUnitId(getString(R.string.banner))
                    // getAdSize reads the container width, which is valid at this point because a
                    // layout pass has finished.
                    mAdView!!.setAdSize(getAdSize())
                    val adRequest =
                        AdRequest.Builder().build()
                    mAdView!!.loadAd(adRequest)
                    mAdView!!.setAdListener(object : AdListener() {
                        override fun onAdLoaded() {
                            // On success the Google banner is visible and the Facebook banner area
                            // stays hidden.
                            ad_view_container!!.setVisibility(View.VISIBLE)
                            banner_container!!.setVisibility(View.GONE)
                        }

                        // On failure the Google container is hidden and a Facebook banner 50 dp
                        // high is created and loaded into banner_container as a fallback.
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            ad_view_container!!.setVisibility(View.GONE)
                            banner_container!!.setVisibility(View.VISIBLE)
                            adView = AdView(
                                this@Main,
                                resources.getString(R.string.fbanner),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_50
                            )
                            // Add the ad view to your activity layout
                            banner_container!!.addView(adView)
                            // Request an ad
                            val loadAdConfig = adView!!.buildLoadAdConfig()
                                .withAdListener(object : com.facebook.ads.AdListener {


                                    override fun onLoggingImpression(ad: Ad?) {

                                    }

                                    override fun onError(ad: Ad?, adError: com.facebook.ads.AdError?) {

                                    }

                                    // Repeats the visibility switch so the Facebook banner shows
                                    // once it has an ad.
                                    override fun onAdLoaded(ad: Ad) {
                                        ad_view_container!!.setVisibility(View.GONE)
                                        banner_container!!.setVisibility(View.VISIBLE)
                                    }

                                    override fun onAdClicked(ad: Ad) {
                                    }
                                })
                                .build()
                            adView!!.loadAd(loadAdConfig)
                        }

                        override fun onAdOpened() {

                        }

                        override fun onAdClicked() {

                        }

                        override fun onAdClosed() {

                        }
                    })
                }
            }
        }
        // Both interstitials are preloaded here so one may be ready by the time the user taps
        // video selection.
        if (adsstatus) {
        } else {
            val adRequest =
                AdRequest.Builder().build()
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this,
                resources.getString(R.string.intrestial), adRequest, object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                        // Stores the loaded ad; until this runs, displayIntrestial sees null and
                        // falls back to the Facebook ad.
                        setAdmobIntrestial(interstitialAd)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        setAdmobIntrestial(null)
                    }
                })
            // The Facebook interstitial is created whether or not the Google one loads;
            // displayIntrestial picks between them later.
            interstitialAd =
                InterstitialAd(this, resources.getString(R.string.fintrestial))
            val loadAdConfig = interstitialAd!!.buildLoadAdConfig()
                .withAdListener(object : InterstitialAdListener {
                    override fun onLoggingImpression(ad: Ad?) {

                    }

                    override fun onError(ad: Ad?, adError: com.facebook.ads.AdError?) {
                    }

                    override fun onInterstitialDisplayed(ad: Ad) {
                    }

                    // Dismissing the Facebook ad is what opens Folder on that path.
                    override fun onInterstitialDismissed(ad: Ad) {
                        startActivity(Intent(this@Main, Folder::class.java))
                    }

                    override fun onAdLoaded(ad: Ad) {
                    }

                    override fun onAdClicked(ad: Ad) {
                    }
                })
                .build()
            interstitialAd!!.loadAd(loadAdConfig)
        }
        // The subscribe dialog is built and shown on each creation of this activity, including for
        // users whose flag is already true.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.subscribedialog)
        val backs = dialog.findViewById<ImageView>(R.id.back)
        val close = dialog.findViewById<ImageView>(R.id.close)
        val subcribe = dialog.findViewById<AppCompatButton>(R.id.subcribe)
        backs.setOnClickListener { dialog.dismiss() }
        close.setOnClickListener { dialog.dismiss() }
        // Opens Payment and then dismisses the dialog so it does not remain behind when the user
        // returns.
        subcribe.setOnClickListener {
            startActivity(
                Intent(
                    this@Main,
                    Payment::class.java
                )
            )
            dialog.dismiss()
        }
        dialog.show()
        // The view model is scoped to this activity, and its factory receives the activity itself.
        viewmodel = ViewModelProvider(this,ViewVideoLangSelectorFactory(this)).get(ViewVideoLangSelector::class.java)
        moreapps!!.setOnClickListener { optionMenu(moreapps!!) }
        freeadsversion!!.setOnClickListener {
            startActivity(
                Intent(
                    this@Main,
                    Payment::class.java
                )
            )
        }
        // Without read permission the tap only starts the request, and onRequestPermissionsResult
        // continues the same flow once permission is granted.
        videoselection!!.setOnClickListener {
            if (!checkReadPermission()) {
                requestPermission()
            } else {
                // Subscribers go straight to Folder; everyone else goes through displayIntrestial.
                if (adsstatus) {
                    startActivity(Intent(this@Main, Folder::class.java))
                } else {
                    displayIntrestial()
                }
            }
        }
        // Languages, Script and Setting open directly, with no ad or permission step.
        pictureselection!!.setOnClickListener { startActivity(Intent(this@Main, Languages::class.java)) }
        savedtranslate!!.setOnClickListener { startActivity(Intent(this@Main, Script::class.java)) }
        settinglayout!!.setOnClickListener { startActivity(Intent(this@Main, Setting::class.java)) }
        // Builds the exit dialog in advance; it is only shown from onBackPressed.
        closedialog = Dialog(this)
        closedialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        closedialog!!.setContentView(R.layout.closedialog)
        // Touching outside does not dismiss it, but back still cancels it because it stays
        // cancelable.
        closedialog!!.setCanceledOnTouchOutside(false)
        closedialog!!.setCancelable(true)
        // Closing this dialog also finishes the activity, which is how the user exits from the
        // back press.
        closedialog!!.findViewById<ImageView>(R.id.close).setOnClickListener {
            closedialog!!.dismiss()
            finish()
        }
        // Each of the five layout rows opens a store listing for a fixed package.
        closedialog!!.findViewById<RelativeLayout>(R.id.layout1)
            .setOnClickListener {
                val intent =
                    Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.pdftoslideshow")
                // NEW_TASK with CLEAR_TOP starts the store view in its own task without animation.
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(intent)
            }
        closedialog!!.findViewById<RelativeLayout>(R.id.layout2)
            .setOnClickListener {
                val intent =
                    Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.teleprompterforvideoaudio")
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(intent)
            }
        closedialog!!.findViewById<RelativeLayout>(R.id.layout3)
            .setOnClickListener {
                val intent =
                    Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.pdfscanner")
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(intent)
            }
        closedialog!!.findViewById<RelativeLayout>(R.id.layout4)
            .setOnClickListener {
                val intent =
                    Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.offlinealllanguagetranslaterdictionary")
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(intent)
            }
        closedialog!!.findViewById<RelativeLayout>(R.id.layout5)
            .setOnClickListener {
                val intent =
                    Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.livemicrophonemic")
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(intent)
            }
        val rate = closedialog!!.findViewById<Button>(R.id.rate)
        val more = closedialog!!.findViewById<Button>(R.id.more)
        val closeb = closedialog!!.findViewById<Button>(R.id.closeb)
        // Tries the store app's market scheme first; if no app handles it,
        // ActivityNotFoundException triggers the https web page for the same package.
        rate.setOnClickListener(View.OnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                    )
                )
            }
        })
        // Same fallback as rate, from the market search scheme to a web developer page.
        more.setOnClickListener(View.OnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:Example Studio")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/developer?id=Example Studio")
                    )
                )
            }
        })
        // Second close control with the same effect as the dialog's close icon.
        closeb.setOnClickListener {
            closedialog!!.dismiss()
            finish()
        }
    }

    /**
     * Reports whether READ_EXTERNAL_STORAGE is granted, using the runtime check available from API
     * level 23 (M).
     */
    fun checkReadPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val result = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            return if (result == PackageManager.PERMISSION_GRANTED) {
                true
            } else {
                false
            }
        }
        return false
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE with request code 23, which onRequestPermissionsResult
     * matches; any exception is printed and then rethrown to the caller.
     */
    @Throws(Exception::class)
    fun requestPermission() {
        try {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                23
            )
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Continues the video selection flow after the permission prompt, using the same subscriber
     * and ad branching as the click handler.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // An empty result array, as when the request is interrupted, leads to no action.
            23 -> if (grantResults.size > 0) {
                // Only the first result is checked, since requestPermission asks for a single
                // permission.
                if (
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    if (adsstatus) {
                        startActivity(
                            Intent(
                                this@Main,
                                Folder::class.java
                            )
                        )
                    } else {
                        displayIntrestial()
                    }
                } else {
                    // A denied permission only shows a toast; the user can tap video selection
                    // again to retry.
                    Toast.makeText(this@Main, "Permission Denied", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Shows the overflow popup anchored to the given view and maps each menu item to an intent.
     */
    fun optionMenu(view: View) {
        val popup = PopupMenu(this, view)
        popup.inflate(R.menu.menus)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.setting -> startActivity(Intent(this@Main, Setting::class.java))
                R.id.use -> startActivity(Intent(this@Main, Use::class.java))
                // Shares a plain-text store link for this app's package through the system
                // chooser.
                R.id.share -> {
                    val sendIntent =
                        Intent(Intent.ACTION_SEND)
                    sendIntent.type = "text/plain"
                    val body =
                        "https://play.google.com/store/apps/details?id=" + packageName
                    val sub = "Share App"
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, sub)
                    sendIntent.putExtra(Intent.EXTRA_TEXT, body)
                    startActivity(Intent.createChooser(sendIntent, "Share via"))
                }
                // Same market-then-web fallback as the close dialog's rate button.
                R.id.rate -> try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                        )
                    )
                }
                R.id.moreapps -> try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Example Studio")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=Example Studio")
                        )
                    )
                }
                // Builds an email-style send intent with a fixed recipient, subject and greeting,
                // and lets the user pick the app through a chooser.
                R.id.feedback -> {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/email"
                    intent.putExtra(
                        Intent.EXTRA_EMAIL,
                        arrayOf("support@app.example")
                    )
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback")
                    intent.putExtra(Intent.EXTRA_TEXT, "Dear ...,")
                    startActivity(Intent.createChooser(intent, "Send Feedback:"))
                }
                else -> startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://docs.google.com/document/d/example-privacy-policy/edit?usp=sharing")
                    )
                )
            }
            // Returning false tells PopupMenu the click was not consumed; every branch has already
            // started its activity.
            false
        }
        popup.show()
    }

    /**
     * Replaces the default back behaviour, so back never finishes the activity directly;
     * closedialog is set in onCreate, so this relies on onCreate having run.
     */
    public override fun onBackPressed() {
        closedialog!!.show()
    }
}
