/*
 * Creates the fragment with the query string handed to withArguments under the key query_string.
 */
package com.belravel.nba.mobile.roster;

import com.belravel.nba.mobile.home.fragment.TabPageFragment;

/**
 * The coaches of a roster query.
 */
public class RedesignCoachRosterFragment extends TabPageFragment {

    public static RedesignCoachRosterFragment getInstance(String queryString) {
        return withArguments(new RedesignCoachRosterFragment(), "query_string", queryString);
    }
}
