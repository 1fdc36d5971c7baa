package com.belravel.nba.mobile.home.cards

/**
 * What a styled card holder binds: the card's data (e.g. a draft Pick, or a list of them in a
 * carousel) and its style.
 */
open class ShadowCard {
    var data: Any? = null
    /**
     * Starts as Style(null), the app's card colours, so style is never null.
     */
    var style: Style = Style(null)
}
