/*
 * Creates the fragment through withArguments with no key and value pairs.
 */
package com.belravel.nba.mobile.standings.fragment;

import com.belravel.nba.mobile.home.fragment.TabPageFragment;

/**
 * The standings.
 */
public class RedesignStandingsFragment extends TabPageFragment {

    public static RedesignStandingsFragment newInstance() {
        return withArguments(new RedesignStandingsFragment());
    }
}
