package com.belravel.nba.mobile.rewards;

import java.io.Serializable;

/**
 * The rewards program's texts for a screen.
 */
public class LoyaltyConfigData implements Serializable {
    /**
     * Null until set.
     */
    public String description;
}
