package com.ralroren.translatevideosubtitles.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One line read from a video frame and its translation. The translation is stored in the
 * column "ltext".
 */
@Entity(tableName = "translation")
class Translation(
    @ColumnInfo(name = "videoname") val vname: String,
    @ColumnInfo(name = "stext") val stext: String,
    @ColumnInfo(name = "ltext") val ttext: String
) {
    // 0 means "not stored yet": the DAO lets the database choose the id of such a row.
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
