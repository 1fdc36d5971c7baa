/*
 * Creates the fragment with the given URL handed to withArguments under the exact key GameBoxUrl.
 */
package com.belravel.nba.mobile.media.news;

import com.belravel.nba.mobile.home.fragment.TabPageFragment;

/**
 * The news of a game's box.
 */
public class RedesignNewsArticleFragment extends TabPageFragment {

    public static RedesignNewsArticleFragment getInstance(String gameBoxUrl) {
        return withArguments(new RedesignNewsArticleFragment(), "GameBoxUrl", gameBoxUrl);
    }
}
