package com.belravel.nba.mobile.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's push notifications: this device's registration and the user's opt-in, and the
 * delivery of incoming pushes (the "com.google.android.c2dm.intent.RECEIVE" broadcast). Each
 * incoming push is first offered to the registered interceptors; one answering true consumes it.
 */
public class BetterC2DMManager extends BroadcastReceiver {

    /** This device's id at the push server; empty until registered. */
    public static String REGISTRATION_DEVICE_ID = "";
    public static boolean HAS_OPTED_IN = false;

    private static final List<PushInterceptor> pushInterceptors = new CopyOnWriteArrayList<>();

    /** Sees each incoming push before it is shown; answers true to consume it. */
    public interface PushInterceptor {
        boolean interceptPush(Intent intent);
    }

    public static void registerPushInterceptor(PushInterceptor interceptor) {
        pushInterceptors.add(interceptor);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handlePush(context, intent);
    }

    /**
     * Delivers an incoming push: offers it to the interceptors in the order they registered.
     *
     * @return whether an interceptor consumed it
     */
    public static boolean handlePush(Context context, Intent intent) {
        for (PushInterceptor interceptor : pushInterceptors) {
            if (interceptor.interceptPush(intent))
                return true;
        }
        return false;
    }
}
