package com.belravel.nba.mobile.home.fragment;

/**
 * The home tab of the live cameras at a path.
 */
public class LiveCamerasFragment extends TabPageFragment {

    /**
     * The path is kept in the arguments so it survives re-creation.
     */
    public static LiveCamerasFragment newInstance(String path) {
        return withArguments(new LiveCamerasFragment(), "path", path);
    }
}
