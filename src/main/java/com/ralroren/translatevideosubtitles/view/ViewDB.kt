/*
 * Exposes translation and video-name lists from the app database as LiveData and routes inserts
 * and deletes through a repository. The init block builds the repository from the DAO and captures
 * its two LiveData streams once, so observers always share the same streams. Every write method is
 * a coroutine on the IO dispatcher.
 */
package com.ralroren.translatevideosubtitles.view

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralroren.translatevideosubtitles.db.DataBases
import com.ralroren.translatevideosubtitles.db.Repo
import com.ralroren.translatevideosubtitles.db.Translation
import com.ralroren.translatevideosubtitles.db.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ViewDB(val application: Activity) : ViewModel() {

    val repository: Repo
    val alltranslation: LiveData<List<Translation>>
    val allvideoname: LiveData<List<Video>>
    /**
     * It has no initializer, so reading it before a caller assigns it throws.
     */
    lateinit var videoname:String

    init {
        repository = Repo(DataBases.getDatabase(application).daoTranslation())
        alltranslation = repository.allscriptData
        allvideoname = repository.allvideoNames
    }

    /**
     * The coroutine is tied to viewModelScope, so it is cancelled when this ViewModel is cleared.
     * The returned Job lets a caller wait for or cancel the write.
     */
    fun insertTranslation(translation: Translation): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.insert(translation)
    }
    fun insertVideoName(videoname: Video): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.insertVideoName(videoname)
    }

    fun delete_translation(translation: Translation): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.delete(translation)
    }

    fun deleteVideoName(video: Video): Job = viewModelScope.launch(Dispatchers.IO) {
        repository.deleteVideoName(video)
    }
}
