package com.ralroren.translatevideosubtitles.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralroren.translatevideosubtitles.R
import com.ralroren.translatevideosubtitles.binder.FolderAdapter
import com.ralroren.translatevideosubtitles.view.ViewFolder

/**
 * Lists the video folders of the phone, newest first, one row per folder. A video whose bucket
 * has no name is a row of its own.
 */
class Folder : AppCompatActivity() {
    var folderlist: RecyclerView? = null
    lateinit var viewfolder: ViewFolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.folder)
        folderlist = findViewById(R.id.folderlist)

        viewfolder = ViewFolder(this)
        viewfolder.getClipFolder()

        folderlist!!.layoutManager = LinearLayoutManager(this)
        folderlist!!.adapter = FolderAdapter(viewfolder.videolist, this)
    }
}
