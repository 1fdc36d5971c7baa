/*
 * Stand-in for the IMA SDK's ad error: why an ad request or an ad failed.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {

    AdError(String message) {
        super(message);
    }
}
