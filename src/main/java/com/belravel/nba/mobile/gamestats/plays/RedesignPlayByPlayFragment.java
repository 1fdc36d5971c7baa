/*
 * A tab page for a game's plays, created through withArguments with the plays URL under the key
 * "GamePlaysUrl".
 */
package com.belravel.nba.mobile.gamestats.plays;

import com.belravel.nba.mobile.home.fragment.TabPageFragment;

/**
 * A game's play by play.
 */
public class RedesignPlayByPlayFragment extends TabPageFragment {

    public static RedesignPlayByPlayFragment newInstance(String gamePlaysUrl) {
        return withArguments(new RedesignPlayByPlayFragment(), "GamePlaysUrl", gamePlaysUrl);
    }
}
