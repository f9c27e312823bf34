/*
 * Tests the saved-translations screen (Script) against the database from DataBases, writing rows
 * through ViewDB and polling until the list matches. Tables are wiped before and after each test.
 * The list shows videos newest first and follows later writes; tapping a video shows its lines in
 * an AlertDialog, and delete removes the video together with its lines.
 */
package com.ralroren.translatevideosubtitles

import android.app.Activity
import android.app.AlertDialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ralroren.translatevideosubtitles.activity.Script
import com.ralroren.translatevideosubtitles.db.DataBases
import com.ralroren.translatevideosubtitles.db.Translation
import com.ralroren.translatevideosubtitles.db.Video
import com.ralroren.translatevideosubtitles.view.ViewDB
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SavedTest {
    /**
     * Clearing both before and after keeps rows from leaking between tests.
     */
    @Before @After
    fun clear() {
        val db = DataBases.getDatabase(ApplicationProvider.getApplicationContext())
        // The wipe runs on its own thread and is joined, so it has finished before the test or the
        // next one goes on.
        Thread { db.clearAllTables() }.apply { start(); join() }
    }

    /** Saves a video and its lines as TranslateVideo does: the video row, then each line. */
    private fun save(host: Activity, name: String, date: String, vararg lines: String) = runBlocking {
        val db = ViewDB(host)
        // Each insert job is joined before the next, so the video row exists before its lines and
        // the lines are stored in the order given.
        db.insertVideoName(Video(name, date)).join()
        // The stored translation is the line with "-es" added, e.g. "one" gives "one-es".
        lines.forEach { db.insertTranslation(Translation(name, it, "$it-es")).join() }
    }

    /**
     * Reads only the children the list has laid out, each as its visible texts.
     */
    private fun rows(script: Activity): List<List<String>> {
        val list = script.findViewById<RecyclerView>(R.id.scriptlist)
        // One inner list per row, in the order of the laid-out children.
        return (0 until list.childCount).map { Screens.texts(list.getChildAt(it)) }
    }

    /**
     * Polls for up to 20 seconds, each round sleeping 50 ms and then running 20 ms of the main
     * looper so results from database threads can reach the screen; the last assert fails the test
     * on timeout.
     */
    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!what() && System.currentTimeMillis() < end) {
            Thread.sleep(50); ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        assertTrue(what())
    }

    /** Home's saved button. */
    private fun script(main: Activity): Script {
        main.findViewById<android.view.View>(R.id.savedtranslate).performClick()
        return Screens.next(main) as Script
    }

    @Test
    fun savedListShowsVideosNewestFirstAndFollowsTheDatabase() {
        val main = Screens.start()
        save(main, "first.mp4", "01/8/2026 10:00:00", "Hello")
        val script = script(main)
        // The open screen must pick up a save made after it opened and put it on top.
        until { rows(script) == listOf(listOf("first.mp4", "01/8/2026 10:00:00")) }
        save(main, "second.mp4", "02/8/2026 11:00:00", "Bye")
        // The newer video lists above the older one.
        until { rows(script) == listOf(listOf("second.mp4", "02/8/2026 11:00:00"), listOf("first.mp4", "01/8/2026 10:00:00")) }
    }

    @Test
    fun tappingAVideoShowsItsLinesInSavedOrder() {
        val main = Screens.start()
        save(main, "first.mp4", "01/8/2026 10:00:00", "one", "two", "three")
        save(main, "second.mp4", "02/8/2026 11:00:00", "other")
        val script = script(main)
        // translations holds the lines of every video: 3 + 1 = 4.
        until { rows(script).size == 2 && script.translations.size == 4 }
        // Child 1 is first.mp4, because the newer video is first.
        script.findViewById<RecyclerView>(R.id.scriptlist).getChildAt(1).performClick()
        Screens.idle()
        val dialog = Screens.dialog() as AlertDialog
        // Each line is followed by its translation, and pairs are set apart by a blank line.
        assertEquals("one\none-es\n\ntwo\ntwo-es\n\nthree\nthree-es",
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun deleteRemovesTheVideoAndItsLines() {
        val main = Screens.start()
        save(main, "first.mp4", "01/8/2026 10:00:00", "one", "two")
        save(main, "second.mp4", "02/8/2026 11:00:00", "other", "more")
        val script = script(main)
        until { rows(script).size == 2 && script.translations.size == 4 }
        // Deleting first.mp4 also removes its two lines and keeps the other video's.
        script.findViewById<RecyclerView>(R.id.scriptlist).getChildAt(1).findViewById<android.view.View>(R.id.delete).performClick()
        until { rows(script) == listOf(listOf("second.mp4", "02/8/2026 11:00:00")) && script.translations.size == 2 }
        // The lines left are the other video's, in saved order.
        assertEquals(listOf("other", "more"), script.translations.map { it.stext })

        script.findViewById<RecyclerView>(R.id.scriptlist).getChildAt(0).findViewById<android.view.View>(R.id.delete).performClick()
        // Deleting the last video leaves both the list and the lines empty.
        until { rows(script).isEmpty() && script.translations.isEmpty() }
    }
}
