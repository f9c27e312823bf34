package com.ralroren.translatevideosubtitles.activity

import android.app.AlertDialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.binder.ScriptAdapter
import com.ralroren.translatevideosubtitles.db.Translation
import com.ralroren.translatevideosubtitles.db.Video
import com.ralroren.translatevideosubtitles.interfaces.onVideoClickDeleteListener
import com.ralroren.translatevideosubtitles.interfaces.onVideoClickListenere
import com.ralroren.translatevideosubtitles.view.ViewDB
import com.ralroren.translatevideosubtitles.view.ViewDBFactory

/**
 * Lists the saved videos, newest first. A tap shows the video's saved lines, and the delete icon
 * removes the video with its lines. Both lists follow the database through LiveData.
 */
class Script : AppCompatActivity(), onVideoClickListenere, onVideoClickDeleteListener {
    var scriptlist: RecyclerView? = null
    lateinit var adapter: ScriptAdapter
    lateinit var viewmodel: ViewDB

    /**
     * Every saved line, in the order it was saved. Kept from the alltranslation observer.
     */
    var translations: List<Translation> = ArrayList<Translation>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.script)
        scriptlist = findViewById(R.id.scriptlist)

        adapter = ScriptAdapter(this, this, this)
        scriptlist!!.layoutManager = LinearLayoutManager(this)
        scriptlist!!.adapter = adapter

        viewmodel = ViewModelProvider(this, ViewDBFactory(this)).get(ViewDB::class.java)
        viewmodel.allvideoname.observe(this, Observer { videos ->
            adapter.refreshList(videos ?: ArrayList<Video>())
        })
        viewmodel.alltranslation.observe(this, Observer { lines ->
            translations = lines ?: ArrayList<Translation>()
        })
    }

    /**
     * Lines are matched by video name, so two saved videos with the same name share their lines.
     */
    private fun linesOf(video: Video): List<Translation> {
        return translations.filter { it.vname == video.vname }
    }

    override fun onClickVideo(video: Video) {
        val text = StringBuilder()
        for (line in linesOf(video)) {
            text.append(line.stext.trim())
            text.append("\n")
            text.append(line.ttext.trim())
            text.append("\n\n")
        }
        AlertDialog.Builder(this)
            .setTitle(video.vname)
            .setMessage(if (text.isEmpty()) "No saved lines" else text.toString().trim())
            .setPositiveButton("OK", null)
            .show()
    }

    override fun onVideoDeleteClick(video: Video) {
        for (line in linesOf(video)) {
            viewmodel.delete_translation(line)
        }
        viewmodel.deleteVideoName(video)
    }
}
