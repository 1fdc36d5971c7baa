package com.belravel.common.android.bus.events;

/**
 * Posted on the mode bus when the app's modes are loaded.
 */
public class ModeUpdateRxEvent {
}
