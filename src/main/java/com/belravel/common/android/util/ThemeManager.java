package com.belravel.common.android.util;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.nfl.vikings.R;

import java.util.Arrays;

/**
 * Which of the app's feeds (league URL keys) show in the dark theme: dark_themed_url_ids.
 */
public class ThemeManager {

    public static boolean darkThemed(String urlId) {
        // Reads the array on every call; ids must match exactly, case included.
        return Arrays.asList(BaseApplication.getInstance().getResources().getStringArray(R.array.dark_themed_url_ids)).contains(urlId);
    }
}
