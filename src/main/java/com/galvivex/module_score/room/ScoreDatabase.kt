/*
 * Room database holding only the score table; getInstance opens one shared instance under
 * double-checked locking and builds it from the application context, so no activity is held.
 */
package com.galvivex.module_score.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [ScoreEntity::class], version = 1)
abstract class ScoreDatabase : RoomDatabase() {
    abstract fun getDao(): ScoreDao

    companion object {
        @Volatile
        private var instance: ScoreDatabase? = null

        /** The app's one score database file, opened through ScoreDatabase_Impl. */
        fun getInstance(context: Context): ScoreDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, ScoreDatabase::class.java, "score.db")
                .build().also { instance = it }
        }
    }
}
