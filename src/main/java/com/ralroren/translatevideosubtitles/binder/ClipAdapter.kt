/*
 * Binds a list of Item entries to RecyclerView rows, each showing the video title, a formatted
 * duration and a Glide thumbnail loaded from the video's file path. onCreateViewHolder inflates
 * the clipadapter layout, the inner ViewHolder looks up its three views, and onBindViewHolder then
 * fills them from videolist at that position. Tapping a row stores the title in
 * ScreenCaptureApplication.videoname and then starts LanguageSelection with the path as the
 * uriVideo extra, so the next screen can read both.
 */
package com.ralroren.translatevideosubtitles.binder

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.activity.LanguageSelection
import com.ralroren.translatevideosubtitles.model.Item
import com.ralroren.translatevideosubtitles.utils.ScreenCaptureApplication

class ClipAdapter(var videolist: List<Item>, var context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View =
            LayoutInflater.from(context).inflate(R.layout.clipadapter, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return videolist.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.videonames!!.text = videolist[position].videos!!.title
        try {

            // The duration is treated as milliseconds and turned into text by getDuration; any
            // exception from the lookup or the conversion lands in the catch, which shows 00:00
            // instead.
            holder.timeing?.text = getDuration(videolist[position].videomodel!!.getduration()!!.toLong())

        }
        catch (e:Exception)
        {
            holder.timeing!!.text="00:00"
        }

        Glide.with(context)
            .load("file://" + videolist[position].videomodel!!.getpath())
            .error(R.drawable.ic_baseline_photo_24)
            .placeholder(R.drawable.ic_baseline_photo_24)
            .override(270, 180)
            .centerCrop()
            .dontAnimate()
            .skipMemoryCache(false)
            .into(holder.thumbanils!!)
        holder.itemView.setOnClickListener {
            ScreenCaptureApplication.videoname=""+videolist[position].videos!!.title
            val intent = Intent(context, LanguageSelection::class.java)
            intent.putExtra(
                "uriVideo",
                videolist[position].videomodel!!.getpath()
            )
            context.startActivity(intent)
        }
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, dropping the sub-second part. For
     * 3725000 it gives 1:02:05, for 65000 it gives 01:05, and for 45000 it gives 0:45. An hour
     * with zero minutes, such as 3605000, still takes the last branch and gives 1:00:05.
     */
    fun getDuration(length: Long): String {
        val totalSeconds = (length / 1000).toInt()
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 - hours * 60
        val seconds = totalSeconds - hours * 3600 - minutes * 60

        return if (hours == 0 && minutes != 0) {
            String.format("%02d:%02d", minutes, seconds)
        } else if (minutes == 0 && hours == 0) {
            String.format("%d:%02d", minutes, seconds)
        } else {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var videonames: TextView? = itemView.findViewById(R.id.videonames)
        var thumbanils: ImageView? = itemView.findViewById(R.id.thumbanils)
        var timeing: TextView? = itemView.findViewById(R.id.timeing)

        init {
            videonames!!.setTextColor(context.resources.getColor(R.color.black))
        }
    }
}
