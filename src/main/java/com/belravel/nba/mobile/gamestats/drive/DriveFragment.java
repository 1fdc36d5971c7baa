/*
 * A tab page for a game's drives, created with the game id under the argument key "gameId".
 */
package com.belravel.nba.mobile.gamestats.drive;

import com.belravel.nba.mobile.home.fragment.TabPageFragment;

/**
 * The drives of a game.
 */
public class DriveFragment extends TabPageFragment {

    public static DriveFragment newInstance(String gameId) {
        return withArguments(new DriveFragment(), "gameId", gameId);
    }
}
