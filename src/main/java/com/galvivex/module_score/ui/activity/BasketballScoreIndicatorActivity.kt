package com.galvivex.module_score.ui.activity

/** The plain scoreboard, saved as a basketball game. */
class BasketballScoreIndicatorActivity : NormaScoreIndicatorActivity() {
    override val type = "篮球"
}
