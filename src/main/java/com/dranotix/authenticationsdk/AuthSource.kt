package com.dranotix.authenticationsdk

/**
 * The backend an AuthToken was issued by.
 */
enum class AuthSource {
    /**
     * Its name forms part of the preferences key tokens are saved under.
     */
    ARCHTICS,
    HOST
}
