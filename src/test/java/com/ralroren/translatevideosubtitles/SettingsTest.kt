/*
 * Drives the app from the Home screen into Settings, the language list and How to use, and checks
 * what each screen shows and stores. RemoteModelManager keeps one set of downloaded models for the
 * whole process, so clearModels empties it around every test, and a test that needs a model
 * downloads it itself. settingsFromHome clicks Home's settings row and expects a Setting screen
 * next. stored reads the two preferences back with keys "screen" and "time" and defaults "half"
 * and "500", so a test can check the values the radio buttons wrote.
 */
package com.ralroren.translatevideosubtitles

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.ralroren.translatevideosubtitles.activity.LanguageSelection
import com.ralroren.translatevideosubtitles.activity.Setting
import com.ralroren.translatevideosubtitles.activity.Use
import com.ralroren.translatevideosubtitles.perefrences.ScreenPerf
import com.ralroren.translatevideosubtitles.perefrences.TimePerf
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

// Settings and How to use, from Home.
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * One instance per process; download and deleteDownloadedModel return Tasks that are already
     * complete, so a model's state can be asserted on the very next line.
     */
    private val models = RemoteModelManager.getInstance()
    /**
     * A getter, so the context is looked up on each use rather than once when the test object is
     * built.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Runs both before and after each test: a model left downloaded by any earlier test would show
     * its language as available. Deleting a model that was never downloaded changes nothing.
     */
    @Before @After
    fun clearModels() = TranslateLanguage.getAllLanguages().forEach { models.deleteDownloadedModel(TranslateRemoteModel.Builder(it).build()) }

    /**
     * Screens.next(main) is cast to Setting, so the cast fails the test if the click opened any
     * other screen; idle runs the work the new screen posted.
     */
    private fun settingsFromHome(main: Activity): AppCompatActivity =
        main.findViewById<View>(R.id.settinglayout).performClick().let { Screens.next(main) as Setting }.also { Screens.idle() }

    private fun checked(screen: Activity, id: Int) = screen.findViewById<RadioButton>(id).isChecked

    private fun stored(): Pair<String, String> {
        // init is called before each read.
        ScreenPerf.init(app); TimePerf.init(app)
        return ScreenPerf.readValue("screen", "half") to TimePerf.readValue("time", "500")
    }

    /**
     * The first opening shows the lower-half and half-second defaults. Clicking whole frame and
     * one second must write "full" and "1000". Reopening from the same Home must show those
     * choices checked, and switching back must write "half" and "500".
     */
    @Test
    fun choicesAreStoredWhereTheReadersLookAndShownOnReopening() {
        val main = Screens.start()
        var screen = settingsFromHome(main)
        assertTrue(checked(screen, R.id.lowerhalf) && checked(screen, R.id.halfsecond))
        screen.findViewById<View>(R.id.wholeframe).performClick()
        screen.findViewById<View>(R.id.onesecond).performClick()
        assertEquals("full" to "1000", stored())
        screen = settingsFromHome(main)
        assertTrue(checked(screen, R.id.wholeframe) && checked(screen, R.id.onesecond))
        screen.findViewById<View>(R.id.lowerhalf).performClick()
        screen.findViewById<View>(R.id.halfsecond).performClick()
        assertEquals("half" to "500", stored())
    }

    @Test
    fun languageListWorksBeforeAnyLanguageScreen() {
        // A fresh process: no language screen has set the shared view model yet.
        LanguageSelection::class.java.getField("viewmodel").set(null, null)
        // Only English is downloaded, so the English row should get the available badge and the
        // Spanish row the download badge.
        models.download(TranslateRemoteModel.Builder("en").build(), DownloadConditions.Builder().build())
        val screen = settingsFromHome(Screens.start())
        screen.findViewById<View>(R.id.settinglanguages).performClick(); Screens.idle()
        val sheet = screen.supportFragmentManager.findFragmentByTag("All Languages")!!.requireView()
        val list = sheet.findViewById<RecyclerView>(R.id.langlist)
        // 59 rows is the full, unfiltered list.
        assertEquals(59, list.adapter!!.itemCount)
        // Each search narrows the list so the language asked for is at position 0. Clicking that
        // row should show the toast that matches its badge.
        for ((query, badge, toast) in listOf(Triple("english", R.drawable.availableimg, "Language Available"),
                Triple("spanish", R.drawable.downloadit, "Language Downloading,Translation Not Performed"))) {
            sheet.findViewById<EditText>(R.id.search).setText(query); Screens.idle()
            val row = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals(badge, shadowOf(row.findViewById<ImageView>(R.id.yesno).drawable).createdFromResId)
            row.performClick(); Screens.idle()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // Clicking the Spanish row must leave "es" among the downloaded models.
        assertTrue(models.getDownloadedModels(TranslateRemoteModel::class.java).result.any { it.language == "es" })
        // The sheet is still attached after both clicks.
        assertNotNull(screen.supportFragmentManager.findFragmentByTag("All Languages"))
    }

    @Test
    fun menuOpensSettingsAndHowToUseWithItsSteps() {
        val main = Screens.start()
        // Opens the overflow popup and calls its item listener through the shadow, since the
        // popup's items are not laid out as views to click.
        fun menu(item: Int): Activity {
            main.findViewById<View>(R.id.moreapps).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
            return Screens.next(main)!!
        }
        assertTrue(menu(R.id.setting) is Setting)
        val use = menu(R.id.use)
        assertTrue(use is Use)
        val steps = use.findViewById<TextView>(R.id.usetext).text.toString()
        // assertTrue uses the step as its message, so a failure names the step missing from the
        // How to use text.
        for (step in listOf("Pick a video", "Choose languages", "Download their models", "Play", "Save", "Saved list", "Settings"))
            assertTrue(step, steps.contains(step))
    }
}
