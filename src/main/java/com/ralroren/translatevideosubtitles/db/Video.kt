package com.ralroren.translatevideosubtitles.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A video whose translations were saved, with the date and time of saving.
 */
@Entity(tableName = "video")
class Video(
    @ColumnInfo(name = "videoname") val vname: String,
    @ColumnInfo(name = "time") val vtime: String
) {
    // 0 means "not stored yet": the DAO lets the database choose the id of such a row.
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
