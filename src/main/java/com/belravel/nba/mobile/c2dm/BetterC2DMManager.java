package com.belravel.nba.mobile.c2dm;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.bus.events.PushNotificationRegistrationEvent;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nfl.vikings.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's push notifications: this device's registration, the user's opt-in, and the delivery
 * of incoming pushes (the "com.google.android.c2dm.intent.RECEIVE" broadcast). Each incoming push
 * is first offered to the registered interceptors; one answering true consumes it, else it is
 * shown as a notification whose tap opens the app (at the push's game, when it names one).
 */
public class BetterC2DMManager extends BroadcastReceiver {

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_GAME_ID = "gameId";
    private static final String ACTION_OPEN = "com.belravel.nba.mobile.c2dm.OPEN";
    private static final String CHANNEL_ID = "pushes";
    /**
     * These names are saved on the device; renaming any of them loses the users' saved push
     * settings.
     */
    private static final String PREFERENCES = "C2DM Preferences File Name";
    private static final String KEY_HAS_ACKED = "Pref Has Acked";
    private static final String KEY_HAS_OPTED_IN = "Pref Has Opted In";
    private static final String KEY_DEVICE_ID = "Pref Device Id";

    /** This device's push token; empty until registered. */
    public static String REGISTRATION_KEY = "";
    /** This device's id at the push server; empty until registered. */
    public static String REGISTRATION_DEVICE_ID = "";
    public static boolean HAS_OPTED_IN = false;
    /** Whether the user has answered the push opt-in. */
    public static boolean HAS_ACKED = false;

    /**
     * Iteration in handlePush works on a snapshot, so an interceptor may register another while a
     * push is being delivered.
     */
    private static final List<PushInterceptor> pushInterceptors = new CopyOnWriteArrayList<>();
    private static SharedPreferences preferences;
    private static List<String> allTags = new ArrayList<>();

    /** Sees each incoming push before it is shown; answers true to consume it. */
    public interface PushInterceptor {
        boolean interceptPush(Intent intent);
    }

    /** Reads the user's push settings and registers an opted-in device. */
    public static void init(Context context) {
        // init must run before onAcked, optIn or register, which all use these preferences.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        HAS_ACKED = preferences.getBoolean(KEY_HAS_ACKED, false);
        HAS_OPTED_IN = preferences.getBoolean(KEY_HAS_OPTED_IN, false);
        // Arrays.asList gives a fixed-size list, and getAllTags hands out this very list, so
        // callers must not add to it.
        allTags = Arrays.asList(context.getResources().getStringArray(R.array.push_tags));
        // Registering again on each start lets an opted-in device pick up its current token.
        if (HAS_OPTED_IN)
            register(null);
    }

    public static void registerPushInterceptor(PushInterceptor interceptor) {
        pushInterceptors.add(interceptor);
    }

    /** The tags of the pushes the user gets: all of them once opted in. */
    public static List<String> getAllTags() {
        // Opted out, callers get a new empty list.
        return HAS_OPTED_IN ? allTags : new ArrayList<String>();
    }

    public static boolean isRegistered() {
        // Only a successful token fetch sets the device id, so a device that has not received its
        // token yet is not registered.
        return !REGISTRATION_DEVICE_ID.isEmpty();
    }

    /** The user has answered the push opt-in. */
    public static void onAcked() {
        HAS_ACKED = true;
        preferences.edit().putBoolean(KEY_HAS_ACKED, true).apply();
    }

    /**
     * Opts the user in to all pushes, or out; opting in registers the device.
     *
     * @param onRegistered run once registered, may be null
     */
    public static void optIn(boolean optIn, Runnable onRegistered) {
        HAS_OPTED_IN = optIn;
        // apply writes in the background; the static field already holds the new value.
        preferences.edit().putBoolean(KEY_HAS_OPTED_IN, optIn).apply();
        if (optIn)
            register(onRegistered);
    }

    /** Whether the user gets the pushes of the geofences they enter. */
    public static boolean geofencedPushEnabled(Context context) {
        // Needs fine location; coarse location alone returns false.
        return HAS_OPTED_IN && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Takes the push token, gives the device its id and tells the app it is registered. */
    private static void register(final Runnable onRegistered) {
        // Only success is handled: if the token fetch fails, nothing is set and onRegistered never
        // runs.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                REGISTRATION_KEY = token;
                // The saved id is reused, so a new UUID is made only the first time and the device
                // keeps its id across registrations.
                REGISTRATION_DEVICE_ID = preferences.getString(KEY_DEVICE_ID, UUID.randomUUID().toString());
                preferences.edit().putString(KEY_DEVICE_ID, REGISTRATION_DEVICE_ID).apply();
                RxBus.getInstance().post(new PushNotificationRegistrationEvent());
                if (onRegistered != null)
                    onRegistered.run();
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_OPEN.equals(intent.getAction())) {
            // Set before launching so the home screen can read it; null when the push named no
            // game.
            NBAHomeActivity.LAUNCH_BOX_ID = intent.getStringExtra(EXTRA_GAME_ID);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            handlePush(context, intent);
        }
    }

    /**
     * Delivers an incoming push: offers it to the interceptors in the order they registered, and
     * shows it when none consumes it.
     *
     * @return whether an interceptor consumed it
     */
    public static boolean handlePush(Context context, Intent intent) {
        // The first interceptor that answers true wins; the ones after it never see the push.
        for (PushInterceptor interceptor : pushInterceptors) {
            if (interceptor.interceptPush(intent))
                return true;
        }
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        // Interceptors get pushes even when the user has opted out; only showing one needs the
        // opt-in. Pushes with no message are dropped.
        if (message == null || !HAS_OPTED_IN)
            return false;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one that already exists does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.push_app_name), NotificationManager.IMPORTANCE_DEFAULT));
        // An explicit intent to this receiver with ACTION_OPEN, so a tap lands in the first branch
        // of onReceive.
        Intent open = new Intent(context, BetterC2DMManager.class).setAction(ACTION_OPEN).putExtra(EXTRA_GAME_ID, intent.getStringExtra(EXTRA_GAME_ID));
        // The id is the message's hash, so a push with the same text replaces the earlier
        // notification, while different texts stack.
        manager.notify(message.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_push)
                .setContentTitle(context.getString(R.string.push_app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, message.hashCode(), open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
        // False also when the push was dropped, not only when it was shown.
        return false;
    }
}
