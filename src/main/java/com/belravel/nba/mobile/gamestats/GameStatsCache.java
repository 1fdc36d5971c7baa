/*
 * Fetches one game's stats per call. load builds the feed URL from the configured base, the game
 * stats path and the id, then downloads and parses the JSON on an IO thread. On the main thread it
 * passes the id and the result to every registered listener. Because every listener hears every
 * load, each one must check the id it receives. A failed request is only logged, and no listener
 * is called.
 */
package com.belravel.nba.mobile.gamestats;

import android.content.Context;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.util.cache.DataCache;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.vikings.R;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads games' stats from the game stats feed (JSON) and hands them to the listeners in the order
 * they registered.
 */
public class GameStatsCache extends DataCache<GameStatsCache.GameStatsListener> {

    public interface GameStatsListener {
        void onGameStatsLoaded(String id, GameStatsCardData data);
    }

    /** Loads the game's stats, then tells the listeners. */
    public void load(Context context, final String id) {
        // The id is appended to the path as it is, with no encoding, so it must already be valid
        // in a URL.
        final String url = Config.getBaseUrl() + context.getString(R.string.LOADING_PATH_GAME_STATS) + id;
        Observable.fromCallable(new Callable<GameStatsCardData>() {
            @Override
            public GameStatsCardData call() {
                Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, ConnectionFactory.DEFAULT_PARAMETERS,
                        null, null, false, true);
                // A non-success status is turned into an exception, so the error action receives
                // it instead of the listeners.
                if (!connection.successfulResponse())
                    throw new IllegalStateException("Game stats " + id + ": " + connection.responseCode);
                return new Gson().fromJson(new String(connection.data, StandardCharsets.UTF_8), GameStatsCardData.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GameStatsCardData>() {
            @Override
            public void call(GameStatsCardData data) {
                for (GameStatsListener listener : listeners)
                    listener.onGameStatsLoaded(id, data);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DLog.e("Loading game stats failed", throwable);
            }
        });
    }
}
