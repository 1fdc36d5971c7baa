/*
 * Shows a pick's trade chain as a row of team logos. The owner sets tertiaryTextColor and posts
 * URLs to tradeImageUrls, and an observer refreshes the whole list. Each row loads its logo with
 * Glide and shows a chevron before every logo except the first.
 */
package com.belravel.nba.mobile.home.recycler.draftViewHolders

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belravel.nfl.vikings.R

class TradeAdapter : RecyclerView.Adapter<TradeAdapter.TradeVH>() {
    val tradeImageUrls = MutableLiveData<List<String>>()

    /**
     * Tints the chevrons. It is read at bind time, so it must be set before new URLs are posted.
     */
    var tertiaryTextColor: Int = 0

    init {
        // Refresh the list whenever new trade logo URLs are posted
        tradeImageUrls.observeForever {
            notifyDataSetChanged()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeVH {
        return TradeVH(parent)
    }

    /**
     * The list stays empty until a URL list has been posted.
     */
    override fun getItemCount(): Int = tradeImageUrls.value?.size ?: 0

    override fun onBindViewHolder(holder: TradeVH, position: Int) {
        // Three logos A, B and C show as A › B › C, with no chevron before the first.
        holder.chevron.visibility = if (position != 0) View.VISIBLE else View.GONE
        holder.chevron.imageTintList = ColorStateList.valueOf(tertiaryTextColor)

        Glide.with(holder.teamIcon).load(tradeImageUrls.value!![position]).into(holder.teamIcon)
    }

    class TradeVH(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.card_draft_d34_trade, parent, false)
        ) {
        /**
         * Lazy lookups find each view once per holder and reuse it on later binds.
         */
        val chevron: ImageView by lazy { itemView.findViewById(R.id.chevron) }
        val teamIcon: ImageView by lazy { itemView.findViewById(R.id.team_icon) }
    }
}
