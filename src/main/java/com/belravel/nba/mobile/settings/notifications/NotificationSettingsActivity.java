package com.belravel.nba.mobile.settings.notifications;

import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;

/**
 * The notification settings of the apps whose settings are only notifications.
 */
public class NotificationSettingsActivity extends ApplicationSettingsActivity {
}
