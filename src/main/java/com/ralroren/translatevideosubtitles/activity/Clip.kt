package com.ralroren.translatevideosubtitles.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.binder.ClipAdapter
import com.ralroren.translatevideosubtitles.view.ViewFolder

/**
 * Lists the videos of the folder named by the "bucketName" extra, newest first.
 */
class Clip : AppCompatActivity() {
    var cliplist: RecyclerView? = null
    lateinit var viewfolder: ViewFolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clip)
        cliplist = findViewById(R.id.cliplist)

        // A missing extra matches no bucket, so the list is empty.
        val name = intent.getStringExtra("bucketName") ?: ""
        viewfolder = ViewFolder(this)
        viewfolder.getClips(name)

        cliplist!!.layoutManager = LinearLayoutManager(this)
        cliplist!!.adapter = ClipAdapter(viewfolder.itemlist, this)
    }
}
