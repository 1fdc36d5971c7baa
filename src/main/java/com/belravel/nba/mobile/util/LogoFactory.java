package com.belravel.nba.mobile.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.belravel.nfl.vikings.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Team colours and logo URLs by team tricode. The colours come from the team_primary_colors
 * resource ("TRI:#rrggbb" items), the logos from the content server by team_logo_url_format.
 */
public class LogoFactory {

    /** The kind of background a logo is shown on. */
    public enum BackgroundType { LIGHT, DARK }

    private static final Map<String, Integer> primaryColors = new HashMap<>();
    private static String logoUrlFormat;

    public static void init(Context context) {
        Resources resources = context.getResources();
        for (String team : resources.getStringArray(R.array.team_primary_colors)) {
            // "TRI:#rrggbb" splits into the tricode and the colour. An item without a colon
            // throws, and so does a colour that Color.parseColor rejects.
            String[] parts = team.split(":");
            // If a tricode appears twice, the later item wins.
            primaryColors.put(parts[0], Color.parseColor(parts[1]));
        }
        // logoUrl needs init to have run first.
        logoUrlFormat = resources.getString(R.string.team_logo_url_format);
    }

    /** The team's primary colour; black for a team that isn't known. */
    public static int primaryColorIntForTriCode(String triCode) {
        Integer color = primaryColors.get(triCode);
        return color == null ? Color.BLACK : color;
    }

    public static BackgroundType backgroundTypeForColor(int color) {
        // Luminance runs from 0 to 1: black (0) is DARK and white (1) is LIGHT.
        return ColorUtils.calculateLuminance(color) < 0.5 ? BackgroundType.DARK : BackgroundType.LIGHT;
    }

    public static String logoUrl(String triCode, BackgroundType type) {
        // The format takes the tricode first, then "light" or "dark".
        return String.format(logoUrlFormat, triCode, type.name().toLowerCase(Locale.US));
    }
}
