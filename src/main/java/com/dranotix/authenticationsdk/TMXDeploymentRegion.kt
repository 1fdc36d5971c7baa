package com.dranotix.authenticationsdk

/**
 * The backend region; its ordinal picks the base URL in the environment's list.
 */
enum class TMXDeploymentRegion {
    /**
     * Reordering changes the ordinals, and with them the base URL each region gets.
     */
    US,
    UK
}
