package com.belravel.common.android.integrations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.DLog;

/**
 * The venue's proximity (beacon) integrations, which need Bluetooth.
 */
public class ProximityIntegrationManager {

    /**
     * The request code used to ask for Bluetooth; onActivityResult ignores every other code.
     */
    public static final int REQUEST_CODE_BT_ENABLE = 10;

    /** Takes the answer to the request to turn Bluetooth on. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Context context) {
        // Only logs the answer; nothing else changes either way.
        if (requestCode == REQUEST_CODE_BT_ENABLE)
            DLog.v("Proximity", "Bluetooth enabled: " + (resultCode == Activity.RESULT_OK));
    }
}
