/*
 * Robolectric tests of the path from Home's video button to a chosen video: the storage
 * permission, the folder list and the clip list. Each test writes small files under external
 * storage with chosen times and durations, and MediaIndexProvider answers under the "media"
 * authority that MediaStore uses. A list is read as the texts of each row.
 */
package com.ralroren.translatevideosubtitles

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.os.Environment
import androidx.recyclerview.widget.RecyclerView
import com.ralroren.translatevideosubtitles.activity.Clip
import com.ralroren.translatevideosubtitles.activity.Folder
import com.ralroren.translatevideosubtitles.activity.LanguageSelection
import com.ralroren.translatevideosubtitles.activity.Main
import com.ralroren.translatevideosubtitles.stubs.MediaIndexProvider
import com.ralroren.translatevideosubtitles.utils.ScreenCaptureApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FoldersTest {
    private val root: File get() = Environment.getExternalStorageDirectory()

    @Before
    fun setUp() {
        // Clears the storage root so no file from an earlier test shows up in the lists.
        root.mkdirs()
        root.listFiles()?.forEach { it.deleteRecursively() }
        Robolectric.setupContentProvider(MediaIndexProvider::class.java, "media")
    }

    /**
     * Writes a 64-byte file at path under the root, dated seconds after the epoch (times 1000 for
     * milliseconds). It records ms as its duration unless ms is null, which leaves it with none.
     */
    private fun video(path: String, seconds: Long, ms: String?): File {
        val f = File(root, path)
        f.parentFile!!.mkdirs()
        f.writeBytes(ByteArray(64))
        f.setLastModified(seconds * 1000)
        if (ms != null) ShadowMediaMetadataRetriever.addMetadata(f.absolutePath, METADATA_KEY_DURATION, ms)
        return f
    }

    private fun rows(a: Activity, id: Int): List<List<String>> {
        val list = a.findViewById<RecyclerView>(id)
        Screens.idle()
        return (0 until list.adapter!!.itemCount).map { Screens.texts(row(a, id, it)) }
    }

    /**
     * findViewHolderForAdapterPosition finds only rows that are laid out, so the list scrolls to i
     * and settles first; !! fails the test if the row is still missing.
     */
    private fun row(a: Activity, id: Int, i: Int) = a.findViewById<RecyclerView>(id).let {
        it.scrollToPosition(i); Screens.idle(); it.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Home's video button with the permission held: the interstitial shows, then Folder opens. */
    private fun folder(): Activity {
        val main = Screens.start()
        // Granted before the tap, so Home opens the list without asking.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        Screens.idle()
        main.findViewById<android.view.View>(R.id.videoselection).performClick()
        Screens.idle()
        return Screens.next(main) as Folder
    }

    @Test
    fun folderListsFoldersNewestFirstAndOpensThem() {
        // Rows follow the newest time in each: loose.mp4 (4000 s) lies directly under the root and
        // is a row of its own, Movies' newest is b (3000 s), and Camera's only video is c (2000
        // s).
        video("Movies/a.mp4", 1000, "125000")
        video("Movies/b.mp4", 3000, "45000")
        video("Camera/c.mp4", 2000, "3725000")
        val loose = video("loose.mp4", 4000, "1000")
        val folder = folder()
        assertEquals(listOf(listOf("loose.mp4", "Duration"), listOf("Movies", "2 Videos"), listOf("Camera", "1 Videos")),
            rows(folder, R.id.folderlist))

        // A lone video opens LanguageSelection with its path, while a folder row opens Clip with
        // the folder name.
        row(folder, R.id.folderlist, 0).performClick()
        val open = shadowOf(folder).nextStartedActivity
        assertEquals(LanguageSelection::class.java.name, open.component!!.className)
        assertEquals(loose.absolutePath, open.getStringExtra("uriVideo"))

        row(folder, R.id.folderlist, 1).performClick()
        val clip = Screens.next(folder)!!
        assertEquals(Clip::class.java, clip.javaClass)
        assertEquals("Movies", clip.intent.getStringExtra("bucketName"))
    }

    @Test
    fun clipListsVideosWithDurationsAndPicksOne() {
        // The order is b (3000 s), c (2000 s), a (1000 s), d (500 s). 45000 ms shows 0:45, 3725000
        // ms (1 h 2 min 5 s) shows 1:02:05, 125000 ms shows 02:05, and d, with no duration, shows
        // 00:00.
        val a = video("Movies/a.mp4", 1000, "125000")
        video("Movies/b.mp4", 3000, "45000")
        video("Movies/c.mp4", 2000, "3725000")
        video("Movies/d.mp4", 500, null)
        val folder = folder()
        row(folder, R.id.folderlist, 0).performClick()
        val clip = Screens.next(folder)!!
        assertEquals(listOf(listOf("b.mp4", "0:45"), listOf("c.mp4", "1:02:05"), listOf("a.mp4", "02:05"), listOf("d.mp4", "00:00")),
            rows(clip, R.id.cliplist))

        // Row 2 is a.mp4; the pick stores its file name in ScreenCaptureApplication.videoname and
        // opens LanguageSelection with its path.
        row(clip, R.id.cliplist, 2).performClick()
        assertEquals("a.mp4", ScreenCaptureApplication.videoname)
        val lang = Screens.next(clip)!!
        assertEquals(LanguageSelection::class.java, lang.javaClass)
        assertEquals(a.absolutePath, lang.intent.getStringExtra("uriVideo"))
    }

    @Test
    fun noVideosGivesEmptyLists() {
        val folder = folder()
        assertEquals(emptyList<List<String>>(), rows(folder, R.id.folderlist))
        // Clip is launched directly, since the empty folder list has no row to tap and no file
        // lies in Movies.
        val clip = Screens.launch(android.content.Intent(folder, Clip::class.java).putExtra("bucketName", "Movies"))
        assertEquals(emptyList<List<String>>(), rows(clip, R.id.cliplist))
    }

    @Test
    fun videoButtonAsksForPermissionFirst() {
        video("Movies/a.mp4", 1000, "125000")
        val main = Screens.start() as Main
        Screens.idle()
        main.findViewById<android.view.View>(R.id.videoselection).performClick()
        Screens.idle()
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).nextStartedActivity.action)

        // No user answers the request here, so its results are delivered by hand: a denial shows a
        // toast and opens nothing, and a grant opens Folder.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        Screens.idle()
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        Screens.idle()
        assertEquals(listOf(listOf("Movies", "1 Videos")), rows(Screens.next(main)!!, R.id.folderlist))
    }
}
