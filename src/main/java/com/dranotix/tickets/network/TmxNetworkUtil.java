/*
 * Connection checks that read the active network through the SDK's stored context, so
 * TicketsSDKSingleton.init must have run first.
 */
package com.dranotix.tickets.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.util.Consumer;

import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton;

public final class TmxNetworkUtil {

    private TmxNetworkUtil() {
    }

    public static boolean isDeviceConnected() {
        ConnectivityManager manager = (ConnectivityManager) TicketsSDKSingleton.INSTANCE.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Tells the consumer, on the activity's thread, whether the device is online. */
    public static void hasInternetConnection(Activity activity, Consumer<Boolean> consumer) {
        boolean connected = isDeviceConnected();
        // The state is read on the calling thread before posting, so the consumer gets the value
        // from that moment. Connected only means a network link is up; no request is sent to
        // confirm it.
        activity.runOnUiThread(() -> consumer.accept(connected));
    }
}
