/*
 * Opens TranslateVideo the way the app reaches it. A frame is registered for the clip path, en→es
 * is written to LanguagePref, LanguageSelection is launched with that path, its play button is
 * clicked, and the intent it starts is built into a TranslateVideo. Tests then swap the frame,
 * advance the main looper in 500 ms steps with later, and poll with waitText, whose real sleeps
 * give work running off the main looper time to finish. setUp downloads only en and es; reset
 * deletes all three models and clears the database. shown returns the displayed bitmap object, so
 * assertSame on two calls proves that no new frame was read in between.
 */
package com.ralroren.translatevideosubtitles

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.ralroren.translatevideosubtitles.activity.LanguageSelection
import com.ralroren.translatevideosubtitles.activity.TranslateVideo
import com.ralroren.translatevideosubtitles.db.DataBases
import com.ralroren.translatevideosubtitles.perefrences.LanguagePref
import com.ralroren.translatevideosubtitles.perefrences.SavePref
import com.ralroren.translatevideosubtitles.perefrences.ScreenPerf
import com.ralroren.translatevideosubtitles.perefrences.TimePerf
import com.ralroren.translatevideosubtitles.utils.ScreenCaptureApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** TranslateVideo reached as the app does: a clip picked, languages saved, play on LanguageSelection. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TranslateVideoTest {
    private val ctx: Application = ApplicationProvider.getApplicationContext()
    /**
     * The same path is the key of the retriever frame and the uriVideo extra, so the two must
     * match.
     */
    private val path = "/storage/emulated/0/Movies/clip.mp4"
    /**
     * Only the first two codes are downloaded; "fr" stays missing for the download test.
     */
    private val codes = listOf("en", "es", "fr")
    /**
     * Set by open; the rotation test uses it to recreate the screen.
     */
    private lateinit var controller: ActivityController<TranslateVideo>

    @Before
    fun setUp() {
        // Cleans up first, so models or rows left by another test class do not leak in.
        reset()
        codes.take(2).forEach {
            RemoteModelManager.getInstance().download(model(it), DownloadConditions.Builder().build())
        }
    }

    @After
    fun reset() {
        codes.forEach { RemoteModelManager.getInstance().deleteDownloadedModel(model(it)) }
        // The database is cleared on a worker thread and joined, which keeps this query off the
        // main thread.
        thread { DataBases.getDatabase(ctx).clearAllTables() }.join()
    }

    @Test
    fun playReadsEachFrameAndShowsItsTranslation() {
        val tv = open(frame("Hello world"))
        waitText(tv, "Hola Mundo")
        // With the default "half", the shown bitmap is the lower half of the 360 px frame: 180 px
        // tall.
        assertEquals(180, shown(tv).height)
        setFrame(frame("Good morning", "Thank you"))
        // One 500 ms step matches the default interval "500", so the new two-line frame is read;
        // its lines come back joined by "\n".
        later(500)
        waitText(tv, "Buenos días\nGracias")
        val seen = ArrayList<String>()
        tv.texttranslation.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { seen.add(s.toString()) }
        })
        TranslateVideo.viewmodel.videotranslation.value = "Hola"
        // A value set directly on the view model reaches the text view exactly once.
        assertEquals(listOf("Hola"), seen)
    }

    @Test
    fun settingsPickWholeFrameAndOneSecondInterval() {
        TimePerf.init(ctx)
        TimePerf.writeValue("time", "1000")
        // Interval 1000 and text drawn in the upper half: with the default lower-half crop nothing
        // is read, so both the builder and the text stay empty.
        val tv = open(frame("Hello world", top = true))
        assertEquals("", TranslateVideo.viewmodel.stringBuilder.toString())
        assertEquals("", tv.texttranslation.text.toString())
        ScreenPerf.init(ctx)
        // Written after opening, so the crop setting is picked up without reopening the screen.
        ScreenPerf.writeValue("screen", "full")
        val read = shown(tv)
        later(500)
        // 500 ms into a 1000 ms interval no new frame has been read; after another 500 ms it is
        // read with the whole frame.
        assertSame(read, shown(tv))
        later(500)
        waitText(tv, "Hola Mundo")
    }

    @Test
    fun closePausesAndResumesFramesAndBackStopsThem() {
        val tv = open(frame("Hello world"))
        waitText(tv, "Hola Mundo")
        // The first click pauses: the pause icon shows, the video stops, and after 1000 ms the
        // same bitmap and old text remain even though a new frame is set.
        tv.close.performClick()
        assertIcon(R.drawable.ic_pause, tv.close)
        assertFalse(tv.playvideo.isPlaying)
        setFrame(frame("Good morning"))
        val read = shown(tv)
        later(1000)
        assertSame(read, shown(tv))
        assertEquals("Hola Mundo", tv.texttranslation.text.toString())

        // The second click resumes: the stop icon shows, the video plays, and the pending frame is
        // translated.
        tv.close.performClick()
        assertIcon(R.drawable.ic_stop, tv.close)
        assertTrue(tv.playvideo.isPlaying)
        waitText(tv, "Buenos días")

        // After back, no further frame is read and the screen is finishing.
        tv.onBackPressed()
        val last = shown(tv)
        later(1000)
        assertSame(last, shown(tv))
        assertTrue(tv.isFinishing)
    }

    @Test
    fun rotationStopsTheOldScreensFrames() {
        val old = open(frame("Hello world"))
        waitText(old, "Hola Mundo")
        // After recreate, the old screen's bitmap must not change while the new screen still
        // translates.
        controller.recreate()
        val last = shown(old)
        later(1000)
        assertSame(last, shown(old))
        waitText(controller.get(), "Hola Mundo")
    }

    @Test
    fun saveWritesVideoOnceAndEachFramesLineWhileOn() {
        val tv = open(frame("Hello world"))
        assertIcon(R.drawable.ic_saveit, tv.savetranslation)
        waitText(tv, "Hola Mundo")

        tv.savetranslation.performClick()
        assertIcon(R.drawable.ic_saveit2, tv.savetranslation)
        // Turning save on shows the second icon and sets "saved" to true; turning it off restores
        // both.
        assertTrue(SavePref.readbool("saved", false)!!)
        // Saving stays on for two 500 ms steps, and the test expects two translation rows. The
        // step after it is turned off must add none.
        later(500)
        later(500)
        tv.savetranslation.performClick()
        assertIcon(R.drawable.ic_saveit, tv.savetranslation)
        assertFalse(SavePref.readbool("saved", false)!!)
        later(500)

        // One row: video name, the read text with its trailing newline, and the translation.
        val line = "clip.mp4|Hello world\n|Hola Mundo"
        // Polls for up to 100 × 50 ms = 5 s. The extra 300 ms sleep lets a late third row appear
        // and fail the equality check.
        for (i in 0 until 100) {
            if (rows("select videoname, stext, ltext from translation").size >= 2) break
            Thread.sleep(50)
        }
        Thread.sleep(300)
        assertEquals(listOf(line, line), rows("select videoname, stext, ltext from translation"))
        val videos = rows("select videoname, time from video")
        assertEquals(1, videos.size)
        // Exactly one video row, with a time in the form dd/d?/yyyy HH:mm:ss, e.g.
        // "clip.mp4|07/3/2024 14:05:09".
        assertTrue(videos[0], videos[0].matches(Regex("clip\\.mp4\\|\\d\\d/\\d\\d?/\\d{4} \\d\\d:\\d\\d:\\d\\d")))
    }

    @Test
    fun retranslateToDownloadedLanguageShowsItAndClosesSheet() {
        val tv = open(frame("Hello world"))
        waitText(tv, "Hola Mundo")
        pick(tv, "English")
        // Picking a downloaded language retranslates the current text at once and closes the
        // sheet.
        waitText(tv, "Hello World")
        assertSheetClosed()
    }

    // LanguageSelection's own sheet was never shown (languages saved on an earlier visit): the
    // sheet closed must be TranslateVideo's, on both paths.
    @Test
    fun retranslateToMissingLanguageDownloadsItKeepsTextAndClosesSheet() {
        val tv = open(frame("Hello world"))
        waitText(tv, "Hola Mundo")
        // Picking a missing language adds "fr" to the available models, keeps the old translation
        // and closes the sheet.
        pick(tv, "French")
        assertSheetClosed()
        assertTrue(LanguageSelection.viewmodel.availableModels.value!!.contains("fr"))
        assertEquals("Hola Mundo", tv.texttranslation.text.toString())
    }

    private fun model(code: String) = TranslateRemoteModel.Builder(code).build()

    /** 640x360, dark text on white, in the lower half (or the upper one). */
    private fun frame(vararg lines: String, top: Boolean = false): Bitmap {
        val bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK; textSize = 56f; isAntiAlias = true }
        // Baselines fall at 180 + 70·(i+1): 250 and 320, in the lower half. With top they fall at
        // 70 and 140 instead.
        lines.forEachIndexed { i, s -> canvas.drawText(s, 40f, (if (top) 0f else 180f) + 70f * (i + 1), paint) }
        return bitmap
    }

    /**
     * Registers the bitmap at time 0 for the clip Uri; calling it again replaces the frame the
     * screen reads next.
     */
    private fun setFrame(bitmap: Bitmap) =
        ShadowMediaMetadataRetriever.addFrame(ctx, Uri.parse(path), 0L, bitmap)

    /** ClipAdapter's pick, en→es saved on an earlier visit, then play on the language screen. */
    private fun open(bitmap: Bitmap): TranslateVideo {
        // The frame, video name and language pair must all be in place before LanguageSelection is
        // launched, since it reads them when it opens.
        setFrame(bitmap)
        ScreenCaptureApplication.videoname = "clip.mp4"
        LanguagePref.init(ctx)
        LanguagePref.write("source_code", "en")
        LanguagePref.write("target_code", "es")
        val selection = Screens.launch(Intent(ctx, LanguageSelection::class.java).putExtra("uriVideo", path))
        Screens.idle()
        selection.findViewById<View>(R.id.playvideotranslate).performClick()
        Screens.idle()
        // setup takes the started intent through create, start and resume.
        controller = Robolectric.buildActivity(TranslateVideo::class.java, shadowOf(selection).nextStartedActivity).setup()
        return controller.get()
    }

    /**
     * Moves the main looper's clock forward by ms, running every task that falls due.
     */
    private fun later(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    private fun shown(tv: TranslateVideo) = (tv.videoframe.drawable as BitmapDrawable).bitmap

    private fun waitText(tv: TranslateVideo, text: String) {
        // Up to 400 × 50 ms = 20 s. The final assertEquals turns a timeout into a readable
        // mismatch.
        for (i in 0 until 400) {
            if (tv.texttranslation.text.toString() == text) return
            Thread.sleep(50)
            Screens.idle()
        }
        assertEquals(text, tv.texttranslation.text.toString())
    }

    /**
     * Compares the resource id that the view's drawable was created from.
     */
    private fun assertIcon(res: Int, view: ImageView) =
        assertEquals(res, shadowOf(view.drawable).createdFromResId)

    /** Re-translate's sheet, searched for [name], its one row clicked. */
    private fun pick(tv: TranslateVideo, name: String) {
        tv.retranslate.performClick()
        Screens.idle()
        val sheet = TranslateVideo.fragmentLang.requireView()
        sheet.findViewById<EditText>(R.id.search).setText(name)
        Screens.idle()
        val list = sheet.findViewById<RecyclerView>(R.id.langlist)
        // The search must leave exactly one row.
        assertEquals(1, list.childCount)
        list.getChildAt(0).performClick()
        Screens.idle()
    }

    private fun assertSheetClosed() {
        assertFalse(TranslateVideo.fragmentLang.isAdded)
        // The fragment is detached and the dialog returned by Screens.dialog is no longer showing.
        assertFalse(Screens.dialog()!!.isShowing)
    }

    private fun rows(sql: String): List<String> {
        val out = ArrayList<String>()
        // Queries on a worker thread and joins it; each row's columns are joined with "|".
        thread {
            DataBases.getDatabase(ctx).query(sql, null).use { c ->
                while (c.moveToNext()) out.add((0 until c.columnCount).joinToString("|") { c.getString(it) })
            }
        }.join()
        return out
    }
}
