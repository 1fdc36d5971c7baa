/*
 * A tab page for one team's depth chart; its factory hands the team id and preset to withArguments
 * under the keys "teamID" and "preset".
 */
package com.belravel.nba.mobile.depth;

import com.belravel.nba.mobile.home.fragment.TabPageFragment;

/**
 * A team's depth chart in a preset.
 */
public class RedesignDepthChartFragment extends TabPageFragment {

    public static RedesignDepthChartFragment getInstance(String teamID, String preset) {
        return withArguments(new RedesignDepthChartFragment(), "teamID", teamID, "preset", preset);
    }
}
