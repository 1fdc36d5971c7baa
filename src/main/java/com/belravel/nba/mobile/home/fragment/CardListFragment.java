/*
 * Loads a cards feed as XML and lists its cards in a RecyclerView. onCreateView builds the
 * adapter, getLoadingUrlObservable gives the URL to load, and onDataAvailable receives the parsed
 * node and fills the adapter. onDataAvailable relies on onCreateView having run first, since the
 * adapter is created there.
 */
package com.belravel.nba.mobile.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.vikings.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The home tab of a cards list: the cards feed at its path, &lt;Cards&gt;&lt;Card .../&gt;...&lt;/Cards&gt;
 * under the cards URL. A tap is reported under the tab's major resource.
 */
public class CardListFragment extends RxLoadingFragment<Node> {

    private CardsRecyclerViewAdapter cardsAdapter;

    /**
     * Arguments are stored through TabPageFragment.withArguments as name and value pairs and read
     * back by name below.
     */
    public static CardListFragment newInstance(String path, YCUrl action, String majorResource, String minorResource) {
        return TabPageFragment.withArguments(new CardListFragment(), "path", path, "action", action,
                "majorResource", majorResource, "minorResource", minorResource);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.card_list_fragment, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.card_activity_recycler_view);
        String major = getArguments().getString("majorResource");
        // Without a majorResource argument, taps report under getAnalyticsMajorString instead.
        cardsAdapter = new CardsRecyclerViewAdapter(getContext(), getActivity(), major != null ? major : getAnalyticsMajorString(), leagueParam);
        recyclerView.setAdapter(cardsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return rootView;
    }

    @Override
    protected void onDataAvailable(Node data) {
        List<Card> cards = new ArrayList<>();
        // Only direct Card children count; a feed with none empties the list.
        for (Node card : data.getChildrenWithName("Card"))
            cards.add(new Card(card));
        // The whole array replaces the adapter's cards, and notifyDataSetChanged redraws every
        // row.
        cardsAdapter.setCards(cards.toArray(new Card[0]));
        cardsAdapter.notifyDataSetChanged();
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // The path argument is appended to the cards base URL as is; a missing path would be
        // appended as the text null.
        return Observable.just(Config.getCardsUrl() + getArguments().getString("path"));
    }
}
