/*
 * Robolectric tests for NFLIDProfileManager. When signed in, it fetches the segment profile from
 * the test server and copies fields into AdobeManager's context data; when signed out, it tells
 * registered third-party integrations about an empty profile. Both tests reset sign-in state first
 * and poll with waitFor, because the results arrive asynchronously.
 */
package com.belravel.nfl.mobile.nflid;

import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.home.AppTestBase;
import com.gigya.android.sdk.Gigya;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NFLIDProfileManagerTest extends AppTestBase {

    @Test
    public void theSignedInAccountsSegmentGivesTheAdobeContext() throws Exception {
        // Only the NFL_PLUS plans reach the status strings, and PEACOCK and free are dropped:
        // monthly with trial false gives NFL_PLUS-monthly-active and NFL_PLUS-false-active, and
        // the annual trial PREMIUM_PAUSE plan ends in paused; entries are joined by colons, and
        // the team array becomes MIN,GB.
        write("signon/Profile/NFLID", "{\"id_global\":{\"value\":\"g-42\"},\"nflid_lowered_email_hash\":{\"value\":\"5f4dcc3b\"},"
                + "\"nflid_league_favoriteTeams\":{\"value\":\"[\\\"MIN\\\",\\\"GB\\\"]\"},\"nflid_plans_v2\":{\"value\":\"["
                + "{\\\"plan\\\":\\\"NFL_PLUS\\\",\\\"billingType\\\":\\\"monthly\\\",\\\"trial\\\":false},"
                + "{\\\"plan\\\":\\\"PEACOCK\\\",\\\"billingType\\\":\\\"monthly\\\"},{\\\"plan\\\":\\\"free\\\"},"
                + "{\\\"plan\\\":\\\"NFL_PLUS_PREMIUM_PAUSE\\\",\\\"billingType\\\":\\\"annual\\\",\\\"trial\\\":true}]\"}}");
        // Logging out of both the account manager and Gigya leaves g-42 as the only signed-in
        // account.
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        Gigya.getInstance().logout();
        signInWithGigya("g-42");

        NFLIDProfileManager.getInstance().getNFLIDSegmentProfile(true);
        // The context is filled after the asynchronous fetch, so the test waits for gigyaUID
        // before reading it.
        waitFor(() -> "g-42".equals(AdobeManager.ContextVariables.getContextData().get("gigyaUID")));
        Map<String, String> context = AdobeManager.ContextVariables.getContextData();
        assertEquals("5f4dcc3b MIN,GB", context.get("hashedEmail") + " " + context.get("gigyaFavoriteTeam"));
        assertEquals("NFL_PLUS-monthly-active:NFL_PLUS_PREMIUM_PAUSE-annual-paused", context.get("authStatus"));
        assertEquals("NFL_PLUS-false-active:NFL_PLUS_PREMIUM_PAUSE-true-paused", context.get("trialStatus"));
        // The profile was requested from the test server at this path.
        assertTrue(server.requests().contains("GET /signon/Profile/NFLID"));
    }

    @Test
    public void signedOutTheIntegrationsHearAnEmptyProfile() throws Exception {
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        // The listener records signedIn, the segment name and the profile map for each update.
        YinzThirdPartyIntegrationManager.register(new YinzThirdPartyIntegration() {
            @Override
            public void onProfileUpdated(boolean signedIn, boolean changed, String segment, Map<String, String> profile) {
                heard.add(signedIn + " " + segment + " " + profile);
            }
        });
        NFLIDProfileManager.getNFLIDSegmentProfile(true);
        waitFor(() -> !heard.isEmpty());
        // Signed out, exactly one update arrives, with false, the NFLID segment and an empty map.
        assertEquals(Collections.singletonList("false NFLID {}"), heard);
    }
}
