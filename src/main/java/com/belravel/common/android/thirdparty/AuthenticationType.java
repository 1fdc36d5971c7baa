package com.belravel.common.android.thirdparty;

/**
 * The providers a user signs in to the app with: Gigya, or the app's own e-mail and password.
 */
public enum AuthenticationType {
    /**
     * Keep both names as they are: name() and valueOf() go by them.
     */
    GIGYA, EMAIL
}
