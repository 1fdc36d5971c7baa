/*
 * Creates the fragment with type, teamID and redesign handed to withArguments as key and value
 * pairs under those names.
 */
package com.belravel.nba.mobile.injury;

import com.belravel.nba.mobile.home.fragment.TabPageFragment;

/**
 * A team's injury report.
 */
public class InjuryFragment extends TabPageFragment {

    public static InjuryFragment createFragment(int type, String teamID, boolean redesign) {
        return withArguments(new InjuryFragment(), "type", type, "teamID", teamID, "redesign", redesign);
    }
}
