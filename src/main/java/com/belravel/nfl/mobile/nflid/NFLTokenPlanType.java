package com.belravel.nfl.mobile.nflid;

/**
 * One plan of an NFLID account, as the profile's plans list gives it in JSON:
 * {"plan":"NFL_PLUS","billingType":"monthly","trial":false}.
 */
public class NFLTokenPlanType {

    /**
     * A field missing from the JSON keeps its default: null, or false for trial.
     */
    private String plan;
    private String billingType;
    private boolean trial;

    public String getPlan() {
        return plan;
    }

    public String getBillingType() {
        return billingType;
    }

    public boolean isTrial() {
        return trial;
    }
}
