/*
 * Holds one snapshot of a game's live status, filled by Gson from JSON whose PascalCase keys map
 * onto these properties. Every field has a default, so a key missing from the payload leaves its
 * field at false, zero, an empty string or null. The read-only properties recompute dates and the
 * game phase from the raw fields on each read.
 */
package com.alletec.livenotifications

import com.google.gson.annotations.SerializedName
import java.util.Date

class ContentState {

    /**
     * The SerializedName strings must match the JSON keys exactly; if a string is changed, that
     * key no longer binds and the field keeps its default.
     */
    @SerializedName("HomeHasPossession") var homeHasPossession: Boolean = false
    @SerializedName("PlayClockRunning") var playClockRunning: Boolean = false
    @SerializedName("LastPlayEventWasHome") var lastPlayEventWasHome: Boolean = false

    @SerializedName("HomeTeamWon") var homeTeamWon = false
    @SerializedName("Tie") var tie = false

    @SerializedName("LastPlayEventTimeStamp") var lastPlayEventTimeStamp: Double = 0.0
    @SerializedName("PlayPeriodTimeRemaining") var playPeriodTimeRemaining: Double = 0.0
    @SerializedName("SelectionsMade") var selectionsMade: Int = 0
    @SerializedName("AwayNumberTimeOutsLeft") var awayNumberTimeOutsLeft: Int = 0
    @SerializedName("HomeNumberTimeOutsLeft") var homeNumberTimeOutsLeft: Int = 0
    @SerializedName("RoundsComplete") var roundsComplete: Int = 0
    @SerializedName("TotalRounds") var totalRounds: Int = 0

    @SerializedName("StartTime") var startTime: Double = 0.0
    @SerializedName("Deeplink") var deeplink: String? = null

    @SerializedName("GameStarted") var gameStarted: Boolean = false
    @SerializedName("GameEnded") var gameEnded: Boolean = false
    @SerializedName("Overtime") var overtime: Boolean = false

    @SerializedName("HomeTeamScore") var homeTeamScore: String = ""
    @SerializedName("AwayTeamScore") var awayTeamScore: String = ""
    @SerializedName("HomePenaltyShots") var homePenaltyShots: String = ""
    @SerializedName("AwayPenaltyShots") var awayPenaltyShots: String = ""
    /**
     * Nullable, unlike the home aggregate score, so readers must handle null here.
     */
    @SerializedName("AwayAggregateScore") var awayAggregateScore: String? = ""
    @SerializedName("HomeAggregateScore") var homeAggregateScore: String = ""
    @SerializedName("PlayPeriod") var playPeriod: String = ""
    @SerializedName("Description") var description: String = ""
    @SerializedName("LastPlayDescription") var lastPlayDescription: String = ""

    @SerializedName("MiddleText") var middleText: String = ""
    @SerializedName("LowerText") var lowerText: String = ""
    @SerializedName("SubNoteText") var subNoteText: String = ""


    /**
     * Recomputed from the raw timestamp on each access; the result can be null.
     */
    val lastPlayEventTime: Date?
        get() = this.lastPlayEventTimeStamp.toDate()

    val startTimeDate: Date?
        get() = this.startTime.toDate()

    /**
     * gameEnded is checked first, so if both flags are true the result is POST. gameStarted true
     * with gameEnded false gives LIVE, and both false gives PRE.
     */
    val gameState: GameState
        get() = when {
            gameEnded -> GameState.POST
            gameStarted -> GameState.LIVE
            else -> GameState.PRE
        }
}
