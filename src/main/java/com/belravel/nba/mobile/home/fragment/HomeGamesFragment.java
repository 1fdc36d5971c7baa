/*
 * Builds a tab page whose origin and inlineAdsDisabled arguments TabPageFragment lists as text
 * lines.
 */
package com.belravel.nba.mobile.home.fragment;

/**
 * The home tab of the schedule.
 */
public class HomeGamesFragment extends TabPageFragment {

    public static HomeGamesFragment newInstance(String origin, boolean inlineAdsDisabled) {
        return withArguments(new HomeGamesFragment(), "origin", origin, "inlineAdsDisabled", inlineAdsDisabled);
    }
}
