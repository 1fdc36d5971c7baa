/*
 * Builds two colon-separated summary strings from a list of plans, with one entry for each plan
 * whose name is not in an excluded set. Each entry joins the plan name, a middle field and whether
 * the plan is paused or active: the billing type in authStatus and isTrial in trialStatus.
 * setPlanStatus must run before the getters, which return null until it has.
 */
package com.belravel.nfl.mobile.nflid;

import java.util.List;

public class NFLTokenPlanStatus {

    private String authStatus;
    private String trialStatus;

    public void setPlanStatus(List<NFLTokenPlanType> plansFromVR) {
        // Both strings are reset on every call, so a second call replaces the old result instead
        // of appending; a null list leaves them empty.
        authStatus = "";
        trialStatus = "";
        if(plansFromVR != null) {
            for (int i = 0; i < plansFromVR.size(); i++) {
                NFLTokenPlanType planFromVR = plansFromVR.get(i);
                if (isNotFreeOr3PA(planFromVR)) {
                    // An empty authStatus marks the first kept plan, which gets no leading colon;
                    // for example, plans X with billing B and Y_PAUSE with billing C give
                    // "X-B-active:Y_PAUSE-C-paused".
                    if (authStatus.isEmpty()) {
                        authStatus = planFromVR.getPlan() + "-" + planFromVR.getBillingType() + "-" + this.planIsActiveOrPaused(planFromVR);
                        trialStatus = planFromVR.getPlan() + "-" + planFromVR.isTrial() + "-" + this.planIsActiveOrPaused(planFromVR);
                    } else {
                        authStatus += (":" + planFromVR.getPlan() + "-" + planFromVR.getBillingType() + "-" + this.planIsActiveOrPaused(planFromVR));
                        trialStatus += (":" + planFromVR.getPlan() + "-" + planFromVR.isTrial() + "-" + this.planIsActiveOrPaused(planFromVR));
                    }
                }
            }
        }
    }

    private boolean isNotFreeOr3PA(NFLTokenPlanType plan) {
        // Exact, case-sensitive matches against the listed names; any other name, including these
        // names with a suffix, is kept.
        return !plan.getPlan().equals("free") && !plan.getPlan().equals("PARAMOUNT_PLUS") && !plan.getPlan().equals("PARMOUNT_PLUS") && !plan.getPlan().equals("PEACOCK") && !plan.getPlan().equals("ESPN_PLUS");
    }

    private String planIsActiveOrPaused(NFLTokenPlanType plan) {
        // A plan counts as paused when "_PAUSE" appears anywhere in its name; every other name is
        // reported as active.
        if(plan.getPlan().contains("_PAUSE")) {
            return "paused";
        } else {
            return "active";
        }
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getTrialStatus() {
        return trialStatus;
    }

}
