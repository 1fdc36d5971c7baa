/*
 * Creates the fragment with both resource names handed to withArguments under the keys
 * majorResource and minorResource.
 */
package com.belravel.nba.mobile.roster;

import com.belravel.nba.mobile.home.fragment.TabPageFragment;

/**
 * The roster carousel of a resource.
 */
public class RedesignedRosterFragment extends TabPageFragment {

    public static RedesignedRosterFragment newInstance(String majorResource, String minorResource) {
        return withArguments(new RedesignedRosterFragment(), "majorResource", majorResource, "minorResource", minorResource);
    }
}
