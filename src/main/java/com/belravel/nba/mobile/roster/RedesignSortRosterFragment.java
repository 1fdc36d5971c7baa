package com.belravel.nba.mobile.roster;

import com.belravel.nba.mobile.home.fragment.TabPageFragment;

/**
 * A team's player cards in a preset, with or without the sort buttons.
 */
public class RedesignSortRosterFragment extends TabPageFragment {

    public static RedesignSortRosterFragment getInstance(String teamID, String preset, boolean showSortButtons) {
        // The arguments go under the keys "teamID", "preset" and "showSortButtons".
        return withArguments(new RedesignSortRosterFragment(), "teamID", teamID, "preset", preset, "showSortButtons", showSortButtons);
    }
}
