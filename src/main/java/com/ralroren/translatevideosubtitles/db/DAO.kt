/*
 * Room queries and writes for the translation and video tables. The writes suspend, and the lists
 * come back as LiveData that Room refreshes after each change to the table.
 */
package com.ralroren.translatevideosubtitles.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DAO {

    /**
     * IGNORE skips a row whose id is already stored instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(translation: Translation)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertVideo(video_name: Video)

    @Delete
    suspend fun delete(translation: Translation)

    // Deletes the video row only; its translations stay.
    @Delete
    suspend fun delteVideoName(delete: Video)

    @Query("Select * from translation order by id ASC")
    fun getAllScript(): LiveData<List<Translation>>

    /**
     * With no ORDER BY, the database chooses the order of the lines.
     */
    @Query("Select * from translation where videoname = :videoname")
    fun getbyVideoName(videoname: String): LiveData<List<Translation>>

    // Newest video first
    @Query("Select * from video order by id DESC")
    fun getAllVideoName(): LiveData<List<Video>>
}
