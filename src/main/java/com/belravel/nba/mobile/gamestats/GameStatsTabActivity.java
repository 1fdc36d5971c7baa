/*
 * Shows one game's score line: it listens to the shared game stats cache and asks the cache to
 * load the game whose id this screen holds.
 */
package com.belravel.nba.mobile.gamestats;

import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.vikings.R;

/**
 * A game's stats (the id extra): its score box.
 */
public class GameStatsTabActivity extends YinzMenuActivity implements GameStatsCache.GameStatsListener {

    @Override
    protected void populateViews() {
        setContentView(R.layout.game_stats_activity);
        // Registering before load ensures that the result, which arrives later on the main thread,
        // finds this screen already listening.
        Config.gameStatsCache.addListener(this);
        Config.gameStatsCache.load(this, id);
    }

    @Override
    public void onGameStatsLoaded(String gameId, GameStatsCardData data) {
        BoxScoreData box = data.boxScoreData;
        // The cache is shared, so results for other games also arrive here and are dropped.
        if (!gameId.equals(id) || box == null)
            return;
        ((TextView) findViewById(R.id.game_stats_score)).setText(box.scoreLine(this));
    }
}
