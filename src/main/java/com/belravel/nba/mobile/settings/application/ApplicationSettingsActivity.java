package com.belravel.nba.mobile.settings.application;

import android.widget.CompoundButton;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nfl.vikings.R;

/**
 * The app's settings: push notifications on or off. Opened from the push opt-in with
 * EXTRA_ENABLED_FROM_POPUP, it opts the user in to all notifications.
 */
public class ApplicationSettingsActivity extends YinzMenuActivity {

    /**
     * The extra's key is this text itself, so senders must use this constant.
     */
    public static final String EXTRA_ENABLED_FROM_POPUP = "Notifications enabled from popup";

    @Override
    protected void populateViews() {
        setContentView(R.layout.notification_settings_activity);
        // Opting in happens before the switch reads HAS_OPTED_IN below.
        if (getIntent().getBooleanExtra(EXTRA_ENABLED_FROM_POPUP, false))
            BetterC2DMManager.optIn(true, null);
        CompoundButton notifications = findViewById(R.id.notifications_switch);
        // The switch is set before its listener is added, so this starting state does not call
        // optIn.
        notifications.setChecked(BetterC2DMManager.HAS_OPTED_IN);
        notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Every flip of the switch opts in or out at once.
                BetterC2DMManager.optIn(isChecked, null);
            }
        });
    }
}
