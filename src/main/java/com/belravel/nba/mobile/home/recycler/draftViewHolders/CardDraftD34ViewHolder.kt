/*
 * Shows one draft pick on a styled card. bind takes a Pick from the card data and calls colorize,
 * which applies the Style, then setData, which fills the text, logos, trade chain and round ticks.
 * Tint colours come from the Style, or from the pick's tricode through LogoFactory when the Style
 * has no primary tint. Trade logo URLs go to a TradeAdapter through its LiveData, and the tick row
 * in tickParent is grown or shrunk on every bind. setInCarousel switches the card height between
 * filling the carousel and wrapping its content.
 */
package com.belravel.nba.mobile.home.recycler.draftViewHolders

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belravel.nba.mobile.draft.results.data.Pick
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.NewCarouselViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nfl.vikings.R

class CardDraftD34ViewHolder(itemView: View) : BaseViewHolder(itemView),
    NewCarouselViewHolder.CardInCarouselDetector {
    private val profileIconBackground: ImageView = itemView.findViewById(R.id.profile_icon_background)
    private val tickParent: ViewGroup = itemView.findViewById(R.id.tic_parent)
    /**
     * The left text block and the tick row share one tint, which setLeftBackgroundColor applies to
     * both.
     */
    private val leftBackground = arrayOf<View>(itemView.findViewById(R.id.left_text_parent), tickParent)
    private val rightBackground = arrayOf<View>(itemView.findViewById(R.id.right_text_parent))
    private val profileName: TextView = itemView.findViewById(R.id.profile_name)
    private val profileDescription: TextView = itemView.findViewById(R.id.profile_description)
    private val note: TextView = itemView.findViewById(R.id.note)
    private val topLeftText: TextView = itemView.findViewById(R.id.top_left_text)
    private val bottomLeftText: TextView = itemView.findViewById(R.id.bottom_left_text)
    private val profileIcon: ImageView = itemView.findViewById(R.id.profile_icon)
    private val teamIcon: ImageView = itemView.findViewById(R.id.team_icon)
    /**
     * One adapter per holder, attached to trade_rv once here; each bind only replaces its URL
     * list.
     */
    private val tradeAdapter = TradeAdapter()
    private val tradesRV: RecyclerView = itemView.findViewById<RecyclerView>(R.id.trade_rv).apply {
        adapter = tradeAdapter
    }

    override fun bind(card: ShadowCard) {
        val data = card.data
        // A carousel card carries a list, and only its first element is shown. An empty list, or
        // data that is not a Pick, leaves the holder unbound and keeps its previous contents.
        val pick = (if (data is List<*>) data.firstOrNull() else data) as? Pick ?: return
        colorize(card, pick)
        setData(pick, card.style)
    }

    /**
     * Uses the style's primary tint when it has one, else the team colour for the pick's tricode,
     * so the logo background variant chosen below matches the tint actually painted.
     */
    fun Style.primaryTintColor(c: Context, pick: Pick) = if (this.hasCardPrimaryTintColor) {
        getCardPrimaryTintColor(c)
    } else LogoFactory.primaryColorIntForTriCode(pick.tricode)

    private fun setData(pick: Pick, style: Style) {
        setTextOrGone(profileName, pick.title)
        // Set before the URLs are posted, because posting rebinds every row and the chevrons read
        // this colour then.
        tradeAdapter.tertiaryTextColor = style.getCardTertiaryTextColor(context)
        // Each traded tricode becomes a logo URL; assigning value triggers the adapter's observer,
        // which reloads the list.
        tradeAdapter.tradeImageUrls.value = pick.trades.map {
            LogoFactory.logoUrl(it, LogoFactory.backgroundTypeForColor(style.primaryTintColor(context, pick)))
        }
        setTextOrGone(profileDescription, pick.description)
        topLeftText.text = pick.round

        setTextOrGone(note, pick.SubNote)
        // A value of "12" shows as "(12)"; a null or blank value leaves the text empty.
        bottomLeftText.text =
                pick.overall?.ifBlank { null }?.let { "($it)" }

        val tricodeUrl = LogoFactory.logoUrl(
            pick.tricode,
            LogoFactory.backgroundTypeForColor(style.primaryTintColor(context, pick))
        )
        // With no made pick or no player photo, the team logo fills the profile icon and the small
        // team icon is cleared, so a recycled holder does not keep an old logo. Otherwise the
        // player photo goes in the profile icon with the team logo beside it on a tinted backing.
        if (!pick.made || pick.imageURL.isNullOrBlank()) {
            Glide.with(profileIcon).load(tricodeUrl).into(profileIcon)
            Glide.with(teamIcon).clear(teamIcon)
            profileIcon.background = ColorDrawable(Color.TRANSPARENT)
        } else {
            Glide.with(profileIcon).load(pick.imageURL).into(profileIcon)
            Glide.with(teamIcon).load(tricodeUrl).into(teamIcon)
            profileIcon.background = ColorDrawable(style.getCardTertiaryTintTextColor(context))
        }
        // A round that is not a number becomes 0, so no tick is shown as reached. If totalRounds
        // does not parse, the total falls back to the round: round "2" with a blank total gives
        // two ticks, both reached.
        val round = try {
            pick.round.toInt()
        } catch (e: Exception) {
            0
        }
        setTickColor(
            round = round,
            total = try {
                pick.totalRounds.toInt()
            } catch (e: Exception) {
                round
            },
            style.getCardSecondaryTintColor(context),
            style.getCardTertiaryTintColor(context),
        )
        // A null or blank clickthrough URL makes the click do nothing; otherwise the URL is
        // resolved with the clicked view's context.
        setCardOnClickAction { view ->
            pick.data?.clickthroughURL?.ifBlank { null }?.let {
                YCUrlResolver.get().resolveUrl(it, view.context)
            }
        }

    }

    /**
     * The text is set even when hidden, so a hidden view never keeps text from an earlier bind.
     */
    private fun setTextOrGone(textView: TextView, text: String?) {
        textView.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        textView.text = text
    }

    /**
     * Only profileName takes the primary text colour in this card.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        profileName.setTextColor(color)
    }

    /**
     * The left blocks and the circle behind the profile icon both use the pick's tint, after the
     * general styling is applied.
     */
    private fun colorize(shadowCard: ShadowCard, pick: Pick) {
        val style = shadowCard.style
        updateStyling(style)
        setLeftBackgroundColor(style.primaryTintColor(context, pick))
        profileIconBackground.imageTintList =
                ColorStateList.valueOf(style.primaryTintColor(context, pick))

    }

    /**
     * The background comes from the first source present: cardBackgroundImageUrl, then cardImage,
     * then a plain colour. When the shadow is visible, the border is given the background colour;
     * otherwise it gets the style's border colour. All text and tint colours are then pushed to
     * the update hooks, several of which are overridden here to reach this card's own views.
     */
    override fun updateStyling(style: Style) {
        if (style.cardBackgroundImageUrl.isNotEmpty()) {
            if (style.shadowVisible) {
                updateCardBackgroundImage(
                    style.cardBackgroundImageUrl,
                    style.getCardBGColor(context),
                    style.getCardBGColor(context),
                    style.cardCornerRadius.radiusInDp
                )
            } else {
                updateCardBackgroundImage(
                    style.cardBackgroundImageUrl,
                    style.getCardBGColor(context),
                    style.getCardBorderColor(context),
                    style.cardCornerRadius.radiusInDp
                )
            }
        } else if (!style.cardImage.isNullOrBlank()) {
            if (style.shadowVisible) {
                updateCardBackgroundImage(
                    style.cardImage,
                    style.getCardBGColor(context),
                    style.getCardBGColor(context),
                    style.cardCornerRadius.radiusInDp
                )
            } else {
                updateCardBackgroundImage(
                    style.cardImage,
                    style.getCardBGColor(context),
                    style.getCardBorderColor(context),
                    style.cardCornerRadius.radiusInDp
                )
            }
        } else {
            if (style.shadowVisible) {
                updateBackgroundAndBorderColor(
                    style.getCardBGColor(context),
                    style.getCardBGColor(context),
                    style.cardCornerRadius.radiusInDp
                )
            } else {
                updateBackgroundAndBorderColor(
                    style.getCardBGColor(context),
                    style.getCardBorderColor(context),
                    style.cardCornerRadius.radiusInDp
                )
            }

        }
        updateCardPrimaryTextColor(style.getCardPrimaryTextColor(context))
        updateCardSecondaryTextColor(style.getCardSecondaryTextColor(context))
        updateCardPrimaryTintColor(style.getCardPrimaryTintColor(context))
        updateCardTertiaryTextColor(style.getCardTertiaryTextColor(context))
        updateCardPrimaryTintTextColor(style.getCardPrimaryTintTextColor(context))
        updateCardSecondaryTintColor(style.getCardSecondaryTintColor(context))
        updateCardSecondaryTintTextColor(style.getCardSecondaryTintTextColor(context))
        updateCardTertiaryTintColor(style.getCardTertiaryTintColor(context))
        updateCardTertiaryTintTextColor(style.getCardTertiaryTintTextColor(context))
    }

    /**
     * The description and the note follow the secondary text colour.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        super.updateCardSecondaryTextColor(color)
        arrayOf(profileDescription, note).forEach { it.setTextColor(color) }
    }

    /**
     * The round and overall labels sit on the tinted left block, so they take the tint text
     * colour.
     */
    override fun updateCardPrimaryTintTextColor(color: Int) {
        super.updateCardPrimaryTintTextColor(color)
        arrayOf(topLeftText, bottomLeftText).forEach { it.setTextColor(color) }
    }

    private fun setLeftBackgroundColor(background: Int) {
        leftBackground.forEach { it.setBackgroundColor(background) }
    }

    // Keeps exactly `total` tick views and tints the first `round` of them as reached.
    private fun setTickColor(round: Int, total: Int, activatedColor: Int, deactivatedColor: Int) {
        // Extra ticks are removed from the front and missing ones are inflated and attached. With
        // total 3, five children drop to three and one child grows to three; then round 2 tints
        // two ticks as reached and the last as not reached.
        while (tickParent.childCount > total) tickParent.removeViewAt(0)
        while (tickParent.childCount < total) LayoutInflater.from(tickParent.context)
            .inflate(R.layout.card_d34_tick, tickParent, true)
        // Every child of the tick row is cast to ImageView.
        val tics = (0 until tickParent.childCount).map { tickParent.getChildAt(it) as ImageView }
        for (i in 0 until round) {
            tics[i].imageTintList = ColorStateList.valueOf(activatedColor)
        }
        for (i in round until tics.size) {
            tics[i].imageTintList = ColorStateList.valueOf(deactivatedColor)
        }
    }

    /**
     * The local extension captures value and is applied to itemView and to the optional container;
     * assigning layoutParams again requests a new layout.
     */
    override fun setInCarousel(value: Boolean) {
        fun View.setLPHeight() {
            layoutParams = layoutParams.apply {
                height = if (value) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
        itemView.setLPHeight()
        container?.setLPHeight()
    }
}
