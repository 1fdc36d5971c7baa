package com.belravel.common.android.bus.events;

/**
 * Posted on the mode bus when the mode changes, so that the navigation menu reloads.
 */
public class NetworkMenuReloadRequested {
}
