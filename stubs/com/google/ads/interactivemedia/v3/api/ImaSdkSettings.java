/*
 * Stand-in for the IMA SDK's settings: the stand-in has none to set.
 */
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
}
