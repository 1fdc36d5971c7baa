package com.belravel.common.android.bus.events;

/**
 * Posted on the RxBus when this device has registered for push notifications.
 */
public class PushNotificationRegistrationEvent {
}
