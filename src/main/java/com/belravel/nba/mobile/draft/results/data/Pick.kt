package com.belravel.nba.mobile.draft.results.data

/**
 * A draft pick, as the draft feeds give it in JSON: the team that picks (tricode) and the teams
 * the pick was traded through (trades, tricodes), its round of totalRounds and overall number,
 * and once made, the player (title, description, imageURL). data.clickthroughURL is the link a
 * tap opens.
 */
class Pick(
    val tricode: String = "",
    val title: String? = null,
    val trades: List<String> = emptyList(),
    val description: String? = null,
    val round: String = "",
    val SubNote: String? = null,
    val overall: String? = null,
    val made: Boolean = false,
    val imageURL: String? = null,
    val totalRounds: String = "",
    val data: Data? = null,
) {
    /**
     * Every property has a default, so Kotlin gives these classes a no-argument constructor and
     * Gson keeps the defaults for fields the JSON lacks.
     */
    class Data(val clickthroughURL: String? = null)
}
