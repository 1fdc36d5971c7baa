/*
 * Reads a card's look from an optional Style node and falls back to app defaults for anything
 * missing, so a null node gives all defaults. The plain properties are read once, at construction.
 * Each colour getter reads its attribute on every call and uses the Context only to resolve the
 * default colour resource.
 */
package com.belravel.nba.mobile.home.cards

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.belravel.common.android.xml.Node
import com.belravel.nfl.vikings.R

/**
 * A card's style, from its &lt;Style/&gt; node: colours as "#rrggbb" attributes named as their
 * getters (CardBGColor, CardPrimaryTintColor...), else the app's card colours; ShadowVisible
 * (default true), CardCornerRadius in dp (default 4), CardBackgroundImageUrl and CardImage.
 */
class Style(private val node: Node?) {

    class CornerRadius(val radiusInDp: Float)

    /**
     * Lets callers tell an explicit primary tint apart from the default that
     * getCardPrimaryTintColor would return.
     */
    val hasCardPrimaryTintColor: Boolean = attribute("CardPrimaryTintColor") != null
    /**
     * toBoolean gives true only for "true" in any letter case, so any other value hides the
     * shadow. Only an absent attribute keeps the default of true.
     */
    val shadowVisible: Boolean = attribute("ShadowVisible")?.toBoolean() ?: true
    val cardBackgroundImageUrl: String = attribute("CardBackgroundImageUrl") ?: ""
    val cardImage: String? = attribute("CardImage")
    /**
     * A value that doesn't parse as a float, such as "4dp", falls back to 4, the same as an absent
     * one.
     */
    val cardCornerRadius = CornerRadius(attribute("CardCornerRadius")?.toFloatOrNull() ?: 4f)

    private fun attribute(name: String): String? = node?.getAttributeWithName(name)

    private fun color(c: Context, name: String, default: Int): Int =
        attribute(name)?.let { Color.parseColor(it) } ?: ContextCompat.getColor(c, default)

    fun getCardBGColor(c: Context) = color(c, "CardBGColor", R.color.card_background)
    fun getCardBorderColor(c: Context) = color(c, "CardBorderColor", R.color.card_border)
    fun getCardPrimaryTextColor(c: Context) = color(c, "CardPrimaryTextColor", R.color.primary_text)
    fun getCardSecondaryTextColor(c: Context) = color(c, "CardSecondaryTextColor", R.color.secondary_text)
    fun getCardTertiaryTextColor(c: Context) = color(c, "CardTertiaryTextColor", R.color.card_tertiary_text)
    fun getCardPrimaryTintColor(c: Context) = color(c, "CardPrimaryTintColor", R.color.team_primary)
    fun getCardSecondaryTintColor(c: Context) = color(c, "CardSecondaryTintColor", R.color.team_secondary)
    fun getCardTertiaryTintColor(c: Context) = color(c, "CardTertiaryTintColor", R.color.card_tertiary_tint)
    fun getCardPrimaryTintTextColor(c: Context) = color(c, "CardPrimaryTintTextColor", R.color.card_tint_text)
    fun getCardSecondaryTintTextColor(c: Context) = color(c, "CardSecondaryTintTextColor", R.color.primary_text)
    fun getCardTertiaryTintTextColor(c: Context) = color(c, "CardTertiaryTintTextColor", R.color.card_tint_text)
}
