package com.belravel.nba.mobile.home.dma.data;

import java.util.List;

/**
 * The platforms and form factors a stream is allowed on; empty allows all.
 */
public class Requirements {

    /**
     * Null, not empty, when the JSON key is absent.
     */
    public List<String> platform;
    public List<String> formFactor;
}
