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
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.vikings.R;
import com.squareup.picasso.Picasso;

/**
 * Shows cards: image, title and subtitle; a tap opens the card's link and is reported under the
 * screen's analytics name and league.
 */
public class CardsRecyclerViewAdapter extends RecyclerView.Adapter<CardsRecyclerViewAdapter.CardViewHolder> {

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
    private final Activity activity;
    private final String analyticsMajor;
    private final String leagueParam;
    private Card[] cards = new Card[0];

    public CardsRecyclerViewAdapter(Context context, Activity activity, String analyticsMajor, String leagueParam) {
        this.context = context;
        this.activity = activity;
        this.analyticsMajor = analyticsMajor;
        this.leagueParam = leagueParam;
    }

    public void setCards(Card[] cards) {
        this.cards = cards;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.home_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        final Card card = cards[position];
        holder.title.setText(card.title);
        holder.subtitle.setText(card.subtitle);
        if (!TextUtils.isEmpty(card.imageUrl))
            Picasso.get().load(card.imageUrl).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
