package com.belravel.nba.mobile.gamestats;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/**
 * A game's stats as the game stats feed gives them.
 */
public class GameStatsCardData {

    /**
     * Gson leaves this null when the feed has no boxScoreData, so readers must check for it.
     */
    public BoxScoreData boxScoreData;
}
