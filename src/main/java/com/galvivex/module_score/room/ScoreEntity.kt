package com.galvivex.module_score.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One saved game; every value is the text the scoreboard showed. */
@Entity(tableName = "score")
data class ScoreEntity(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val type: String,
    val time: String,
    val date: String,
    val team1: String,
    val team2: String,
    val score1: String,
    val score2: String,
)
