package com.belravel.nba.mobile.home.dma.data;

import java.util.List;

/**
 * The DMA feed (JSON): {"items": [...]}.
 */
public class DMAResponse {

    /**
     * Null when the JSON has no "items" key.
     */
    public List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
