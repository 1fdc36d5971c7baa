/*
 * Holds one static auth token and answers entitlement questions from the claims in its JWT access
 * token. Callers store a token with setAuthToken. Each claim getter then decodes that token again
 * on every call, and the check methods compare a requirement's platforms, form factors, country
 * codes, DMA codes or networks against those claims. getRequirements gathers the requirement lists
 * for a set of tier names so each can be tested with checkAuthorization.
 */
package com.belravel.nba.mobile.home.dma;

import android.util.Log;

import com.auth0.android.jwt.JWT;
import com.belravel.nba.mobile.home.dma.data.Authorizations;
import com.belravel.nba.mobile.home.dma.data.Requirements;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DMAManager {
	private static AuthTokenData authToken;

	public static AuthTokenData getAuthToken() {
		return authToken;
	}

	public static void setAuthToken(AuthTokenData authToken) {
		DMAManager.authToken = authToken;
	}

	public static boolean isAuthTokenValid() {
		if (authToken == null) return false;

		JWT authTokenJWT = new JWT(authToken.getAccessToken());
		// Valid only when a token is set, its access token has an expiry claim, and the current
		// time has not passed it. A token with no expiry counts as invalid.
		Date authTokenExpiry = authTokenJWT.getExpiresAt();
		return authTokenExpiry != null
				&& System.currentTimeMillis() <= authTokenExpiry.getTime();
	}

	/**
	 * Without a token, each string getter returns an empty string and getCellular returns false.
	 */
	public static String getDMACode() {
		if (authToken == null) return "";
		return new JWT(authToken.getAccessToken()).getClaim("dmaCode").asString();
	}

	public static String getCountryCode() {
		if (authToken == null) return "";
		return new JWT(authToken.getAccessToken()).getClaim("countryCode").asString();
	}

	public static String getFormFactor() {
		if (authToken == null) return "";
		return new JWT(authToken.getAccessToken()).getClaim("formFactor").asString();
	}

	public static String getPlatform() {
		if (authToken == null) return "";
		return new JWT(authToken.getAccessToken()).getClaim("platform").asString();
	}

	public static Boolean getCellular() {
		if (authToken == null) return false;
		return new JWT(authToken.getAccessToken()).getClaim("cellular").asBoolean();
	}

	/**
	 * Both lists must be satisfied, and a null or empty list matches anything. Example: platforms
	 * [ios, android], form factors [phone], token platform Android, form factor tablet gives a
	 * platform match but no form-factor match, so false.
	 */
	public static boolean checkAuthorization(Requirements req) {
		boolean platformMatch = false, formFactorMatch = false;
		if (req.platform == null || req.platform.isEmpty()) platformMatch = true;
		else {
			for (String p : req.platform) {
				Log.d("DMAManager", "checkAuthorization() called with: platform = [" + p + "]");
				if (p.equalsIgnoreCase(DMAManager.getPlatform())) {
					platformMatch = true;
					break;
				}
			}
		}
		if (req.formFactor == null || req.formFactor.isEmpty()) formFactorMatch = true;
		else if (platformMatch) {
			for (String f : req.formFactor) {
				if (f.equalsIgnoreCase(DMAManager.getFormFactor())) {
					formFactorMatch = true;
					break;
				}
			}
		}
		return platformMatch && formFactorMatch;
	}

	public static boolean checkCountryCode(List<String> countryCodes) {
		for (String country : countryCodes) {
			Log.d("DMA_CHECK", "checkCountryCode() called with: countryCodes = [" + country + "], token country [" + DMAManager.getCountryCode() + "]");
			if (country.equalsIgnoreCase(DMAManager.getCountryCode())) return true;
		}

		return false;
	}

	public static boolean checkDMACode(List<String> dmaCodes) {
		// Any non-US country passes regardless of the list; a US token needs a DMA code equal,
		// ignoring case, to one listed.
		if (!DMAManager.getCountryCode().equalsIgnoreCase("US")) return true;
		for (String code : dmaCodes) if (code.equalsIgnoreCase(DMAManager.getDMACode())) return true;
		return false;
	}

	public static boolean checkNetworks(List<String> networks, List<String> streamHostNetworks) {
		// An empty host list passes everything. Otherwise each network is upper-cased before an
		// exact contains check, so host entries must already be upper case: net1 matches NET1 but
		// not Net1.
		if (streamHostNetworks.isEmpty()) return true;
		for (String network : networks) {
			if(streamHostNetworks.contains(network.toUpperCase())) {
				Log.d("DMAManager", "checkNetworks() called with: network = [" + network + "]");
				return true;
			}
		}
		return false;
	}

	/**
	 * Return a list of requirements for the given auth requirement
	 */
	public static List<Requirements> getRequirements(Authorizations authorizations, List<String> tiers) {
		List<Requirements> reqs = new ArrayList<>();
		// Tiers are concatenated in the given order. Unknown tier names add nothing, and a
		// repeated tier adds its requirements again.
		for (String tier : tiers) {
			switch (tier) {
				case "free":
					reqs.addAll(authorizations.getFreeRequirements());
					break;
				case "nfl_plus_premium":
					reqs.addAll(authorizations.getNFLPlusPremiumRequirements());
					break;
				case "nfl_plus":
					reqs.addAll(authorizations.getNFLPlusRequirements());
					break;
			}
		}

		return reqs;
	}
}
