package com.ralroren.translatevideosubtitles.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Translation::class, Video::class], version = 1, exportSchema = false)
abstract class DataBases : RoomDatabase() {

    abstract fun daoTranslation(): DAO

    companion object {
        @Volatile
        private var instance: DataBases? = null

        /**
         * Returns the one database of the app, built on first use. Room builds it from the
         * generated DataBases_Impl, found by name.
         */
        fun getDatabase(context: Context): DataBases {
            instance?.let { return it }
            synchronized(this) {
                instance?.let { return it }
                val database = Room.databaseBuilder(
                    context.applicationContext,
                    DataBases::class.java,
                    "translation_database"
                ).build()
                instance = database
                return database
            }
        }
    }
}
