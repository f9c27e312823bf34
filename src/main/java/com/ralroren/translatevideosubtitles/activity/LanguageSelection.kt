/*
 * Lets the user pick a source and a target language for subtitle translation, shows each choice as
 * a name and a flag, and starts the video translation screen once both languages have a downloaded
 * translation model. Saved choices are read from LanguagePref on create and on every resume, then
 * kept current through observers on the shared view model's slang, tlang, scode and tcode values.
 * Unless the SubscribePref "status" flag is set, a banner and two interstitials (AdMob and
 * Facebook) are loaded. In that case pressing play sets status to "a1" and shows whichever
 * interstitial is ready, and the launch check runs when that ad closes or when none can be shown.
 * The model list checked at launch comes from ML Kit's downloaded translation models, stored as
 * sorted language codes.
 */
package com.ralroren.translatevideosubtitles.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.facebook.ads.Ad
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.frag.SelectLang
import com.ralroren.translatevideosubtitles.perefrences.LanguagePref
import com.ralroren.translatevideosubtitles.perefrences.SubscribePref
import com.ralroren.translatevideosubtitles.view.ViewVideoLangSelector
import com.ralroren.translatevideosubtitles.view.ViewVideoLangSelectorFactory

/**
 * Silences the lint check on static fields that hold Android objects; the companion object below
 * keeps the view model and the SelectLang dialog in static fields that outlive any one instance of
 * this activity.
 */
@SuppressLint("StaticFieldLeak")
class LanguageSelection : AppCompatActivity() {
    /**
     * Tappable label holding the chosen source language name; a tap opens the SelectLang dialog
     * for that side, and its text is what gets saved as source_language when a translation starts.
     */
    var source: TextView? = null
    /**
     * Target counterpart of source; written from LanguagePref and from the view model's tlang
     * observer, and saved as target_language at launch.
     */
    var target: TextView? = null
    /**
     * Play button for the video flow; visible only when the activity was opened without a
     * frompicture extra.
     */
    var playvideotranslate: RelativeLayout? = null
    /**
     * Button for the picture flow, shown in place of playvideotranslate when a frompicture extra
     * is present.
     */
    var playpictureselection: RelativeLayout? = null
    /**
     * Flag images for the two languages, picked from the two-letter language code by the when
     * blocks in onCreate, onResume and the code observers.
     */
    var iconsource: ImageView? = null
    var icontarget: ImageView? = null
    /**
     * Value of the frompicture intent extra; only whether it is null matters, choosing which play
     * button shows and whether Back opens Main.
     */
    var frompicture: String? = null
    //admob
    private var banner_container: LinearLayout? = null
    /**
     * Holds the adaptive banner; its measured width sets the banner size, and it is hidden when
     * ads are off.
     */
    var ad_view_container: FrameLayout? = null
    /**
     * AdMob banner, created only when ads are on, so it stays null for subscribers and each
     * lifecycle call on it is null-checked.
     */
    var mAdView: AdView? = null
    /**
     * Set on the first global layout pass so the banner is sized and requested only once, although
     * the layout listener fires on every later pass too.
     */
    var initialLayoutComplete = false

    /**
     * Loaded from SubscribePref "status"; true turns every ad off and lets play go straight to the
     * model check and launch.
     */
    var adsstatus = false

    /*Fb ads*/
    var adView: com.facebook.ads.AdView? = null
    /**
     * Facebook interstitial, used by displayIntrestial only when no AdMob interstitial is held;
     * its listener runs the launch check on dismissal.
     */
    var interstitialAd: com.facebook.ads.InterstitialAd? = null
    /**
     * AdMob interstitial, set by the load callback and cleared on load failure, once it has been
     * shown, or when it fails to show, so each loaded ad is shown at most once.
     */
    var admobIntrestial: InterstitialAd? = null
    /**
     * Marks what should follow an interstitial: play sets it to "a1", and the dismiss handlers run
     * the model check and launch only when it holds "a1".
     */
    var status: String? = null

    /**
     * Releases the ad views when the activity goes away; with ads off none of them was created, so
     * the whole block is skipped.
     */
    override fun onDestroy() {
        if (!adsstatus) {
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
     * Pauses the banner while the activity is not in front, matched by the resume call in
     * onResume.
     */
    override fun onPause() {
        if (!adsstatus) {
            if (mAdView != null) {
                mAdView!!.pause()
            }
        }
        super.onPause()
    }

    /**
     * Re-reads the saved language names and codes each time the activity comes to the front, so
     * values saved while it was away replace what onCreate showed; it runs after onCreate, so the
     * lateinit view model and the views are already set.
     */
    override fun onResume() {
        super.onResume()
        if (!adsstatus) {
            if (mAdView != null) {
                mAdView!!.resume()
            }
        }
        // LanguagePref is initialised with a context before each read or write in this class, here
        // and before every save at launch.
        LanguagePref.init(this)
        // The second argument is the text shown when nothing has been saved yet, so a first-time
        // user sees the placeholder labels.
        source!!.text = LanguagePref.read("source_language", "Source Language")
        target!!.text = LanguagePref.read("target_language", "Target Language")
        // Setting scode and tcode also triggers the observers added in onCreate, which set the
        // same flags as the when blocks below.
        viewmodel.scode.value = LanguagePref.read("source_code", "")
        viewmodel.tcode.value = LanguagePref.read("target_code", "")
        // Maps the two-letter source code to a flag drawable; a code not listed matches no branch
        // and leaves the icon as it was. Several codes share one image, for example gu, hi, kn, ta
        // and te all give flag_india.
        when (viewmodel.scode.value) {
            "en" -> {
                iconsource!!.setImageResource(R.drawable.flag_english)
            }
            "af" -> {
                iconsource!!.setImageResource(R.drawable.flag_south_africa)
            }
            "sq" -> {
                iconsource!!.setImageResource(R.drawable.flag_albania)
            }
            "ar" -> {
                iconsource!!.setImageResource(R.drawable.flag_saudi_arabia)
            }
            "be" -> {
                iconsource!!.setImageResource(R.drawable.flag_belarus)
            }
            "bg" -> {
                iconsource!!.setImageResource(R.drawable.flag_bulgarian)
            }
            "bn" -> {
                iconsource!!.setImageResource(R.drawable.flag_bangladesh)
            }
            "ca" -> {
                iconsource!!.setImageResource(R.drawable.flag_catalan)
            }
            "cs" -> {
                iconsource!!.setImageResource(R.drawable.flag_czech)
            }
            "cy" -> {
                iconsource!!.setImageResource(R.drawable.flag_welsh)
            }
            "da" -> {
                iconsource!!.setImageResource(R.drawable.flag_dania)
            }
            "de" -> {
                iconsource!!.setImageResource(R.drawable.flag_germany)
            }
            "et" -> {
                iconsource!!.setImageResource(R.drawable.flag_estonia)
            }
            "el" -> {
                iconsource!!.setImageResource(R.drawable.flag_greek)
            }
            "es" -> {
                iconsource!!.setImageResource(R.drawable.flag_spain)
            }
            "eo" -> {
                iconsource!!.setImageResource(R.drawable.flag_esperanto)
            }
            "fa" -> {
                iconsource!!.setImageResource(R.drawable.flag_iran)
            }
            "fi" -> {
                iconsource!!.setImageResource(R.drawable.flag_finland)
            }
            "fr" -> {
                iconsource!!.setImageResource(R.drawable.flag_france)
            }
            "ga" -> {
                iconsource!!.setImageResource(R.drawable.flag_ireland)
            }
            "gl" -> {
                iconsource!!.setImageResource(R.drawable.flag_galician)
            }
            "gu" -> {
                iconsource!!.setImageResource(R.drawable.flag_india)
            }
            "ht" -> {
                iconsource!!.setImageResource(R.drawable.flag_haiti)
            }
            "he" -> {
                iconsource!!.setImageResource(R.drawable.flag_israel)
            }
            "hi" -> {
                iconsource!!.setImageResource(R.drawable.flag_india)
            }
            "hr" -> {
                iconsource!!.setImageResource(R.drawable.flag_croatia)
            }
            "hu" -> {
                iconsource!!.setImageResource(R.drawable.flag_hungary)
            }
            "id" -> {
                iconsource!!.setImageResource(R.drawable.flag_indonesia)
            }
            "is" -> {
                iconsource!!.setImageResource(R.drawable.flag_iceland)
            }
            "it" -> {
                iconsource!!.setImageResource(R.drawable.flag_italy)
            }
            "ja" -> {
                iconsource!!.setImageResource(R.drawable.flag_japan)
            }
            "ka" -> {
                iconsource!!.setImageResource(R.drawable.flag_georgia)
            }
            "kn" -> {
                iconsource!!.setImageResource(R.drawable.flag_india)
            }
            "ko" -> {
                iconsource!!.setImageResource(R.drawable.flag_korea)
            }
            "lt" -> {
                iconsource!!.setImageResource(R.drawable.flag_lithuania)
            }
            "lv" -> {
                iconsource!!.setImageResource(R.drawable.flag_latvia)
            }
            "mk" -> {
                iconsource!!.setImageResource(R.drawable.flag_macedonia)
            }
            "mr" -> {
                iconsource!!.setImageResource(R.drawable.flag_malayalam)
            }
            "ms" -> {
                iconsource!!.setImageResource(R.drawable.flag_malaysia)
            }
            "mt" -> {
                iconsource!!.setImageResource(R.drawable.flag_maltese)
            }
            "nl" -> {
                iconsource!!.setImageResource(R.drawable.flag_netherlands)
            }
            "no" -> {
                iconsource!!.setImageResource(R.drawable.flag_norway)
            }
            "pl" -> {
                iconsource!!.setImageResource(R.drawable.flag_polish)
            }
            "pt" -> {
                iconsource!!.setImageResource(R.drawable.flag_portugal)
            }
            "ro" -> {
                iconsource!!.setImageResource(R.drawable.flag_romania)
            }
            "ru" -> {
                iconsource!!.setImageResource(R.drawable.flag_russia)
            }
            "sk" -> {
                iconsource!!.setImageResource(R.drawable.flag_slovakia)
            }
            "sl" -> {
                iconsource!!.setImageResource(R.drawable.flag_slovenia)
            }
            "sv" -> {
                iconsource!!.setImageResource(R.drawable.flag_sweden)
            }
            "sw" -> {
                iconsource!!.setImageResource(R.drawable.flag_somali)
            }
            "ta" -> {
                iconsource!!.setImageResource(R.drawable.flag_india)
            }
            "te" -> {
                iconsource!!.setImageResource(R.drawable.flag_india)
            }
            "th" -> {
                iconsource!!.setImageResource(R.drawable.flag_thailand)
            }
            "tl" -> {
                iconsource!!.setImageResource(R.drawable.flag_philippines)
            }
            "tr" -> {
                iconsource!!.setImageResource(R.drawable.flag_turkey)
            }
            "uk" -> {
                iconsource!!.setImageResource(R.drawable.flag_ukraine)
            }
            "ur" -> {
                iconsource!!.setImageResource(R.drawable.flag_pakistan)
            }
            "vi" -> {
                iconsource!!.setImageResource(R.drawable.flag_vietnam)
            }
            "zh" -> {
                iconsource!!.setImageResource(R.drawable.flag_china)
            }
        }
        // Same mapping applied to the target code and icontarget; the list appears six times
        // (twice here, twice in onCreate and once in each code observer), so a change to it has to
        // be made in every copy for the flags to agree.
        when (viewmodel.tcode.value) {
            "en" -> {
                icontarget!!.setImageResource(R.drawable.flag_english)
            }
            "af" -> {
                icontarget!!.setImageResource(R.drawable.flag_south_africa)
            }
            "sq" -> {
                icontarget!!.setImageResource(R.drawable.flag_albania)
            }
            "ar" -> {
                icontarget!!.setImageResource(R.drawable.flag_saudi_arabia)
            }
            "be" -> {
                icontarget!!.setImageResource(R.drawable.flag_belarus)
            }
            "bg" -> {
                icontarget!!.setImageResource(R.drawable.flag_bulgarian)
            }
            "bn" -> {
                icontarget!!.setImageResource(R.drawable.flag_bangladesh)
            }
            "ca" -> {
                icontarget!!.setImageResource(R.drawable.flag_catalan)
            }
            "cs" -> {
                icontarget!!.setImageResource(R.drawable.flag_czech)
            }
            "cy" -> {
                icontarget!!.setImageResource(R.drawable.flag_welsh)
            }
            "da" -> {
                icontarget!!.setImageResource(R.drawable.flag_dania)
            }
            "de" -> {
                icontarget!!.setImageResource(R.drawable.flag_germany)
            }
            "et" -> {
                icontarget!!.setImageResource(R.drawable.flag_estonia)
            }
            "el" -> {
                icontarget!!.setImageResource(R.drawable.flag_greek)
            }
            "es" -> {
                icontarget!!.setImageResource(R.drawable.flag_spain)
            }
            "eo" -> {
                icontarget!!.setImageResource(R.drawable.flag_esperanto)
            }
            "fa" -> {
                icontarget!!.setImageResource(R.drawable.flag_iran)
            }
            "fi" -> {
                icontarget!!.setImageResource(R.drawable.flag_finland)
            }
            "fr" -> {
                icontarget!!.setImageResource(R.drawable.flag_france)
            }
            "ga" -> {
                icontarget!!.setImageResource(R.drawable.flag_ireland)
            }
            "gl" -> {
                icontarget!!.setImageResource(R.drawable.flag_galician)
            }
            "gu" -> {
                icontarget!!.setImageResource(R.drawable.flag_india)
            }
            "ht" -> {
                icontarget!!.setImageResource(R.drawable.flag_haiti)
            }
            "he" -> {
                icontarget!!.setImageResource(R.drawable.flag_israel)
            }
            "hi" -> {
                icontarget!!.setImageResource(R.drawable.flag_india)
            }
            "hr" -> {
                icontarget!!.setImageResource(R.drawable.flag_croatia)
            }
            "hu" -> {
                icontarget!!.setImageResource(R.drawable.flag_hungary)
            }
            "id" -> {
                icontarget!!.setImageResource(R.drawable.flag_indonesia)
            }
            "is" -> {
                icontarget!!.setImageResource(R.drawable.flag_iceland)
            }
            "it" -> {
                icontarget!!.setImageResource(R.drawable.flag_italy)
            }
            "ja" -> {
                icontarget!!.setImageResource(R.drawable.flag_japan)
            }
            "ka" -> {
                icontarget!!.setImageResource(R.drawable.flag_georgia)
            }
            "kn" -> {
                icontarget!!.setImageResource(R.drawable.flag_india)
            }
            "ko" -> {
                icontarget!!.setImageResource(R.drawable.flag_korea)
            }
            "lt" -> {
                icontarget!!.setImageResource(R.drawable.flag_lithuania)
            }
            "lv" -> {
                icontarget!!.setImageResource(R.drawable.flag_latvia)
            }
            "mk" -> {
                icontarget!!.setImageResource(R.drawable.flag_macedonia)
            }
            "mr" -> {
                icontarget!!.setImageResource(R.drawable.flag_malayalam)
            }
            "ms" -> {
                icontarget!!.setImageResource(R.drawable.flag_malaysia)
            }
            "mt" -> {
                icontarget!!.setImageResource(R.drawable.flag_maltese)
            }
            "nl" -> {
                icontarget!!.setImageResource(R.drawable.flag_netherlands)
            }
            "no" -> {
                icontarget!!.setImageResource(R.drawable.flag_norway)
            }
            "pl" -> {
                icontarget!!.setImageResource(R.drawable.flag_polish)
            }
            "pt" -> {
                icontarget!!.setImageResource(R.drawable.flag_portugal)
            }
            "ro" -> {
                icontarget!!.setImageResource(R.drawable.flag_romania)
            }
            "ru" -> {
                icontarget!!.setImageResource(R.drawable.flag_russia)
            }
            "sk" -> {
                icontarget!!.setImageResource(R.drawable.flag_slovakia)
            }
            "sl" -> {
                icontarget!!.setImageResource(R.drawable.flag_slovenia)
            }
            "sv" -> {
                icontarget!!.setImageResource(R.drawable.flag_sweden)
            }
            "sw" -> {
                icontarget!!.setImageResource(R.drawable.flag_somali)
            }
            "ta" -> {
                icontarget!!.setImageResource(R.drawable.flag_india)
            }
            "te" -> {
                icontarget!!.setImageResource(R.drawable.flag_india)
            }
            "th" -> {
                icontarget!!.setImageResource(R.drawable.flag_thailand)
            }
            "tl" -> {
                icontarget!!.setImageResource(R.drawable.flag_philippines)
            }
            "tr" -> {
                icontarget!!.setImageResource(R.drawable.flag_turkey)
            }
            "uk" -> {
                icontarget!!.setImageResource(R.drawable.flag_ukraine)
            }
            "ur" -> {
                icontarget!!.setImageResource(R.drawable.flag_pakistan)
            }
            "vi" -> {
                icontarget!!.setImageResource(R.drawable.flag_vietnam)
            }
            "zh" -> {
                icontarget!!.setImageResource(R.drawable.flag_china)
            }
        }
    }

    /**
     * Builds the screen in this order: binds the views, sets up ads unless the subscription flag
     * is set, creates the shared view model, chooses the video or picture button, shows the saved
     * languages, starts loading the downloaded model list, then wires the observers and click
     * handlers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selectedlang)
        source = findViewById(R.id.source)
        target = findViewById(R.id.target)
        playvideotranslate = findViewById(R.id.playvideotranslate)
        playpictureselection = findViewById(R.id.playpictureselection)
        iconsource = findViewById(R.id.iconsource)
        icontarget = findViewById(R.id.icontarget)

        // A new dialog is stored in the static fragmentLang on each create; both label taps reuse
        // this same instance.
        fragmentLang = SelectLang()

        ad_view_container = findViewById(R.id.ad_view_container)
        // SubscribePref is initialised before readbool; the false default means ads are shown
        // until the flag is stored as true.
        SubscribePref.init(this)
        adsstatus = SubscribePref.readbool("status", false)!!
        // Subscribers get no banner space; GONE removes the container from layout rather than
        // leaving an empty gap.
        if (adsstatus) {
            ad_view_container!!.visibility = View.GONE

        } else {
            // Starts the Mobile Ads SDK; the empty callback means nothing waits for initialisation
            // before the banner and interstitial requests below.
            MobileAds.initialize(this) {}
            mAdView = AdView(this)
            banner_container = findViewById(R.id.banner_container)
            // The banner view is added now but gets its unit ID, size and request only after the
            // container has been laid out.
            ad_view_container!!.addView(mAdView)
            val viewTreeObserver = ad_view_container!!.viewTreeObserver
            // The container's width is known only after layout, so the request waits for a global
            // layout pass; the flag stops repeat loads on later passes.
            viewTreeObserver.addOnGlobalLayoutListener {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true
                    mAdView!!.adUnitId = getString(R.string.banner)
                    // adSize reads the container's width at this point, after layout, so the
                    // banner matches the container rather than the whole screen.
                    mAdView!!.setAdSize(adSize)
                    val adRequest = AdRequest.Builder().build()
                    mAdView!!.loadAd(adRequest)
                    // The listener is empty, so banner load results are not acted on.
                    mAdView!!.adListener = object : AdListener() {}
                }
            }
        }
        // Interstitials are requested up front so one may be ready when play is pressed; both
        // networks are loaded and displayIntrestial picks between them.
        if (!adsstatus) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(this, this.resources.getString(R.string.intrestial), adRequest,
                    object : InterstitialAdLoadCallback() {
                        // Keeps the loaded ad for displayIntrestial; until this runs,
                        // admobIntrestial is null and the Facebook ad or the direct launch is used
                        // instead.
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            admobIntrestial = interstitialAd
                        }

                        // A failed load leaves no AdMob ad, so displayIntrestial falls through to
                        // the Facebook interstitial.
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            admobIntrestial = null
                        }
                    })
            // Created even when the AdMob ad loads, as the second choice; onDestroy destroys it.
            interstitialAd = com.facebook.ads.InterstitialAd(this, this.resources.getString(R.string.fintrestial))
            val listener: InterstitialAdListener = object : InterstitialAdListener {
                // Runs the same model check and launch as the AdMob dismiss callback, but only if
                // play set status to "a1".
                override fun onInterstitialDismissed(ad: Ad) {
                    if (status == "a1") {
                        // Calls the view model's downloadmodels, then reads availableModels as it
                        // stands right after that call; value!! needs a list to be present there.
                        viewmodel.downloadmodels()
                        // Both codes must appear in the list of downloaded model codes; with
                        // source "en" and target "fr", a list of ["de", "en"] fails and shows the
                        // toast.
                        if (viewmodel.availableModels.value!!.contains(viewmodel.scode.value) && viewmodel.availableModels.value!!.contains(viewmodel.tcode.value)) {
                            viewmodel.scode.value?.let {
                                // Hands both codes and the target screen class to the view model;
                                // the names saved afterwards are the label texts, so the next
                                // visit shows the same choice.
                                viewmodel.videoTranslateIntent(it,
                                        viewmodel.tcode.value!!, TranslateVideo::class.java)
                                LanguagePref.init(this@LanguageSelection)
                                LanguagePref.write("source_language", source!!.text.toString())
                                LanguagePref.write("target_language", target!!.text.toString())
                            }
                        } else {
                            // Shown when either model is missing from the list; nothing is started
                            // and the user stays on this screen.
                            Toast.makeText(applicationContext, "Require model need to be download, If model is download just refresh page", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        status == "a2"
                    }
                }

                // Errors and other ad events are ignored; if the ad never loads, isAdLoaded stays
                // false and displayIntrestial goes to the direct launch.
                override fun onError(ad: Ad?, adError: com.facebook.ads.AdError?) {}
                override fun onAdLoaded(ad: Ad) {}
                override fun onAdClicked(ad: Ad) {}
                override fun onLoggingImpression(ad: Ad) {}
                override fun onInterstitialDisplayed(ad: Ad) {}
            }
            // The listener is attached through the load config, which is how the dismissal
            // callback reaches it.
            interstitialAd!!.loadAd(interstitialAd!!.buildLoadAdConfig().withAdListener(listener).build())
        }

        // The factory receives this activity; the result goes into the static viewmodel, replacing
        // any earlier one, and has to be set before onResume, the observers or any click handler
        // touch it. The ad listeners above read it only later, when an ad is dismissed.
        viewmodel = ViewModelProvider(this, ViewVideoLangSelectorFactory(this)).get(ViewVideoLangSelector::class.java)
        // Any non-null frompicture value switches the screen to the picture flow.
        frompicture = intent.getStringExtra("frompicture")
        if (frompicture != null) {
            playvideotranslate!!.visibility = View.GONE
            playpictureselection!!.visibility = View.VISIBLE
        } else {
            playvideotranslate!!.visibility = View.VISIBLE
            playpictureselection!!.visibility = View.GONE
            // In the video flow the video's address arrives as a string extra and is stored on the
            // view model as a Uri for the translation step.
            viewmodel.uriVideo = Uri.parse(intent.getStringExtra("uriVideo"))
        }
        // Same initial read as onResume; together they show the saved names, codes and flags on
        // first display and on every return.
        LanguagePref.init(this)
        source!!.text = LanguagePref.read("source_language", "Source Language")
        target!!.text = LanguagePref.read("target_language", "Target Language")
        viewmodel.scode.value = LanguagePref.read("source_code", "")
        viewmodel.tcode.value = LanguagePref.read("target_code", "")
        // First drawing of the saved source flag; the scode observer added below redraws it on
        // later changes.
        when (viewmodel.scode.value) {
            "en" -> {
                iconsource!!.setImageResource(R.drawable.flag_english)
            }
            "af" -> {
                iconsource!!.setImageResource(R.drawable.flag_south_africa)
            }
            "sq" -> {
                iconsource!!.setImageResource(R.drawable.flag_albania)
            }
            "ar" -> {
                iconsource!!.setImageResource(R.drawable.flag_saudi_arabia)
            }
            "be" -> {
                iconsource!!.setImageResource(R.drawable.flag_belarus)
            }
            "bg" -> {
                iconsource!!.setImageResource(R.drawable.flag_bulgarian)
            }
            "bn" -> {
                iconsource!!.setImageResource(R.drawable.flag_bangladesh)
            }
            "ca" -> {
                iconsource!!.setImageResource(R.drawable.flag_catalan)
            }
            "cs" -> {
                iconsource!!.setImageResource(R.drawable.flag_czech)
            }
            "cy" -> {
                iconsource!!.setImageResource(R.drawable.flag_welsh)
            }
            "da" -> {
                iconsource!!.setImageResource(R.drawable.flag_dania)
            }
            "de" -> {
                iconsource!!.setImageResource(R.drawable.flag_germany)
            }
            "et" -> {
                iconsource!!.setImageResource(R.drawable.flag_estonia)
            }
            "el" -> {
                iconsource!!.setImageResource(R.drawable.flag_greek)
            }
            "es" -> {
                iconsource!!.setImageResource(R.drawable.flag_spain)
            }
            "eo" -> {
                iconsource!!.setImageResource(R.drawable.flag_esperanto)
            }
            "fa" -> {
                iconsource!!.setImageResource(R.drawable.flag_iran)
            }
            "fi" -> {
                iconsource!!.setImageResource(R.drawable.flag_finland)
            }
            "fr" -> {
                iconsource!!.setImageResource(R.drawable.flag_france)
            }
            "ga" -> {
                iconsource!!.setImageResource(R.drawable.flag_ireland)
            }
            "gl" -> {
                iconsource!!.setImageResource(R.drawable.flag_galician)
            }
            "gu" -> {
                iconsource!!.setImageResource(R.drawable.flag_india)
            }
            "ht" -> {
                iconsource!!.setImageResource(R.drawable.flag_haiti)
            }
            "he" -> {
                iconsource!!.setImageResource(R.drawable.flag_israel)
            }
            "hi" -> {
                iconsource!!.setImageResource(R.drawable.flag_india)
            }
            "hr" -> {
                iconsource!!.setImageResource(R.drawable.flag_croatia)
            }
            "hu" -> {
                iconsource!!.setImageResource(R.drawable.flag_hungary)
            }
            "id" -> {
                iconsource!!.setImageResource(R.drawable.flag_indonesia)
            }
            "is" -> {
                iconsource!!.setImageResource(R.drawable.flag_iceland)
            }
            "it" -> {
                iconsource!!.setImageResource(R.drawable.flag_italy)
            }
            "ja" -> {
                iconsource!!.setImageResource(R.drawable.flag_japan)
            }
            "ka" -> {
                iconsource!!.setImageResource(R.drawable.flag_georgia)
            }
            "kn" -> {
                iconsource!!.setImageResource(R.drawable.flag_india)
            }
            "ko" -> {
                iconsource!!.setImageResource(R.drawable.flag_korea)
            }
            "lt" -> {
                iconsource!!.setImageResource(R.drawable.flag_lithuania)
            }
            "lv" -> {
                iconsource!!.setImageResource(R.drawable.flag_latvia)
            }
            "mk" -> {
                iconsource!!.setImageResource(R.drawable.flag_macedonia)
            }
            "mr" -> {
                iconsource!!.setImageResource(R.drawable.flag_malayalam)
            }
            "ms" -> {
                iconsource!!.setImageResource(R.drawable.flag_malaysia)
            }
            "mt" -> {
                iconsource!!.setImageResource(R.drawable.flag_maltese)
            }
            "nl" -> {
                iconsource!!.setImageResource(R.drawable.flag_netherlands)
            }
            "no" -> {
                iconsource!!.setImageResource(R.drawable.flag_norway)
            }
            "pl" -> {
                iconsource!!.setImageResource(R.drawable.flag_polish)
            }
            "pt" -> {
                iconsource!!.setImageResource(R.drawable.flag_portugal)
            }
            "ro" -> {
                iconsource!!.setImageResource(R.drawable.flag_romania)
            }
            "ru" -> {
                iconsource!!.setImageResource(R.drawable.flag_russia)
            }
            "sk" -> {
                iconsource!!.setImageResource(R.drawable.flag_slovakia)
            }
            "sl" -> {
                iconsource!!.setImageResource(R.drawable.flag_slovenia)
            }
            "sv" -> {
                iconsource!!.setImageResource(R.drawable.flag_sweden)
            }
            "sw" -> {
                iconsource!!.setImageResource(R.drawable.flag_somali)
            }
            "ta" -> {
                iconsource!!.setImageResource(R.drawable.flag_india)
            }
            "te" -> {
                iconsource!!.setImageResource(R.drawable.flag_india)
            }
            "th" -> {
                iconsource!!.setImageResource(R.drawable.flag_thailand)
            }
            "tl" -> {
                iconsource!!.setImageResource(R.drawable.flag_philippines)
            }
            "tr" -> {
                iconsource!!.setImageResource(R.drawable.flag_turkey)
            }
            "uk" -> {
                iconsource!!.setImageResource(R.drawable.flag_ukraine)
            }
            "ur" -> {
                iconsource!!.setImageResource(R.drawable.flag_pakistan)
            }
            "vi" -> {
                iconsource!!.setImageResource(R.drawable.flag_vietnam)
            }
            "zh" -> {
                iconsource!!.setImageResource(R.drawable.flag_china)
            }
        }
        // First drawing of the saved target flag, mirrored later by the tcode observer.
        when (viewmodel.tcode.value) {
            "en" -> {
                icontarget!!.setImageResource(R.drawable.flag_english)
            }
            "af" -> {
                icontarget!!.setImageResource(R.drawable.flag_south_africa)
            }
            "sq" -> {
                icontarget!!.setImageResource(R.drawable.flag_albania)
            }
            "ar" -> {
                icontarget!!.setImageResource(R.drawable.flag_saudi_arabia)
            }
            "be" -> {
                icontarget!!.setImageResource(R.drawable.flag_belarus)
            }
            "bg" -> {
                icontarget!!.setImageResource(R.drawable.flag_bulgarian)
            }
            "bn" -> {
                icontarget!!.setImageResource(R.drawable.flag_bangladesh)
            }
            "ca" -> {
                icontarget!!.setImageResource(R.drawable.flag_catalan)
            }
            "cs" -> {
                icontarget!!.setImageResource(R.drawable.flag_czech)
            }
            "cy" -> {
                icontarget!!.setImageResource(R.drawable.flag_welsh)
            }
            "da" -> {
                icontarget!!.setImageResource(R.drawable.flag_dania)
            }
            "de" -> {
                icontarget!!.setImageResource(R.drawable.flag_germany)
            }
            "et" -> {
                icontarget!!.setImageResource(R.drawable.flag_estonia)
            }
            "el" -> {
                icontarget!!.setImageResource(R.drawable.flag_greek)
            }
            "es" -> {
                icontarget!!.setImageResource(R.drawable.flag_spain)
            }
            "eo" -> {
                icontarget!!.setImageResource(R.drawable.flag_esperanto)
            }
            "fa" -> {
                icontarget!!.setImageResource(R.drawable.flag_iran)
            }
            "fi" -> {
                icontarget!!.setImageResource(R.drawable.flag_finland)
            }
            "fr" -> {
                icontarget!!.setImageResource(R.drawable.flag_france)
            }
            "ga" -> {
                icontarget!!.setImageResource(R.drawable.flag_ireland)
            }
            "gl" -> {
                icontarget!!.setImageResource(R.drawable.flag_galician)
            }
            "gu" -> {
                icontarget!!.setImageResource(R.drawable.flag_india)
            }
            "ht" -> {
                icontarget!!.setImageResource(R.drawable.flag_haiti)
            }
            "he" -> {
                icontarget!!.setImageResource(R.drawable.flag_israel)
            }
            "hi" -> {
                icontarget!!.setImageResource(R.drawable.flag_india)
            }
            "hr" -> {
                icontarget!!.setImageResource(R.drawable.flag_croatia)
            }
            "hu" -> {
                icontarget!!.setImageResource(R.drawable.flag_hungary)
            }
            "id" -> {
                icontarget!!.setImageResource(R.drawable.flag_indonesia)
            }
            "is" -> {
                icontarget!!.setImageResource(R.drawable.flag_iceland)
            }
            "it" -> {
                icontarget!!.setImageResource(R.drawable.flag_italy)
            }
            "ja" -> {
                icontarget!!.setImageResource(R.drawable.flag_japan)
            }
            "ka" -> {
                icontarget!!.setImageResource(R.drawable.flag_georgia)
            }
            "kn" -> {
                icontarget!!.setImageResource(R.drawable.flag_india)
            }
            "ko" -> {
                icontarget!!.setImageResource(R.drawable.flag_korea)
            }
            "lt" -> {
                icontarget!!.setImageResource(R.drawable.flag_lithuania)
            }
            "lv" -> {
                icontarget!!.setImageResource(R.drawable.flag_latvia)
            }
            "mk" -> {
                icontarget!!.setImageResource(R.drawable.flag_macedonia)
            }
            "mr" -> {
                icontarget!!.setImageResource(R.drawable.flag_malayalam)
            }
            "ms" -> {
                icontarget!!.setImageResource(R.drawable.flag_malaysia)
            }
            "mt" -> {
                icontarget!!.setImageResource(R.drawable.flag_maltese)
            }
            "nl" -> {
                icontarget!!.setImageResource(R.drawable.flag_netherlands)
            }
            "no" -> {
                icontarget!!.setImageResource(R.drawable.flag_norway)
            }
            "pl" -> {
                icontarget!!.setImageResource(R.drawable.flag_polish)
            }
            "pt" -> {
                icontarget!!.setImageResource(R.drawable.flag_portugal)
            }
            "ro" -> {
                icontarget!!.setImageResource(R.drawable.flag_romania)
            }
            "ru" -> {
                icontarget!!.setImageResource(R.drawable.flag_russia)
            }
            "sk" -> {
                icontarget!!.setImageResource(R.drawable.flag_slovakia)
            }
            "sl" -> {
                icontarget!!.setImageResource(R.drawable.flag_slovenia)
            }
            "sv" -> {
                icontarget!!.setImageResource(R.drawable.flag_sweden)
            }
            "sw" -> {
                icontarget!!.setImageResource(R.drawable.flag_somali)
            }
            "ta" -> {
                icontarget!!.setImageResource(R.drawable.flag_india)
            }
            "te" -> {
                icontarget!!.setImageResource(R.drawable.flag_india)
            }
            "th" -> {
                icontarget!!.setImageResource(R.drawable.flag_thailand)
            }
            "tl" -> {
                icontarget!!.setImageResource(R.drawable.flag_philippines)
            }
            "tr" -> {
                icontarget!!.setImageResource(R.drawable.flag_turkey)
            }
            "uk" -> {
                icontarget!!.setImageResource(R.drawable.flag_ukraine)
            }
            "ur" -> {
                icontarget!!.setImageResource(R.drawable.flag_pakistan)
            }
            "vi" -> {
                icontarget!!.setImageResource(R.drawable.flag_vietnam)
            }
            "zh" -> {
                icontarget!!.setImageResource(R.drawable.flag_china)
            }
        }
        // Starts the asynchronous query for downloaded translation models; availableModels gets
        // its value in the success listener, some time after onCreate returns.
        downloadmodels()
        // Shows the source name whenever the view model's slang changes; the observer is tied to
        // this activity's lifecycle and is removed when the activity is destroyed.
        viewmodel.slang.observe(this, androidx.lifecycle.Observer {
            source!!.text = it
        })
        // Keep the target flag in sync with the selected target language code
        viewmodel.tcode.observe(this, androidx.lifecycle.Observer {
            // Runs on each tcode change while the activity is started, including the assignments
            // made in onCreate and onResume.
            when (it) {
                "en" -> {
                    icontarget!!.setImageResource(R.drawable.flag_english)
                }
                "af" -> {
                    icontarget!!.setImageResource(R.drawable.flag_south_africa)
                }
                "sq" -> {
                    icontarget!!.setImageResource(R.drawable.flag_albania)
                }
                "ar" -> {
                    icontarget!!.setImageResource(R.drawable.flag_saudi_arabia)
                }
                "be" -> {
                    icontarget!!.setImageResource(R.drawable.flag_belarus)
                }
                "bg" -> {
                    icontarget!!.setImageResource(R.drawable.flag_bulgarian)
                }
                "bn" -> {
                    icontarget!!.setImageResource(R.drawable.flag_bangladesh)
                }
                "ca" -> {
                    icontarget!!.setImageResource(R.drawable.flag_catalan)
                }
                "cs" -> {
                    icontarget!!.setImageResource(R.drawable.flag_czech)
                }
                "cy" -> {
                    icontarget!!.setImageResource(R.drawable.flag_welsh)
                }
                "da" -> {
                    icontarget!!.setImageResource(R.drawable.flag_dania)
                }
                "de" -> {
                    icontarget!!.setImageResource(R.drawable.flag_germany)
                }
                "et" -> {
                    icontarget!!.setImageResource(R.drawable.flag_estonia)
                }
                "el" -> {
                    icontarget!!.setImageResource(R.drawable.flag_greek)
                }
                "es" -> {
                    icontarget!!.setImageResource(R.drawable.flag_spain)
                }
                "eo" -> {
                    icontarget!!.setImageResource(R.drawable.flag_esperanto)
                }
                "fa" -> {
                    icontarget!!.setImageResource(R.drawable.flag_iran)
                }
                "fi" -> {
                    icontarget!!.setImageResource(R.drawable.flag_finland)
                }
                "fr" -> {
                    icontarget!!.setImageResource(R.drawable.flag_france)
                }
                "ga" -> {
                    icontarget!!.setImageResource(R.drawable.flag_ireland)
                }
                "gl" -> {
                    icontarget!!.setImageResource(R.drawable.flag_galician)
                }
                "gu" -> {
                    icontarget!!.setImageResource(R.drawable.flag_india)
                }
                "ht" -> {
                    icontarget!!.setImageResource(R.drawable.flag_haiti)
                }
                "he" -> {
                    icontarget!!.setImageResource(R.drawable.flag_israel)
                }
                "hi" -> {
                    icontarget!!.setImageResource(R.drawable.flag_india)
                }
                "hr" -> {
                    icontarget!!.setImageResource(R.drawable.flag_croatia)
                }
                "hu" -> {
                    icontarget!!.setImageResource(R.drawable.flag_hungary)
                }
                "id" -> {
                    icontarget!!.setImageResource(R.drawable.flag_indonesia)
                }
                "is" -> {
                    icontarget!!.setImageResource(R.drawable.flag_iceland)
                }
                "it" -> {
                    icontarget!!.setImageResource(R.drawable.flag_italy)
                }
                "ja" -> {
                    icontarget!!.setImageResource(R.drawable.flag_japan)
                }
                "ka" -> {
                    icontarget!!.setImageResource(R.drawable.flag_georgia)
                }
                "kn" -> {
                    icontarget!!.setImageResource(R.drawable.flag_india)
                }
                "ko" -> {
                    icontarget!!.setImageResource(R.drawable.flag_korea)
                }
                "lt" -> {
                    icontarget!!.setImageResource(R.drawable.flag_lithuania)
                }
                "lv" -> {
                    icontarget!!.setImageResource(R.drawable.flag_latvia)
                }
                "mk" -> {
                    icontarget!!.setImageResource(R.drawable.flag_macedonia)
                }
                "mr" -> {
                    icontarget!!.setImageResource(R.drawable.flag_malayalam)
                }
                "ms" -> {
                    icontarget!!.setImageResource(R.drawable.flag_malaysia)
                }
                "mt" -> {
                    icontarget!!.setImageResource(R.drawable.flag_maltese)
                }
                "nl" -> {
                    icontarget!!.setImageResource(R.drawable.flag_netherlands)
                }
                "no" -> {
                    icontarget!!.setImageResource(R.drawable.flag_norway)
                }
                "pl" -> {
                    icontarget!!.setImageResource(R.drawable.flag_polish)
                }
                "pt" -> {
                    icontarget!!.setImageResource(R.drawable.flag_portugal)
                }
                "ro" -> {
                    icontarget!!.setImageResource(R.drawable.flag_romania)
                }
                "ru" -> {
                    icontarget!!.setImageResource(R.drawable.flag_russia)
                }
                "sk" -> {
                    icontarget!!.setImageResource(R.drawable.flag_slovakia)
                }
                "sl" -> {
                    icontarget!!.setImageResource(R.drawable.flag_slovenia)
                }
                "sv" -> {
                    icontarget!!.setImageResource(R.drawable.flag_sweden)
                }
                "sw" -> {
                    icontarget!!.setImageResource(R.drawable.flag_somali)
                }
                "ta" -> {
                    icontarget!!.setImageResource(R.drawable.flag_india)
                }
                "te" -> {
                    icontarget!!.setImageResource(R.drawable.flag_india)
                }
                "th" -> {
                    icontarget!!.setImageResource(R.drawable.flag_thailand)
                }
                "tl" -> {
                    icontarget!!.setImageResource(R.drawable.flag_philippines)
                }
                "tr" -> {
                    icontarget!!.setImageResource(R.drawable.flag_turkey)
                }
                "uk" -> {
                    icontarget!!.setImageResource(R.drawable.flag_ukraine)
                }
                "ur" -> {
                    icontarget!!.setImageResource(R.drawable.flag_pakistan)
                }
                "vi" -> {
                    icontarget!!.setImageResource(R.drawable.flag_vietnam)
                }
                "zh" -> {
                    icontarget!!.setImageResource(R.drawable.flag_china)
                }
            }
        })
        // Keep the source flag in sync with the selected source language code
        viewmodel.scode.observe(this, androidx.lifecycle.Observer {
            // Counterpart of the tcode observer for the source side; an unlisted code keeps the
            // previous flag rather than clearing it.
            when (it) {
                "en" -> {
                    iconsource!!.setImageResource(R.drawable.flag_english)
                }
                "af" -> {
                    iconsource!!.setImageResource(R.drawable.flag_south_africa)
                }
                "sq" -> {
                    iconsource!!.setImageResource(R.drawable.flag_albania)
                }
                "ar" -> {
                    iconsource!!.setImageResource(R.drawable.flag_saudi_arabia)
                }
                "be" -> {
                    iconsource!!.setImageResource(R.drawable.flag_belarus)
                }
                "bg" -> {
                    iconsource!!.setImageResource(R.drawable.flag_bulgarian)
                }
                "bn" -> {
                    iconsource!!.setImageResource(R.drawable.flag_bangladesh)
                }
                "ca" -> {
                    iconsource!!.setImageResource(R.drawable.flag_catalan)
                }
                "cs" -> {
                    iconsource!!.setImageResource(R.drawable.flag_czech)
                }
                "cy" -> {
                    iconsource!!.setImageResource(R.drawable.flag_welsh)
                }
                "da" -> {
                    iconsource!!.setImageResource(R.drawable.flag_dania)
                }
                "de" -> {
                    iconsource!!.setImageResource(R.drawable.flag_germany)
                }
                "et" -> {
                    iconsource!!.setImageResource(R.drawable.flag_estonia)
                }
                "el" -> {
                    iconsource!!.setImageResource(R.drawable.flag_greek)
                }
                "es" -> {
                    iconsource!!.setImageResource(R.drawable.flag_spain)
                }
                "eo" -> {
                    iconsource!!.setImageResource(R.drawable.flag_esperanto)
                }
                "fa" -> {
                    iconsource!!.setImageResource(R.drawable.flag_iran)
                }
                "fi" -> {
                    iconsource!!.setImageResource(R.drawable.flag_finland)
                }
                "fr" -> {
                    iconsource!!.setImageResource(R.drawable.flag_france)
                }
                "ga" -> {
                    iconsource!!.setImageResource(R.drawable.flag_ireland)
                }
                "gl" -> {
                    iconsource!!.setImageResource(R.drawable.flag_galician)
                }
                "gu" -> {
                    iconsource!!.setImageResource(R.drawable.flag_india)
                }
                "ht" -> {
                    iconsource!!.setImageResource(R.drawable.flag_haiti)
                }
                "he" -> {
                    iconsource!!.setImageResource(R.drawable.flag_israel)
                }
                "hi" -> {
                    iconsource!!.setImageResource(R.drawable.flag_india)
                }
                "hr" -> {
                    iconsource!!.setImageResource(R.drawable.flag_croatia)
                }
                "hu" -> {
                    iconsource!!.setImageResource(R.drawable.flag_hungary)
                }
                "id" -> {
                    iconsource!!.setImageResource(R.drawable.flag_indonesia)
                }
                "is" -> {
                    iconsource!!.setImageResource(R.drawable.flag_iceland)
                }
                "it" -> {
                    iconsource!!.setImageResource(R.drawable.flag_italy)
                }
                "ja" -> {
                    iconsource!!.setImageResource(R.drawable.flag_japan)
                }
                "ka" -> {
                    iconsource!!.setImageResource(R.drawable.flag_georgia)
                }
                "kn" -> {
                    iconsource!!.setImageResource(R.drawable.flag_india)
                }
                "ko" -> {
                    iconsource!!.setImageResource(R.drawable.flag_korea)
                }
                "lt" -> {
                    iconsource!!.setImageResource(R.drawable.flag_lithuania)
                }
                "lv" -> {
                    iconsource!!.setImageResource(R.drawable.flag_latvia)
                }
                "mk" -> {
                    iconsource!!.setImageResource(R.drawable.flag_macedonia)
                }
                "mr" -> {
                    iconsource!!.setImageResource(R.drawable.flag_malayalam)
                }
                "ms" -> {
                    iconsource!!.setImageResource(R.drawable.flag_malaysia)
                }
                "mt" -> {
                    iconsource!!.setImageResource(R.drawable.flag_maltese)
                }
                "nl" -> {
                    iconsource!!.setImageResource(R.drawable.flag_netherlands)
                }
                "no" -> {
                    iconsource!!.setImageResource(R.drawable.flag_norway)
                }
                "pl" -> {
                    iconsource!!.setImageResource(R.drawable.flag_polish)
                }
                "pt" -> {
                    iconsource!!.setImageResource(R.drawable.flag_portugal)
                }
                "ro" -> {
                    iconsource!!.setImageResource(R.drawable.flag_romania)
                }
                "ru" -> {
                    iconsource!!.setImageResource(R.drawable.flag_russia)
                }
                "sk" -> {
                    iconsource!!.setImageResource(R.drawable.flag_slovakia)
                }
                "sl" -> {
                    iconsource!!.setImageResource(R.drawable.flag_slovenia)
                }
                "sv" -> {
                    iconsource!!.setImageResource(R.drawable.flag_sweden)
                }
                "sw" -> {
                    iconsource!!.setImageResource(R.drawable.flag_somali)
                }
                "ta" -> {
                    iconsource!!.setImageResource(R.drawable.flag_india)
                }
                "te" -> {
                    iconsource!!.setImageResource(R.drawable.flag_india)
                }
                "th" -> {
                    iconsource!!.setImageResource(R.drawable.flag_thailand)
                }
                "tl" -> {
                    iconsource!!.setImageResource(R.drawable.flag_philippines)
                }
                "tr" -> {
                    iconsource!!.setImageResource(R.drawable.flag_turkey)
                }
                "uk" -> {
                    iconsource!!.setImageResource(R.drawable.flag_ukraine)
                }
                "ur" -> {
                    iconsource!!.setImageResource(R.drawable.flag_pakistan)
                }
                "vi" -> {
                    iconsource!!.setImageResource(R.drawable.flag_vietnam)
                }
                "zh" -> {
                    iconsource!!.setImageResource(R.drawable.flag_china)
                }
            }
        })
        // Target-name counterpart of the slang observer.
        viewmodel.tlang.observe(this, androidx.lifecycle.Observer {
            target!!.text = it
        })
        // Opens the shared language dialog for the source side; setSourceOrtarget and fromwhere
        // are set before show, so the dialog holds them when it appears.
        source!!.setOnClickListener(View.OnClickListener { v: View? ->
            fragmentLang!!.setSourceOrtarget("source")
            // fromwhere is written on every tap, so the dialog carries "Activity_selection" each
            // time it is opened from this screen.
            fragmentLang!!.fromwhere = "Activity_selection"
            fragmentLang!!.show(supportFragmentManager, "All Languages")
        })
        // Same dialog for the target side; since fragmentLang is a single instance, the side set
        // here replaces the one set by the other tap.
        target!!.setOnClickListener(View.OnClickListener { v: View? ->
            fragmentLang!!.setSourceOrtarget("target")
            fragmentLang!!.fromwhere = "Activity_selection"
            fragmentLang!!.show(supportFragmentManager, "All Languages")
        })

        // Play handler: subscribers go straight to the model check and launch; others first see an
        // interstitial, and the check runs after it closes.
        playvideotranslate!!.setOnClickListener {
            if (adsstatus) {
                // Same sequence as in the ad dismiss handlers: call downloadmodels, check that
                // availableModels holds both codes, then launch and save the names, or show the
                // toast.
                viewmodel.downloadmodels()
                if (viewmodel.availableModels.value!!.contains(viewmodel.scode.value) && viewmodel.availableModels.value!!.contains(viewmodel.tcode.value)) {
                    viewmodel.scode.value?.let {
                        // tcode is asserted non-null here; scode is guarded by let, so a null
                        // source code skips both the launch and the saving of names.
                        viewmodel.videoTranslateIntent(it, viewmodel.tcode.value!!, TranslateVideo::class.java)
                        LanguagePref.init(this@LanguageSelection)
                        LanguagePref.write("source_language", source!!.text.toString())
                        LanguagePref.write("target_language", target!!.text.toString())
                    }
                } else {
                    Toast.makeText(applicationContext, "Require model need to be download, If model is download just refresh page", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Records that a launch is pending so the dismiss handler knows to continue after
                // the ad.
                status = "a1"
                displayIntrestial()
            }
        }
        playpictureselection!!.setOnClickListener {
        }
    }

    /**
     * Shows one interstitial before a video launch and makes sure the launch check still runs
     * afterwards. The order of preference is a held AdMob ad, then a loaded and valid Facebook ad,
     * then no ad, in which case the check runs at once. Each path ends in the same block: if
     * status is "a1", call downloadmodels, verify both codes are downloaded, then start the
     * translation and save the label texts, or show the toast.
     */
    fun displayIntrestial() {
        if (admobIntrestial != null) {
            // The callback is set right after show; its dismiss and failure handlers carry the
            // launch on.
            admobIntrestial!!.show(this)
            admobIntrestial!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                // Runs when the user closes the ad; this is where the pending launch continues.
                override fun onAdDismissedFullScreenContent() {
                    if (status == "a1") {
                        viewmodel.downloadmodels()
                        if (viewmodel.availableModels.value!!.contains(viewmodel.scode.value) && viewmodel.availableModels.value!!.contains(viewmodel.tcode.value)) {
                            viewmodel.scode.value?.let {
                                viewmodel.videoTranslateIntent(it,
                                        viewmodel.tcode.value!!, TranslateVideo::class.java)
                                LanguagePref.init(this@LanguageSelection)
                                LanguagePref.write("source_language", source!!.text.toString())
                                LanguagePref.write("target_language", target!!.text.toString())
                            }
                        } else {
                            Toast.makeText(applicationContext, "Require model need to be download, If model is download just refresh page", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        status == "a2"
                    }
                }

                // A failed show is handled like a dismissal so the launch check still runs; the ad
                // is dropped first so it is not tried again.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    admobIntrestial = null
                    onAdDismissedFullScreenContent()
                }
                override fun onAdShowedFullScreenContent() {
                    // An AdMob interstitial can be shown only once, so the reference is cleared as
                    // soon as it appears; the ad is requested only in onCreate, so later plays
                    // here use the Facebook ad or go straight to the check.
                    admobIntrestial = null
                }
            }
        } else if (interstitialAd != null) {
            // A loaded but invalidated Facebook ad is not shown; it is shown only when both checks
            // pass, and the listener set in onCreate continues the launch on dismissal.
            if (interstitialAd!!.isAdLoaded && !interstitialAd!!.isAdInvalidated) {
                interstitialAd!!.show()
            } else {
                // No usable Facebook ad, so the launch check runs immediately instead of after an
                // ad.
                if (status == "a1") {
                    viewmodel.downloadmodels()
                    if (viewmodel.availableModels.value!!.contains(viewmodel.scode.value) && viewmodel.availableModels.value!!.contains(viewmodel.tcode.value)) {
                        viewmodel.scode.value?.let {
                            // Unlike the other copies, a null tcode here skips only the intent,
                            // and the label texts are still saved.
                            viewmodel.tcode.value?.let { it1 ->
                                viewmodel.videoTranslateIntent(it,
                                        it1, TranslateVideo::class.java)
                            }
                            LanguagePref.init(this@LanguageSelection)
                            LanguagePref.write("source_language", source!!.text.toString())
                            LanguagePref.write("target_language", target!!.text.toString())
                        }
                    } else {
                        Toast.makeText(applicationContext, "Require model need to be download, If model is download just refresh page", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    status == "a2"
                }
            }
        } else {
            // With neither ad object present, the check runs at once.
            if (status == "a1") {
                viewmodel.downloadmodels()
                if (viewmodel.availableModels.value!!.contains(viewmodel.scode.value) && viewmodel.availableModels.value!!.contains(viewmodel.tcode.value)) {
                    viewmodel.scode.value?.let {
                        viewmodel.videoTranslateIntent(it,
                                viewmodel.tcode.value!!, TranslateVideo::class.java)
                        LanguagePref.init(this@LanguageSelection)
                        LanguagePref.write("source_language", source!!.text.toString())
                        LanguagePref.write("target_language", target!!.text.toString())
                    }
                } else {
                    Toast.makeText(applicationContext, "Require model need to be download, If model is download just refresh page", Toast.LENGTH_SHORT).show()
                }
            } else {
                status == "a2"
            }
        }
    }

    /**
     * super finishes this activity; when it was opened for the picture flow, Main is then started
     * so the user returns there.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (frompicture != null) {
            val intent = Intent(this, Main::class.java)
            startActivity(intent)
        }
    }

    /**
     * Static state shared by every instance and reachable from other classes as
     * LanguageSelection.viewmodel and LanguageSelection.fragmentLang; onCreate overwrites both.
     */
    companion object {
        /**
         * lateinit, so reading it before the first onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var viewmodel: ViewVideoLangSelector
        var fragmentLang: SelectLang? = null
        var targetlang: String? = null
        var sourcelang: String? = null
    }

    /**
     * Adaptive banner size for the container's width in dp, worked out again on each read.
     */
    private val adSize: AdSize
        get() {
            // The display metrics supply both the fallback width and the density used for the
            // pixel-to-dp conversion.
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels = ad_view_container!!.width.toFloat()
            // A width of zero means the container has not been measured yet, so the full screen
            // width is used.
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            // Converts pixels to dp, rounding down: a 1080 px container at density 2.75 gives 392
            // dp.
            val adWidth = (adWidthPixels / density).toInt()
            // Returns an anchored adaptive size for that width in the current orientation; the SDK
            // picks the height.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    // Loads the languages of the already downloaded translation models, sorted, into the view model
    fun downloadmodels() {
        // ML Kit's model manager lists translation models already on the device; nothing is
        // downloaded here.
        val modelManager = RemoteModelManager.getInstance()
        // On success availableModels is replaced by the language codes in sorted order, so models
        // for fr and en give ["en", "fr"]. A failure is ignored and leaves the previous value,
        // which is null if no query has succeeded yet.
        modelManager.getDownloadedModels(TranslateRemoteModel::class.java)
                .addOnSuccessListener { models: Set<TranslateRemoteModel?> ->
                    viewmodel.availableModels.value =
                        models
                            .sortedWith(compareBy { it!!.language })
                            .map { it!!.language }

                }
                .addOnFailureListener {
                }
    }
}
