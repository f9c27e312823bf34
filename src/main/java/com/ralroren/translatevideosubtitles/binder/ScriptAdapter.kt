/*
 * Lists saved videos, each row showing a name and a time string from a Video. Tapping the row or
 * its delete icon sends that Video to the matching listener given to the constructor. Rows come
 * from videonamelist, which refreshList replaces whole.
 */
package com.ralroren.translatevideosubtitles.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.db.Video
import com.ralroren.translatevideosubtitles.interfaces.onVideoClickDeleteListener
import com.ralroren.translatevideosubtitles.interfaces.onVideoClickListenere

class ScriptAdapter (var context: Context, var videoClick:onVideoClickListenere,var videoDeleteClick:onVideoClickDeleteListener):
    RecyclerView.Adapter<ScriptAdapter.ViewHolder>() {
    /**
     * Owned by the adapter and changed only through refreshList, so getItemCount and the row
     * listeners all read the same list.
     */
    val videonamelist= ArrayList<Video>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.scriptadapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        holder.videoname.text=videonamelist.get(position).vname
        holder.datetime.text=videonamelist.get(position).vtime
        // The listeners use the position given at bind time to fetch the Video from the list when
        // tapped, so they depend on the list not having shifted since the last bind.
        holder.delete.setOnClickListener {
            videoDeleteClick.onVideoDeleteClick(videonamelist.get(position))
        }
        holder.itemView.setOnClickListener {
            videoClick.onClickVideo(videonamelist.get(position))
        }
    }

    override fun getItemCount(): Int {
        return videonamelist.size
    }
    fun refreshList(newList:List<Video>){
        // The list is cleared and refilled in place instead of being replaced, so the val
        // reference stays valid. For example, passing an empty list leaves zero rows after
        // notifyDataSetChanged.
        videonamelist.clear()
        videonamelist.addAll(newList)
        notifyDataSetChanged()
    }
    /**
     * It is an inner class only by declaration: its body uses no members of the adapter.
     */
    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val videoname=itemView.findViewById<TextView>(R.id.videoname)
        val datetime=itemView.findViewById<TextView>(R.id.datetime)
        val delete=itemView.findViewById<ImageView>(R.id.delete)
    }
}
