/*
 * Room access to the score table: an insert replaces any row with the same id, and a read is a
 * Flow that emits the whole table again after each change.
 */
package com.galvivex.module_score.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ScoreDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertScore(scoreEntity: ScoreEntity)

    @Delete
    suspend fun deleteScore(scoreEntity: ScoreEntity)

    @Query("DELETE FROM score")
    fun clearScore()

    @Query("SELECT * FROM score")
    fun queryAllScore(): Flow<List<ScoreEntity>>
}
