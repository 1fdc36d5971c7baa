package com.belravel.common.android.bus.events;

/**
 * Posted when the home screen returns to the front, so that inline videos may play again.
 */
public class CallAutoPlayEvent {
}
