/*
 * Binds a list of Bucket folders to RecyclerView rows showing the album name, a Glide thumbnail
 * from the bucket's image path and a second line of text. A bucket whose flag is set is treated as
 * a single video: its row reads Duration, and a tap stores the album name in
 * ScreenCaptureApplication.videoname and opens LanguageSelection with the image path as uriVideo.
 * Other buckets show a video count queried from MediaStore on every bind, and a tap opens Clip
 * with the album name as bucketName.
 */
package com.ralroren.translatevideosubtitles.binder

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.activity.Clip
import com.ralroren.translatevideosubtitles.activity.LanguageSelection
import com.ralroren.translatevideosubtitles.model.Bucket
import com.ralroren.translatevideosubtitles.utils.ScreenCaptureApplication

import java.util.ArrayList

class FolderAdapter(var videofolderlist: ArrayList<Bucket>, var context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View =
            LayoutInflater.from(context).inflate(R.layout.folderadapter, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return videofolderlist.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.videoname!!.text = "" + videofolderlist[position].getalbum()
        if (videofolderlist[position].flag) {
            holder.timing!!.text = "Duration"
        } else {

            // getVideoFolder runs a MediaStore query for this album each time the row is bound, so
            // scrolling back to a row repeats the lookup.
            holder.timing!!.text =
                getVideoFolder(videofolderlist[position].getalbum()!!).toString() + " Videos"
        }

        // A failure raised while starting the Glide request falls back to the placeholder
        // drawable; load errors inside Glide are handled by error() instead.
        try {
            Glide.with(context)
                .load("file://" + videofolderlist[position].getimg())
                .error(R.drawable.ic_baseline_photo_24)
                .placeholder(R.drawable.ic_baseline_photo_24)
                .override(270, 180)
                .centerCrop()
                .into(holder.thumbanils!!)
        } catch (e: Exception) {
            holder.thumbanils!!.setImageResource(R.drawable.ic_baseline_photo_24)
        }



        holder.itemView.setOnClickListener {

            if (videofolderlist[position].flag) {
                ScreenCaptureApplication.videoname = videofolderlist[position].getalbum().toString()
                val intent = Intent(context, LanguageSelection::class.java)
                intent.putExtra("uriVideo", "" + videofolderlist[position].getimg())
                context.startActivity(intent)

            } else {
                val intent = Intent(context, Clip::class.java)
                intent.putExtra("bucketName", "" + videofolderlist[position].getalbum())
                context.startActivity(intent)
            }

        }
    }


    /**
     * Counts videos in external storage whose bucket display name equals str, by walking the
     * cursor from the last row back to the first. With three matching rows, moveToLast gives j=1,
     * and two successful moveToPrevious calls bring it to 3 before the loop stops.
     */
    fun getVideoFolder(str: String): Int {
        val columns = arrayOf(
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE
        )
        // order data by date
        val orderBy = MediaStore.Video.Media.DATE_ADDED
        // get media data
        val videocursor: Cursor? = context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", arrayOf(str),
            orderBy
        )

        // no videos in this folder
        if (videocursor == null || !videocursor.moveToLast()) {
            // The cursor may be non-null but empty, so it is still closed here before returning 0.
            videocursor?.close()
            return 0
        }


        // loop to cursor count
        var j = 0
        do {
            j++
        } while (videocursor.moveToPrevious())
        videocursor.close()


        return j
    }



    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var videoname: TextView? = itemView.findViewById(R.id.videoname)
        var thumbanils: ImageView? = itemView.findViewById(R.id.thumbanils)
        var timing: TextView? = itemView.findViewById(R.id.timing)

        init {
            videoname!!.setTextColor(context.resources.getColor(R.color.black))
        }
    }
}
