package com.ralroren.translatevideosubtitles.db

import androidx.lifecycle.LiveData

/**
 * Hands the DAO's lists and writes to ViewDB. The writes suspend, so they run inside a coroutine.
 */
class Repo(private val dao: DAO) {

    val allscriptData: LiveData<List<Translation>> = dao.getAllScript()
    val allvideoNames: LiveData<List<Video>> = dao.getAllVideoName()

    suspend fun insert(translation: Translation) {
        dao.insert(translation)
    }

    suspend fun insertVideoName(video: Video) {
        dao.insertVideo(video)
    }

    suspend fun delete(translation: Translation) {
        dao.delete(translation)
    }

    suspend fun deleteVideoName(video: Video) {
        dao.delteVideoName(video)
    }
}
