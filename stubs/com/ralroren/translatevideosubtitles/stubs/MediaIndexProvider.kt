/*
 * Stand-in for the device's media index (MediaStore's "media" provider), which is a service of
 * the phone and not part of this app. It answers the video queries that ViewFolder and
 * FolderAdapter make, from the video files found under the external storage folder. It is not in
 * the manifest: the start command and the tests register it with Robolectric,
 * `Robolectric.setupContentProvider(MediaIndexProvider::class.java, "media")`.
 */
package com.ralroren.translatevideosubtitles.stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import java.io.File

/**
 * Only query() does work, and only the parts the app uses: a projection, the selection
 * "bucket_display_name =?" with its argument, and a sort by date_added (ascending).
 * Each video (by extension) found recursively under Environment.getExternalStorageDirectory() is
 * one row: bucket = the name of its folder (null for a file directly in the storage folder),
 * _data = its absolute path, _display_name = its file name, _size, date_added = its last
 * modification time in seconds, duration in ms as MediaMetadataRetriever reads it (null when
 * unreadable).
 */
class MediaIndexProvider : ContentProvider() {

    private val extensions = setOf("mp4", "mkv", "3gp", "webm", "avi", "mov")

    private val allColumns = arrayOf(
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DATE_ADDED
    )

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor {
        val root = Environment.getExternalStorageDirectory()
        val storage = root.absoluteFile
        val files = storage.walkTopDown()
            .filter { it.isFile && extensions.contains(it.extension.lowercase()) }
            .sortedBy { it.absolutePath }
            .toList()

        var rows = files.map { row(it, storage) }

        // The only selection the app makes: one bucket by name.
        if (selection != null && selection.contains(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)) {
            val bucket = selectionArgs?.getOrNull(0)
            rows = rows.filter { it[MediaStore.Video.Media.BUCKET_DISPLAY_NAME] == bucket }
        }

        if (sortOrder != null && sortOrder.contains(MediaStore.Video.Media.DATE_ADDED)) {
            // Stable sort: equal times keep the path order.
            rows = rows.sortedBy { it[MediaStore.Video.Media.DATE_ADDED] as Long }
        }

        val columns = projection ?: allColumns
        val cursor = MatrixCursor(columns)
        for (row in rows) {
            cursor.addRow(columns.map { row[it] }.toTypedArray())
        }
        return cursor
    }

    private fun row(file: File, storage: File): Map<String, Any?> {
        val parent = file.parentFile
        val bucket = if (parent == null || parent.absoluteFile == storage) null else parent.name
        return mapOf(
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME to bucket,
            MediaStore.Video.Media.DATA to file.absolutePath,
            MediaStore.Video.Media.DISPLAY_NAME to file.name,
            MediaStore.Video.Media.DURATION to duration(file.absolutePath),
            MediaStore.Video.Media.SIZE to file.length(),
            MediaStore.Video.Media.DATE_ADDED to file.lastModified() / 1000
        )
    }

    private fun duration(path: String): Long? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
        } catch (e: Exception) {
            null
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }
}
