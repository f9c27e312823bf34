/*
 * Robolectric tests that drive the home screen: each button or menu entry is clicked, and the
 * intents the activity started are read back from its shadow. Each intent is then either launched
 * as the next screen or checked for its action, extras and URI. A click queues intents on the
 * shadow activity and started() empties that queue, so a test clears it before any check that must
 * see only later intents. Further tests cover store links that fall back to web pages, the storage
 * permission and interstitial ad before the folder screen, the subscribe dialog on every start,
 * and the exit dialog on back.
 */
package com.ralroren.translatevideosubtitles

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.ralroren.translatevideosubtitles.activity.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Application context, used for the package name that store URLs are built from and for the
     * shadow package manager.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    /**
     * nextStartedActivity removes an intent each time and gives null when none are left, which
     * ends the sequence; the newest start comes back first, so reversing puts the intents in the
     * order they were started.
     */
    private fun Activity.started(): List<Intent> = generateSequence { shadowOf(this).nextStartedActivity }.toList().reversed()
    /**
     * Taps the view and launches whatever it started; gives null if the tap started nothing.
     */
    private fun Activity.opens(id: Int): Activity? { tap(id); return Screens.next(this) }
    /**
     * Opens the popup anchored on the moreapps view, fires the item by id through the latest popup
     * menu, and returns all the intents this started.
     */
    private fun Main.menu(id: Int): List<Intent> {
        moreapps!!.performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(id, 0)
        return started()
    }
    private fun List<Intent>.urls() = map { it.dataString }
    /**
     * Chooser intents carry the real intent in EXTRA_INTENT; the !! fails the test if it is
     * missing.
     */
    private fun Intent.inner() = getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    /**
     * Web page URL of the store listing for package q.
     */
    private fun store(q: String) = "https://play.google.com/store/apps/details?id=$q"

    @Test
    fun homeButtonsAndMenuOpenScreensChoosersAndPages() {
        val main = Screens.start() as Main
        assertTrue(main.opens(R.id.pictureselection) is Languages)
        assertTrue(main.opens(R.id.savedtranslate) is Script)
        assertTrue(main.opens(R.id.settinglayout) is Setting)
        // single() fails unless the menu item started exactly one intent.
        assertTrue(Screens.launch(main.menu(R.id.setting).single()) is Setting)
        assertTrue(Screens.launch(main.menu(R.id.use).single()) is Use)
        // Share goes through a chooser whose inner intent's text is the web store page for this
        // app's own package.
        val share = main.menu(R.id.share).single()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(store(app.packageName), share.inner().getStringExtra(Intent.EXTRA_TEXT))
        // Robolectric does not check here that any activity can handle an intent, so the market:
        // URIs are started as they are.
        assertEquals(listOf("market://details?id=${app.packageName}"), main.menu(R.id.rate).urls())
        assertEquals(listOf("market://search?q=pub:Example Studio"), main.menu(R.id.moreapps).urls())
        val mail = main.menu(R.id.feedback).single().inner()
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("support@app.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // Only the prefix of the privacy page is checked.
        assertTrue(main.menu(R.id.privacy).single().dataString!!.startsWith("https://docs.google.com/"))
    }

    @Test
    fun storeLinksFallBackToWebPagesWithoutStoreApp() {
        val main = Screens.start() as Main
        // A browser-like activity that exists only in the shadow package manager.
        val browser = ComponentName("org.example.browser", "org.example.browser.Web")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(browser)
            // The filter takes only VIEW intents with http or https data, so market: URIs have no
            // handler.
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
            })
        }
        // Activity resolution is now checked, so starting a market: URI cannot succeed, and the
        // assertions below expect the web URLs to be started in its place.
        shadowOf(app).checkActivities(true)
        // The developer page uses http, unlike the https details page.
        val more = "http://play.google.com/store/apps/developer?id=Example Studio"
        assertEquals(listOf(store(app.packageName)), main.menu(R.id.rate).urls())
        assertEquals(listOf(more), main.menu(R.id.moreapps).urls())
        // The exit dialog's rate and more rows must use the same fallback.
        main.onBackPressed()
        val exit = Screens.dialog()!!
        exit.findViewById<View>(R.id.rate).performClick()
        exit.findViewById<View>(R.id.more).performClick()
        assertEquals(listOf(store(app.packageName), more), main.started().urls())
    }

    @Test
    fun videoButtonAsksPermissionThenShowsInterstitialBeforeFolder() {
        val main = Screens.start() as Main
        // Idling first lets the interstitial load before the button is tapped.
        Screens.idle()
        val perms = arrayOf(READ_EXTERNAL_STORAGE)
        // Without the permission the tap asks for READ_EXTERNAL_STORAGE with request code 23.
        main.tap(R.id.videoselection)
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(23, asked.requestCode)
        assertArrayEquals(perms, asked.requestedPermissions)
        // Clears anything started so far, so the empty check after the denial sees only what the
        // denial started.
        main.started()
        // The result callback is called directly; a denial shows a toast and opens nothing.
        main.onRequestPermissionsResult(23, perms, intArrayOf(PERMISSION_DENIED))
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast())
        Screens.idle()
        assertEquals(emptyList<Intent>(), main.started())

        main.tap(R.id.videoselection)
        main.started()
        // The grant is set on the shadow before the callback, so the later tap finds the
        // permission already held.
        shadowOf(main).grantPermissions(READ_EXTERNAL_STORAGE)
        main.onRequestPermissionsResult(23, perms, intArrayOf(PERMISSION_GRANTED))
        // The ad is shown first; the folder screen opens only once idling has let the ad close.
        assertNull("Folder waits for the ad's dismissal", shadowOf(main).peekNextStartedActivity())
        Screens.idle()
        assertTrue(Screens.next(main) is Folder)
        // The shown interstitial is dropped afterwards.
        assertNull(main.getAdmobIntrestial())

        // Permission held: no request; the shown ad is gone, so Folder opens at once.
        main.tap(R.id.videoselection)
        // Only the component's class is compared.
        assertEquals(listOf(Folder::class.java.name), main.started().map { it.component!!.className })
    }

    @Test
    fun subscribeDialogOnEveryStartOpensPayment() {
        // The subscribe dialog appears on every start of Main, so each loop pass relaunches Main
        // to get a fresh dialog.
        var main = Screens.start()
        // Back and close must both only dismiss the dialog.
        for (button in listOf(R.id.back, R.id.close)) {
            val dialog = Screens.dialog()!!
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(button).performClick()
            assertFalse(dialog.isShowing)
            main = Screens.launch(Intent(app, Main::class.java))
        }
        val dialog = Screens.dialog()!!
        // The subscribe button dismisses the dialog and opens Payment.
        dialog.findViewById<View>(R.id.subcribe).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(Screens.next(main) is Payment)
        // The free-ads button on the home screen opens Payment too.
        assertTrue(main.opens(R.id.freeadsversion) is Payment)
    }

    @Test
    fun backShowsExitDialogWhoseRowsOpenStoreAndButtonsFinish() {
        // Each pass starts a fresh app, because pressing either button finishes Main.
        for (button in listOf(R.id.close, R.id.closeb)) {
            val main = Screens.start()
            // Back does not finish at once; it only shows the exit dialog.
            main.onBackPressed()
            val exit = Screens.dialog()!!
            assertTrue(exit.isShowing)
            assertFalse(main.isFinishing)
            if (button == R.id.close) {
                // The five rows open web store pages of other packages, each in a new task.
                val rows = listOf(R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5)
                rows.forEach { exit.findViewById<View>(it).performClick() }
                val pages = main.started()
                assertEquals(listOf("pdftoslideshow", "teleprompterforvideoaudio", "pdfscanner",
                    "offlinealllanguagetranslaterdictionary", "livemicrophonemic").map { store("com.example.$it") },
                    pages.urls())
                assertTrue(pages.all { it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 })
                exit.findViewById<View>(R.id.rate).performClick()
                exit.findViewById<View>(R.id.more).performClick()
                assertEquals(listOf("market://details?id=${app.packageName}", "market://search?q=pub:Example Studio"),
                    main.started().urls())
            }
            // Either close button dismisses the dialog and finishes Main.
            exit.findViewById<View>(button).performClick()
            assertFalse(exit.isShowing)
            assertTrue(main.isFinishing)
        }
    }
}
