package com.belravel.nba.mobile.home.recycler

import android.view.View

/**
 * A holder of a carousel of cards.
 */
abstract class NewCarouselViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /** A card that fills the carousel's height when in one, and wraps its content elsewhere. */
    interface CardInCarouselDetector {
        /**
         * True when the card sits in a carousel, false anywhere else.
         */
        fun setInCarousel(value: Boolean)
    }
}
