package com.belravel.nba.mobile.accounts.data;

import java.util.HashMap;

/**
 * A profile segment of the signed-in user, as the sign-on server answers it: each key's value.
 */
public class ProfileData extends HashMap<String, ProfileValue> {
}
