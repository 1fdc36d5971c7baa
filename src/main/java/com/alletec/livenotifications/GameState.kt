/*
 * Game phases, which ContentState.gameState picks from its started and ended flags.
 */
package com.alletec.livenotifications

enum class GameState {
    PRE, LIVE, POST
}
