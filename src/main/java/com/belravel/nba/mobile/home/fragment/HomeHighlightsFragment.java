package com.belravel.nba.mobile.home.fragment;

/**
 * The home tab of highlights.
 */
public class HomeHighlightsFragment extends TabPageFragment {

    /**
     * Has no arguments of its own; withArguments still gives it an empty bundle.
     */
    public static HomeHighlightsFragment newInstance() {
        return withArguments(new HomeHighlightsFragment());
    }
}
