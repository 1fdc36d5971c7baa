package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * The score bar of a feed.
 */
public class ScoreBar {

    /**
     * Keeps no state from the node it is given.
     */
    public ScoreBar(Node data) {
    }
}
