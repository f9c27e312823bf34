/*
 * Tests the language download list reached from home and the source/target picker opened with a
 * video path, against ML Kit's RemoteModelManager. Downloaded models are deleted before and after
 * each test so that no model carries over. Helpers find a list row by the language's index in
 * TranslateLanguage.getAllLanguages, open the fragment tagged "All Languages", filter it through
 * its search field and click the first hit. Picks are saved to LanguagePref, so a new picker shows
 * the last pair. Playing needs both models and shows an interstitial unless status is true, and
 * only then starts TranslateVideo with both codes and the video path.
 */
package com.ralroren.translatevideosubtitles

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.ralroren.translatevideosubtitles.activity.LanguageSelection
import com.ralroren.translatevideosubtitles.activity.Languages
import com.ralroren.translatevideosubtitles.activity.TranslateVideo
import com.ralroren.translatevideosubtitles.perefrences.LanguagePref
import com.ralroren.translatevideosubtitles.perefrences.SubscribePref
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

// Language models and the source/target pick before playing a video.
@RunWith(RobolectricTestRunner::class)
class LanguagesTest {
    /**
     * One manager shared by setup, helpers and assertions.
     */
    private val models = RemoteModelManager.getInstance()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Sent as the uriVideo extra and expected back unchanged in the intent that starts
     * TranslateVideo.
     */
    private val video = "/sdcard/Movies/talk.mp4"

    /**
     * Runs both before and after each test, so models left by an earlier test do not change has()
     * or the row icons.
     */
    @Before @After
    fun clearModels() = TranslateLanguage.getAllLanguages().forEach { models.deleteDownloadedModel(TranslateRemoteModel.Builder(it).build()) }

    /**
     * The returned task is not waited on; callers idle the looper before relying on the model.
     */
    private fun download(code: String) = models.download(TranslateRemoteModel.Builder(code).build(), DownloadConditions.Builder().build())
    /**
     * Reads the task's result directly, so the task must already be complete.
     */
    private fun has(code: String) = models.getDownloadedModels(TranslateRemoteModel::class.java).result.any { it.language == code }
    /**
     * The drawable's resource id as Robolectric recorded it, compared with R.drawable ids.
     */
    private fun res(view: View, id: Int) = shadowOf(view.findViewById<ImageView>(id).drawable).createdFromResId

    private fun languagesFromHome() = Screens.start().let { main ->
        main.findViewById<View>(R.id.pictureselection).performClick()
        (Screens.next(main) as Languages).also { Screens.idle() }
    }

    /**
     * Assumes the adapter lists languages in getAllLanguages order.
     */
    private fun row(screen: Languages, code: String): View {
        val list = screen.findViewById<RecyclerView>(R.id.languagelist)
        val pos = TranslateLanguage.getAllLanguages().indexOf(code)
        // Scrolling and idling binds the row; findViewHolderForAdapterPosition gives null for rows
        // that are not laid out.
        list.scrollToPosition(pos); Screens.idle()
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    // The language screen as ClipAdapter opens it for a tapped video.
    private fun pickScreen(): ActivityController<LanguageSelection> =
        Robolectric.buildActivity(LanguageSelection::class.java, Intent(app, LanguageSelection::class.java).putExtra("uriVideo", video))
            .setup().also { Screens.idle() }

    private fun sheet(screen: LanguageSelection, side: Int, query: String): RecyclerView {
        screen.findViewById<View>(side).performClick(); Screens.idle()
        // The source or target label adds the fragment; idling above attaches it so its view
        // exists.
        val view = screen.supportFragmentManager.findFragmentByTag("All Languages")!!.requireView()
        // Typing the query filters the list before it is returned.
        view.findViewById<EditText>(R.id.search).setText(query); Screens.idle()
        return view.findViewById(R.id.langlist)
    }

    /**
     * Clicks the first row left by the filter; "english", for example, leaves only en.
     */
    private fun pick(screen: LanguageSelection, side: Int, query: String) {
        sheet(screen, side, query).findViewHolderForAdapterPosition(0)!!.itemView.performClick(); Screens.idle()
    }

    /** Both models downloaded, English picked as source and Spanish as target. */
    private fun englishToSpanish(): LanguageSelection {
        // Both models are on the device before the picker opens, so both picks find them
        // available.
        download("en"); download("es")
        val screen = pickScreen().get()
        pick(screen, R.id.source, "english")
        pick(screen, R.id.target, "spanish")
        return screen
    }

    private fun text(screen: LanguageSelection, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun downloadAsksFirstShowsProgressUntilDoneAndDeleteRemovesIt() {
        download("en")
        val screen = languagesFromHome()
        // The home screen's list is checked at 59 rows.
        assertEquals(59, screen.findViewById<RecyclerView>(R.id.languagelist).adapter!!.itemCount)
        // Each triple is a code, its shown name and its flag; a row without a model shows only the
        // name and the download icon.
        for ((code, name, flag) in listOf(Triple("af", "Afrikaans", R.drawable.flag_south_africa),
                Triple("es", "Spanish", R.drawable.flag_spain), Triple("cy", "Welsh", R.drawable.flag_welsh))) {
            val r = row(screen, code)
            assertEquals(listOf(name), Screens.texts(r))
            assertEquals(flag, res(r, R.id.languageflag))
            assertEquals(R.drawable.ic_baseline_download_24, res(r, R.id.download))
        }
        // A downloaded model's row shows the delete icon in the same view.
        assertEquals(R.drawable.ic_baseline_delete_24, res(row(screen, "en"), R.id.download))
        // Cancel and close both dismiss the confirmation without starting a download.
        for (leave in listOf(R.id.del_cancel, R.id.close)) {
            row(screen, "es").findViewById<View>(R.id.download).performClick()
            val ask = Screens.dialog()!!
            assertTrue(Screens.texts(ask.window!!.decorView).contains("Download this language?"))
            ask.findViewById<View>(leave).performClick(); Screens.idle()
            assertFalse(ask.isShowing || has("es"))
        }
        row(screen, "es").findViewById<View>(R.id.download).performClick()
        // The confirmation's own download button starts the download.
        Screens.dialog()!!.findViewById<View>(R.id.download).performClick()
        // The progress dialog is now the latest dialog.
        val progress = Screens.dialog()!!
        assertEquals(listOf("Downloading language…"), Screens.texts(progress.window!!.decorView))
        assertTrue(progress.isShowing)
        // Idling finishes the download and dismisses the progress dialog.
        Screens.idle()
        assertFalse(progress.isShowing)
        assertTrue(has("es"))
        assertEquals(R.drawable.ic_baseline_delete_24, res(row(screen, "es"), R.id.download))
        // On a downloaded row the same icon deletes at once, with no dialog, and the other model
        // stays.
        row(screen, "es").findViewById<View>(R.id.download).performClick(); Screens.idle()
        assertFalse(has("es"))
        assertTrue(has("en"))
        assertEquals(R.drawable.ic_baseline_download_24, res(row(screen, "es"), R.id.download))
    }

    @Test
    fun pickingAnAvailableSourceSetsSavesAndClosesTheSheet() {
        download("en")
        val screen = pickScreen().get()
        assertEquals("Source Language", text(screen, R.id.source))
        // An empty query lists all 59 languages; rows read "code - Name".
        val list = sheet(screen, R.id.source, "")
        assertEquals(59, list.adapter!!.itemCount)
        val af = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("af - Afrikaans"), Screens.texts(af))
        // Afrikaans has no model, so its row shows the downloadit icon.
        assertEquals(R.drawable.downloadit, res(af, R.id.yesno))
        (list.parent as View).findViewById<EditText>(R.id.search).setText("english"); Screens.idle()
        // Filtering by "english" leaves one row, whose model is present.
        assertEquals(1, list.adapter!!.itemCount)
        val en = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("en - English"), Screens.texts(en))
        assertEquals(R.drawable.availableimg, res(en, R.id.yesno))
        // Clicking an available language shows a toast, sets the label and flag, saves both name
        // and code, and closes the fragment.
        en.performClick(); Screens.idle()
        assertEquals("Language Available", ShadowToast.getTextOfLatestToast())
        assertEquals("English", text(screen, R.id.source))
        assertEquals(R.drawable.flag_english, res(screen.window.decorView, R.id.iconsource))
        // The pref object is initialised again before this test reads it directly.
        LanguagePref.init(app)
        assertEquals("English" to "en", LanguagePref.read("source_language", "") to LanguagePref.read("source_code", ""))
        assertNull(screen.supportFragmentManager.findFragmentByTag("All Languages"))
    }

    @Test
    fun pickedTargetWithoutModelDownloadsItAndIsShownAgainAfterRotation() {
        val controller = pickScreen()
        // Spanish has no model, so the pick starts a download; the idle inside pick lets it
        // finish.
        pick(controller.get(), R.id.target, "spanish")
        assertEquals("Model not Available, wait till it Download", ShadowToast.getTextOfLatestToast())
        assertTrue(has("es"))
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("All Languages"))
        // The recreated activity must still show the chosen target.
        controller.recreate(); Screens.idle()
        val again = controller.get()
        assertEquals("Spanish", text(again, R.id.target))
        assertEquals(R.drawable.flag_spain, res(again.window.decorView, R.id.icontarget))
    }

    @Test
    fun playShowsTheAdThenOpensTheVideoWithBothCodes() {
        val screen = englishToSpanish()
        // The interstitial is loaded by the time both picks are made.
        assertNotNull(screen.admobIntrestial)
        screen.findViewById<View>(R.id.playvideotranslate).performClick()
        // Nothing starts until the ad has been shown and closed during the idle below.
        assertNull(shadowOf(screen).peekNextStartedActivity())
        Screens.idle()
        assertNull(screen.admobIntrestial)
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(TranslateVideo::class.java.name, started.component!!.className)
        // All three extras are read in one list: source code, target code and video path.
        assertEquals(listOf("en", "es", video), listOf("source_lang_code", "target_lang_code", "uriVideo").map { started.getStringExtra(it) })
    }

    @Test
    fun playWhenTheAdFailsToShowStillOpensTheVideo() {
        val screen = englishToSpanish()
        // Showing the interstitial here uses it up, so the show from the play button fails; the
        // video must still open and the ad reference be cleared.
        screen.admobIntrestial!!.show(screen); Screens.idle()
        screen.findViewById<View>(R.id.playvideotranslate).performClick(); Screens.idle()
        assertNull(screen.admobIntrestial)
        assertEquals("es", shadowOf(screen).nextStartedActivity.getStringExtra("target_lang_code"))
    }

    @Test
    fun playWithoutAdsOpensTheVideoAtOnce() {
        // With status true no interstitial is loaded, so play starts the video with no idling.
        SubscribePref.init(app); SubscribePref.writebool("status", true)
        download("en"); download("fr")
        val screen = pickScreen().get()
        pick(screen, R.id.source, "english")
        pick(screen, R.id.target, "french")
        screen.findViewById<View>(R.id.playvideotranslate).performClick()
        assertEquals("fr", shadowOf(screen).nextStartedActivity.getStringExtra("target_lang_code"))
    }

    @Test
    fun playWithAMissingModelOnlyTellsToDownload() {
        download("en")
        val first = pickScreen().get()
        pick(first, R.id.source, "english")
        pick(first, R.id.target, "spanish")
        // The target was saved while its model was downloaded; deleting the model afterwards
        // leaves a saved pick with no model.
        models.deleteDownloadedModel(TranslateRemoteModel.Builder("es").build())
        // The new picker shows Spanish read back from the saved preference.
        val screen = pickScreen().get()
        assertEquals("Spanish", text(screen, R.id.target))
        screen.findViewById<View>(R.id.playvideotranslate).performClick(); Screens.idle()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Require model need to be download"))
        // Play only shows the toast and starts nothing.
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
