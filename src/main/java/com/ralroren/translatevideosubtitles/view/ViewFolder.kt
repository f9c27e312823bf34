/*
 * Queries MediaStore for external videos and fills two in-memory lists: one Bucket per distinct
 * folder name, and one Item per video in a chosen folder. Both queries sort by date added and are
 * read from the last row backwards, so results come newest first. getClips clears itemlist on each
 * call, but getClipFolder appends to videolist without clearing, so calling it twice repeats every
 * folder.
 */
package com.ralroren.translatevideosubtitles.view

import android.app.Activity
import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import com.ralroren.translatevideosubtitles.model.Bucket
import com.ralroren.translatevideosubtitles.model.Item
import com.ralroren.translatevideosubtitles.model.Videos
import java.io.File

class ViewFolder(var mycontext: Activity) : ViewModel() {
    val videoprojection = arrayOf(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA)
    var videolist: ArrayList<Bucket> = ArrayList<Bucket>()
    var itemlist: ArrayList<Item> = ArrayList<Item>()
    private val selectedvideoprojection = arrayOf(MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE)
    fun getClipFolder(){
        val cursor = mycontext.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoprojection, null, null,
            MediaStore.Video.Media.DATE_ADDED)!!;
        // Folder names already added. Because rows run from newest to oldest, each Bucket holds
        // the newest existing video of its folder.
        val folderlist=HashSet<String?>()
        // Walk from the newest video to the oldest, one bucket per folder
        if(cursor.moveToLast()){
            while(true){
                // An interrupted thread stops the scan early and leaves videolist partly filled.
                if (Thread.interrupted()){
                    break
                }
                val name = cursor.getString(cursor.getColumnIndex(videoprojection[0]))
                val data = cursor.getString(cursor.getColumnIndex(videoprojection[1]))
                if(data!= null) {
                    val file = File(data)
                    // Rows whose path no longer exists on disk are skipped.
                    if(file.exists() && !folderlist.contains(name)) {
                        // With no bucket name, the file's own name becomes both the key and the
                        // label, and the Bucket is flagged true. For example, /x/clip.mp4 gives
                        // clip.mp4.
                        if (name==null){
                            videolist.add(Bucket(file.absoluteFile.name, data, true))
                            folderlist.add(file.absoluteFile.name);
                        }
                        else {
                            videolist.add(Bucket(name, data, false));
                            folderlist.add(name);
                        }
                    }
                }
                if(!cursor.moveToPrevious()){
                    break;
                }
            }
        }
        cursor.close()
    }
    fun getClips(str: String) {
        itemlist.clear()
        // Only rows whose bucket display name equals str are selected, with str passed as a
        // selection argument.
        val cursor: Cursor? = mycontext.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selectedvideoprojection, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", arrayOf(str), MediaStore.Video.Media.DATE_ADDED);

        // With no cursor or no rows, itemlist is left empty.
        if (cursor == null || cursor.moveToLast() == false) {
            cursor?.close()
            return
        }
        // A do-while reads the last row, which is already the current position, before stepping
        // back.
        do {
            val video = Videos();
            val vfile = cursor.getString(cursor.getColumnIndex(selectedvideoprojection[1]));
            val title = cursor.getString(cursor.getColumnIndex(selectedvideoprojection[0]));
            val duration = cursor.getString(cursor.getColumnIndex(selectedvideoprojection[2]));
            val size = cursor.getString(cursor.getColumnIndex(selectedvideoprojection[3]));
            video.title = title;
            video.path = vfile;
            video.duration = duration;
            video.size = size;
            itemlist.add(Item(video, false));
        } while (cursor.moveToPrevious())
        cursor.close()
    }
}
