/*
 * Holds a stream's requirement lists per subscription tier, filled by Gson from the JSON keys
 * named in the annotations; a key absent from the JSON leaves its field null.
 */
package com.belravel.nba.mobile.home.dma.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A stream's requirements by subscription tier.
 */
public class Authorizations {

    @SerializedName("free")
    private List<Requirements> free;
    @SerializedName("nfl_plus_premium")
    private List<Requirements> nflPlusPremium;
    @SerializedName("nfl_plus")
    private List<Requirements> nflPlus;

    /**
     * Null becomes a new empty list on each call, so additions to it are not kept.
     */
    private static List<Requirements> orEmpty(List<Requirements> requirements) {
        return requirements == null ? new ArrayList<Requirements>() : requirements;
    }

    public List<Requirements> getFreeRequirements() {
        return orEmpty(free);
    }

    public List<Requirements> getNFLPlusPremiumRequirements() {
        return orEmpty(nflPlusPremium);
    }

    public List<Requirements> getNFLPlusRequirements() {
        return orEmpty(nflPlus);
    }
}
