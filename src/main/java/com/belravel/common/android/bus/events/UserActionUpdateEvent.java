package com.belravel.common.android.bus.events;

/**
 * Posted when the user grants a permission that changes what the app may do for them.
 */
public class UserActionUpdateEvent {
}
