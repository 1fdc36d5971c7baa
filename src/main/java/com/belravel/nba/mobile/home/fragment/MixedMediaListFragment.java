package com.belravel.nba.mobile.home.fragment;

/**
 * The home tab mixing the media list and the cards at two paths.
 */
public class MixedMediaListFragment extends TabPageFragment {

    /**
     * Both paths go into the arguments; either may be null.
     */
    public static MixedMediaListFragment newInstance(String mediaPath, String cardPath) {
        return withArguments(new MixedMediaListFragment(), "mediaPath", mediaPath, "cardPath", cardPath);
    }
}
