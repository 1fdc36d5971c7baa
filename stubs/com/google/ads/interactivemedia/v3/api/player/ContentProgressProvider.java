/*
 * Stand-in for the IMA SDK's content progress provider: the app's content player, handed to an ads
 * request. The stand-in plays prerolls only, so it reads no progress from it.
 */
package com.google.ads.interactivemedia.v3.api.player;

/**
 * Declares no getContentProgress(), which the IMA SDK's interface has.
 */
public interface ContentProgressProvider {
}
