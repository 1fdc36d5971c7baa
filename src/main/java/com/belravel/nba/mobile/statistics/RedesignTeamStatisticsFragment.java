/*
 * Creates the fragment by passing it to withArguments with no arguments added.
 */
package com.belravel.nba.mobile.statistics;

import com.belravel.nba.mobile.home.fragment.TabPageFragment;

/**
 * The team's statistics.
 */
public class RedesignTeamStatisticsFragment extends TabPageFragment {

    public static RedesignTeamStatisticsFragment getInstance() {
        return withArguments(new RedesignTeamStatisticsFragment());
    }
}
