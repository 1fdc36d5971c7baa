package com.belravel.nba.mobile.gamestats.boxscore.data;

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
}
