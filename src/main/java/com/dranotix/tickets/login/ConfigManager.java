/*
 * Reads the tickets settings from resources through one shared instance. The instance is built on
 * the first call with the application context, or with the SDK's stored context when null is
 * passed. The prefetch flag is read once at construction; the other getters read their resource on
 * each call.
 */
package com.dranotix.tickets.login;

import android.content.Context;

import com.dranotix.tickets.R;
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton;
import com.dranotix.tickets.util.LocaleHelper;

/** The tickets part's configuration, from the settings in its resources. */
public class ConfigManager {

    private static ConfigManager sInstance;

    private final Context mContext;
    public boolean mPrefetchEnabled;

    private ConfigManager(Context context) {
        mContext = context;
        mPrefetchEnabled = context.getResources().getBoolean(R.bool.tickets_prefetch_enabled);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (sInstance == null) {
            // The first call's context is kept, and later calls ignore theirs. Passing null before
            // TicketsSDKSingleton.init throws, because its lateinit context is still unset.
            sInstance = new ConfigManager(context != null ? context.getApplicationContext() : TicketsSDKSingleton.INSTANCE.getContext());
        }
        return sInstance;
    }

    public boolean isAccountSwitchEnabled() {
        return mContext.getResources().getBoolean(R.bool.tickets_account_switch_enabled);
    }

    public String getTeamDisplayName() {
        return mContext.getString(R.string.tickets_team_display_name);
    }

    public TicketsSDKSingleton.HostEnvironment getHostEnvironment() {
        // valueOf throws IllegalArgumentException unless the resource text is exactly US or UK.
        return TicketsSDKSingleton.HostEnvironment.valueOf(mContext.getString(R.string.tickets_host_environment));
    }

    public String getLocale() {
        return LocaleHelper.getLocaleForWeb(mContext);
    }
}
