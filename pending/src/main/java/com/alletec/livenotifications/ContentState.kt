package com.alletec.livenotifications

import java.util.Date

class ContentState {

    var HomeHasPossession: Boolean = false
    var PlayClockRunning: Boolean = false
    var LastPlayEventWasHome: Boolean = false

    var HomeTeamWon = false
    var Tie = false

    var LastPlayEventTimeStamp: Double = 0.0
    var PlayPeriodTimeRemaining: Double = 0.0
    var SelectionsMade: Int = 0
    var AwayNumberTimeOutsLeft: Int = 0
    var HomeNumberTimeOutsLeft: Int = 0
    var RoundsComplete: Int = 0
    var TotalRounds: Int = 0

    var StartTime: Double = 0.0
    var Deeplink: String? = null

    var GameStarted: Boolean = false
    var GameEnded: Boolean = false
    var Overtime: Boolean = false

    var HomeTeamScore: String = ""
    var AwayTeamScore: String = ""
    var HomePenaltyShots: String = ""
    var AwayPenaltyShots: String = ""
    /**
     * Unlike HomeAggregateScore, this one is nullable, though it starts as an empty string.
     */
    var AwayAggregateScore: String? = ""
    var HomeAggregateScore: String = ""
    var PlayPeriod: String = ""
    var Description: String = ""
    var LastPlayDescription: String = ""

    var MiddleText: String = ""
    var LowerText: String = ""
    var SubNoteText: String = ""


    /**
     * Derived from LastPlayEventTimeStamp through toDate(), so it is recomputed on every read and
     * may be null.
     */
    val lastPlayEventTime: Date?
        get() = this.LastPlayEventTimeStamp.toDate()

    val startTimeDate: Date?
        get() = this.StartTime.toDate()

    /**
     * GameEnded is checked before GameStarted, so a state with both flags set reports POST rather
     * than LIVE; neither flag set gives PRE.
     */
    val gameState: GameState
        get() = when {
            GameEnded -> GameState.POST
            GameStarted -> GameState.LIVE
            else -> GameState.PRE
        }
}
