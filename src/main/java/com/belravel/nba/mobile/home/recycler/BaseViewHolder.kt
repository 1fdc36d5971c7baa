/*
 * Gives the home list's card holders a shared base. Subclasses bind a ShadowCard and may override
 * the colour hooks, which do nothing unless overridden, while the base paints the card's surface.
 * updateCardBackgroundImage first paints the plain colours through updateBackgroundAndBorderColor,
 * then lets Glide swap that drawable for the loaded image, so the colours remain when the load
 * fails. Both methods paint the same view, chosen once when the holder is built.
 */
package com.belravel.nba.mobile.home.recycler

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nfl.vikings.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A holder of a styled card: it binds a ShadowCard and paints the card's background, border and
 * corners on its container (card_parent_container, else the item). The update*Color hooks let a
 * card colour its own views.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val context: Context
        get() = itemView.context

    /**
     * Looked up once in the constructor; it is null for a layout without that id, and the painting
     * code then uses itemView.
     */
    val container: View? = itemView.findViewById(R.id.card_parent_container)

    abstract fun bind(card: ShadowCard)

    open fun updateStyling(style: Style) {}

    open fun updateCardPrimaryTextColor(color: Int) {}

    open fun updateCardSecondaryTextColor(color: Int) {}

    open fun updateCardTertiaryTextColor(color: Int) {}

    open fun updateCardPrimaryTintColor(color: Int) {}

    open fun updateCardSecondaryTintColor(color: Int) {}

    open fun updateCardTertiaryTintColor(color: Int) {}

    open fun updateCardPrimaryTintTextColor(color: Int) {}

    open fun updateCardSecondaryTintTextColor(color: Int) {}

    open fun updateCardTertiaryTintTextColor(color: Int) {}

    fun updateBackgroundAndBorderColor(background: Int, border: Int, radiusInDp: Float) {
        val density = context.resources.displayMetrics.density
        (container ?: itemView).background = GradientDrawable().apply {
            setColor(background)
            // The stroke is one dp, truncated to whole pixels and never below 1. Density 2.75
            // gives a 2 px border, and density 0.75 truncates to 0 and is raised to 1.
            setStroke(density.toInt().coerceAtLeast(1), border)
            // GradientDrawable takes its radius in pixels, so the dp value is scaled: 8 dp at
            // density 3 gives 24 px.
            cornerRadius = radiusInDp * density
        }
    }

    /** The colours as updateBackgroundAndBorderColor, with the image over them once it loads. */
    fun updateCardBackgroundImage(url: String, background: Int, border: Int, radiusInDp: Float) {
        updateBackgroundAndBorderColor(background, border, radiusInDp)
        // The target is the very view just painted, so the loaded image replaces the colour
        // drawable rather than sitting beside it.
        Glide.with(itemView).load(url).into(object : CustomViewTarget<View, Drawable>(container ?: itemView) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                view.background = resource
            }

            // A failed load or a cleared request sets nothing, so the colour drawable from the
            // first step stays in place.
            override fun onLoadFailed(errorDrawable: Drawable?) {}

            override fun onResourceCleared(placeholder: Drawable?) {}
        })
    }

    fun setCardOnClickAction(action: (View) -> Unit) {
        itemView.setOnClickListener(action)
    }
}
