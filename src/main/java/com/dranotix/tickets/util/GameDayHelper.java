/*
 * Holds one process-wide flag for the game-day flow; it starts false and gameDayFlowIsDismissed
 * sets it false again.
 */
package com.dranotix.tickets.util;

/** Whether the game-day flow is on screen. */
public final class GameDayHelper {

    private static boolean sGameDayFlowInForeground;

    private GameDayHelper() {
    }

    public static boolean isGameDayFlowInForeground() {
        return sGameDayFlowInForeground;
    }

    public static void gameDayFlowIsDismissed() {
        sGameDayFlowInForeground = false;
    }
}
