package com.belravel.nba.mobile.home.dma.data;

import java.util.List;

/**
 * A game's stream in the DMA feed: where (DMA codes, countries), on which networks, for whom.
 */
public class Item {

    /**
     * Filled by Gson by field name; lists are null when their keys are absent.
     */
    private String gameId;
    public List<String> dmaCodes;
    public List<String> countryCodes;
    public List<String> networks;
    public List<String> language;
    private Authorizations authorizations;

    public String getGameId() {
        return gameId;
    }

    public Authorizations getAuthorizations() {
        return authorizations;
    }
}
