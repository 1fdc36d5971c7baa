package com.belravel.nba.mobile.gamestats.boxscore;

import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;

/**
 * The score box screen of the leagues whose game stats have no tabs.
 */
public class BoxScoreActivity extends GameStatsTabActivity {
}
