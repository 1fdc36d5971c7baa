package com.belravel.common.android.bus.events;

/**
 * Posted on the mode bus when the mode changes, so that screens reload their data.
 */
public class ForceRefreshDataEvent {
}
