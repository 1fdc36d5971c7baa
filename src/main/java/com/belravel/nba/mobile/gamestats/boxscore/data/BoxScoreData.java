package com.belravel.nba.mobile.gamestats.boxscore.data;

import android.content.Context;

import com.belravel.nfl.vikings.R;

/**
 * A game's score box: its state, clock and teams.
 */
public class BoxScoreData {

    public enum BoxState { PREVIEW, CURRENT, FINAL }

    public static class Team {
        public String triCode;
        public String score;
        public String record;
        public boolean hasPossession;
    }

    /**
     * Field names match the feed's JSON keys, which Gson maps by name; renaming a field stops it
     * from being filled.
     */
    public BoxState box_state;
    public String game_state;
    public String down;
    public String quarter;
    public String clock;
    public String date_formatted;
    public String date_formatted_aus;
    public String time_formatted;
    public Team homeTeam;
    public Team awayTeam;

    /** "GB 10 – MIN 14 · 2nd Quarter": the score, with the clock state while the game is on. */
    public String scoreLine(Context context) {
        // Away team first. Outside a live game the last argument is the state's name, e.g.
        // "PREVIEW" or "FINAL".
        return context.getString(R.string.game_stats_score, awayTeam.triCode, awayTeam.score, homeTeam.triCode, homeTeam.score,
                box_state == BoxState.CURRENT ? game_state : box_state.name());
    }
}
