package com.belravel.nba.mobile.home.fragment;

/**
 * The home tab of a media list at a path.
 */
public class HomeMediaListFragment extends TabPageFragment {

    /**
     * The path is kept in the arguments so it survives re-creation.
     */
    public static HomeMediaListFragment newInstance(String path) {
        return withArguments(new HomeMediaListFragment(), "path", path);
    }
}
