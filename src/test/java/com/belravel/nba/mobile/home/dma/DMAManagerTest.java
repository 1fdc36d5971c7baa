/*
 * Robolectric tests of DMAManager's checks, driven by access tokens the test builds itself.
 * token() installs a token through setAuthToken, and the checks that follow read the claims of the
 * most recently set token, so each assertion depends on the last token() call before it. The first
 * test covers expiry, market code, country and network lists. The second covers platform and
 * form-factor requirements and how tiers collect them.
 */
package com.belravel.nba.mobile.home.dma;

import android.util.Base64;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.home.dma.data.Authorizations;
import com.belravel.nba.mobile.home.dma.data.Requirements;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DMAManagerTest {

    private static void token(String claims) throws Exception {
        // URL-safe, unwrapped and unpadded Base64 is the base64url form that JWT segments use.
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        // Header and claims are encoded and a fixed third segment fills the signature slot, so
        // only the claims differ between calls.
        String jwt = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(), flags) + "." + Base64.encodeToString(claims.getBytes(), flags) + ".x";
        DMAManager.setAuthToken(new AuthTokenData(NodeFactory.nodeFromString("<AuthToken><AccessToken>" + jwt + "</AccessToken></AuthToken>")));
    }

    private static Requirements requirements(String json) {
        return new Gson().fromJson(json, Requirements.class);
    }

    @Test
    public void tokenExpiryAndMarketChecks() throws Exception {
        // exp 1000 is long past, so the token is invalid, yet the code checks below still read its
        // claims.
        token("{\"exp\":1000,\"dmaCode\":\"613\",\"countryCode\":\"US\"}");
        assertFalse(DMAManager.isAuthTokenValid());
        assertTrue(DMAManager.checkDMACode(Arrays.asList("505", "613")));
        assertFalse(DMAManager.checkDMACode(Collections.singletonList("505")));
        // Country codes compare without regard to case, and an empty list fails.
        assertTrue(DMAManager.checkCountryCode(Collections.singletonList("us")));
        assertFalse(DMAManager.checkCountryCode(Collections.<String>emptyList()));

        token("{\"exp\":4102444800,\"dmaCode\":\"613\",\"countryCode\":\"CA\"}");
        assertTrue(DMAManager.isAuthTokenValid());
        // With this token, a list that lacks 613 still passes.
        assertTrue(DMAManager.checkDMACode(Collections.singletonList("505")));

        // An empty second list passes. Otherwise the networks must match, compared without regard
        // to case.
        assertTrue(DMAManager.checkNetworks(Collections.singletonList("fox"), Collections.<String>emptyList()));
        assertTrue(DMAManager.checkNetworks(Collections.singletonList("fox"), Collections.singletonList("FOX")));
        assertFalse(DMAManager.checkNetworks(Collections.singletonList("cbs"), Collections.singletonList("FOX")));
    }

    @Test
    public void requirementsByTierAndDevice() throws Exception {
        token("{\"exp\":4102444800,\"platform\":\"android\",\"formFactor\":\"mobile\"}");
        // Empty requirements pass. Each listed field must contain the token's value, compared
        // without regard to case, and one mismatched field fails the whole check.
        assertTrue(DMAManager.checkAuthorization(requirements("{}")));
        assertTrue(DMAManager.checkAuthorization(requirements("{\"platform\":[\"ios\",\"Android\"],\"formFactor\":[\"mobile\"]}")));
        assertFalse(DMAManager.checkAuthorization(requirements("{\"platform\":[\"android\"],\"formFactor\":[\"tv\"]}")));
        assertFalse(DMAManager.checkAuthorization(requirements("{\"platform\":[\"ios\"]}")));

        Authorizations authorizations = new Gson().fromJson("{\"free\":[{}],\"nfl_plus\":[{},{}]}", Authorizations.class);
        assertEquals(1, DMAManager.getRequirements(authorizations, Collections.singletonList("free")).size());
        // Requirements of the named tiers are concatenated: free gives 1 and nfl_plus gives 2, for
        // 3 in total. Tiers absent from the authorizations add none.
        assertEquals(3, DMAManager.getRequirements(authorizations, Arrays.asList("free", "nfl_plus", "nfl_plus_premium", "other")).size());
    }
}
