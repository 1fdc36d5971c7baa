package com.belravel.nfl.mobile.nflid;

import android.app.Activity;

import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.home.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NFLIDProfileManagerTest extends AppTestBase {

    public static class SignIn extends Activity implements BelravelAccountManager.AccountRequestListener {
        boolean signedIn;

        @Override
        public void onSuccess(AccountRequestType type, Object result) {
            signedIn = true;
        }

        @Override
        public void onFailure(AccountRequestType type, int statusCode, SSOErrorResponse response) {
        }
    }

    @Test
    public void theSignedInAccountsSegmentGivesTheAdobeContext() throws Exception {
        write("signon/Authenticate", "{\"type\":\"GIGYA\",\"uid\":\"g-42\",\"accessToken\":\"token-42\"}");
        write("signon/Profile/NFLID", "{\"id_global\":{\"value\":\"g-42\"},\"nflid_lowered_email_hash\":{\"value\":\"5f4dcc3b\"},"
                + "\"nflid_league_favoriteTeams\":{\"value\":\"[\\\"MIN\\\",\\\"GB\\\"]\"},\"nflid_plans_v2\":{\"value\":\"["
                + "{\\\"plan\\\":\\\"NFL_PLUS\\\",\\\"billingType\\\":\\\"monthly\\\",\\\"trial\\\":false},"
                + "{\\\"plan\\\":\\\"PEACOCK\\\",\\\"billingType\\\":\\\"monthly\\\"},{\\\"plan\\\":\\\"free\\\"},"
                + "{\\\"plan\\\":\\\"NFL_PLUS_PREMIUM_PAUSE\\\",\\\"billingType\\\":\\\"annual\\\",\\\"trial\\\":true}]\"}}");
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        SignIn activity = Robolectric.buildActivity(SignIn.class).setup().get();
        BelravelAccountManager.authenticateUser(AuthenticationType.GIGYA, activity, new HashMap<String, String>());
        waitFor(() -> activity.signedIn);

        AdobeManager.ADOBE_ENABLED = true;
        try {
            NFLIDProfileManager.getInstance().getNFLIDSegmentProfile(true);
            waitFor(() -> "g-42".equals(AdobeManager.ContextVariables.getContextData().get("gigyaUID")));
        } finally {
            AdobeManager.ADOBE_ENABLED = false;
        }
        Map<String, String> context = AdobeManager.ContextVariables.getContextData();
        assertEquals("5f4dcc3b MIN,GB", context.get("hashedEmail") + " " + context.get("gigyaFavoriteTeam"));
        assertEquals("NFL_PLUS-monthly-active:NFL_PLUS_PREMIUM_PAUSE-annual-paused", context.get("authStatus"));
        assertEquals("NFL_PLUS-false-active:NFL_PLUS_PREMIUM_PAUSE-true-paused", context.get("trialStatus"));
        assertEquals("GET /signon/Profile/NFLID", server.requests().get(server.requests().size() - 1));
    }

    @Test
    public void signedOutTheIntegrationsHearAnEmptyProfile() throws Exception {
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        YinzThirdPartyIntegrationManager.register(new YinzThirdPartyIntegration() {
            @Override
            public void onProfileUpdated(boolean signedIn, boolean changed, String segment, Map<String, String> profile) {
                heard.add(signedIn + " " + segment + " " + profile);
            }
        });
        NFLIDProfileManager.getNFLIDSegmentProfile(true);
        waitFor(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList("false NFLID {}"), heard);
    }
}
