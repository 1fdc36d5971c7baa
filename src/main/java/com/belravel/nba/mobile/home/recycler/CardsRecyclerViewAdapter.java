/*
 * Turns an array of Card into a list with two row kinds. Cards whose data is a Pick get the
 * card_draft_d34 layout in a CardDraftD34ViewHolder; all others get home_card in a plain
 * CardViewHolder. getItemCount, getItemViewType and onBindViewHolder all index the same array that
 * setCards swaps in. A holder that is a BaseViewHolder binds the card itself. The plain holder is
 * filled here, and its tap reports the event before any clickthrough link is resolved through
 * YCUrlResolver.
 */
package com.belravel.nba.mobile.home.recycler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.recycler.draftViewHolders.CardDraftD34ViewHolder;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.vikings.R;
import com.squareup.picasso.Picasso;

/**
 * Shows cards: image, title and subtitle (an ad card says it is one); a tap opens the card's link
 * and is reported under the screen's analytics name and league. A draft pick card shows as the
 * draft pick card D34.
 */
public class CardsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. getItemViewType returns one of them, and onCreateViewHolder maps any value
     * other than TYPE_DRAFT_D34 to the plain card.
     */
    private static final int TYPE_CARD = 0;
    private static final int TYPE_DRAFT_D34 = 1;

    /**
     * Caches the three views of home_card, so a bind does not search the layout again for each
     * row.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;

        CardViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.card_image);
            title = view.findViewById(R.id.card_title);
            subtitle = view.findViewById(R.id.card_subtitle);
        }
    }

    private final Context context;
    /**
     * Kept beside context because the clickthrough link is resolved, and its screen started, from
     * this activity.
     */
    private final Activity activity;
    /**
     * analyticsMajor and leagueParam are the first two arguments of every tap event; the card's
     * title is the third.
     */
    private final String analyticsMajor;
    private final String leagueParam;
    /**
     * Starts empty, so getItemCount returns 0 before the first setCards.
     */
    private Card[] cards = new Card[0];

    public CardsRecyclerViewAdapter(Context context, Activity activity, String analyticsMajor, String leagueParam) {
        this.context = context;
        this.activity = activity;
        this.analyticsMajor = analyticsMajor;
        this.leagueParam = leagueParam;
    }

    public void setCards(Card[] cards) {
        // The array is kept by reference, and no notify method is called here.
        this.cards = cards;
    }

    @Override
    public int getItemViewType(int position) {
        // Chooses by the runtime type of the card's data. A Pick gives the draft row; anything
        // else, null data included, gives the plain row.
        return cards[position].getData() instanceof Pick ? TYPE_DRAFT_D34 : TYPE_CARD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DRAFT_D34)
            return new CardDraftD34ViewHolder(LayoutInflater.from(context).inflate(R.layout.card_draft_d34, parent, false));
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.home_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Card card = cards[position];
        // A BaseViewHolder fills itself from the card, so none of the plain binding below runs for
        // it.
        if (viewHolder instanceof BaseViewHolder) {
            ((BaseViewHolder) viewHolder).bind(card);
            return;
        }
        // Any other holder is taken to be the CardViewHolder that onCreateViewHolder built for
        // TYPE_CARD.
        CardViewHolder holder = (CardViewHolder) viewHolder;
        holder.title.setText(card.title);
        holder.subtitle.setText(card.isAd ? context.getString(R.string.card_ad_label) : card.subtitle);
        if (!TextUtils.isEmpty(card.imageUrl))
            Picasso.get().load(card.imageUrl).into(holder.image);
        // Each bind sets a new listener over the old one, so a recycled row reports and opens the
        // card it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is reported even when the card has no clickthrough URL; only the link
                // opening is skipped then.
                AnalyticsManager.registerEvent(analyticsMajor, leagueParam, card.title);
                if (!TextUtils.isEmpty(card.clickthroughUrl))
                    YCUrlResolver.get().resolveUrl(card.clickthroughUrl, activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.length;
    }
}
