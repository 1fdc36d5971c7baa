/*
 * Creates a scores tab page with origin and inlineAdsDisabled arguments, shown as text by
 * TabPageFragment.
 */
package com.belravel.nba.mobile.home.fragment;

/**
 * The home tab of the scores.
 */
public class HomeScoreFragment extends TabPageFragment {

    public static HomeScoreFragment newInstance(String origin, boolean inlineAdsDisabled) {
        return withArguments(new HomeScoreFragment(), "origin", origin, "inlineAdsDisabled", inlineAdsDisabled);
    }
}
