/*
 * Loads an event list from the server, shows each event as a card in a recycler grid and, once an
 * inline ad configuration arrives, splices ad cards among the events. The base loading fragment
 * fetches the URL from getLoadingUrlObservable and passes the parsed Node to onDataAvailable. Ads
 * arrive through setAdData from a parent fragment or activity, and the fragment registers with
 * them only while resumed. Data and ads can come in either order: whichever arrives second
 * triggers populateEventsInlineAds, and populatedInlineAds stops ads being merged twice into the
 * same data.
 */
package com.belravel.nba.mobile.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.calendar.events.db.EventDataHelper;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.vikings.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EventCardsListFragment extends RxLoadingFragment<Node> implements InlineAdConsumer {

    /**
     * A relative URL path; when it is empty the default event list path is loaded.
     */
    String relativeLoadingPath;
    String analyticsMajor;

    /**
     * The cards currently shown, replaced by the ad-merged array once ads have been inserted.
     */
    private Card[] eventData;

    private CardsRecyclerViewAdapter cardsAdapter;
    private RecyclerView recyclerView;

    private AdsData.InlineAds inlineAds;
    /**
     * True once ads have been merged into eventData; reset on each new load.
     */
    private boolean populatedInlineAds;
    private static final String LOADING_PATH = "card fragment loading path";
    private static final String ANALYTICS_MAJOR = "card fragment analytics major";

    /**
     * The path is stored only when it is non-empty, so a null or empty path leads to the default
     * list URL.
     */
    public static EventCardsListFragment newInstance(String relativeLoadingPath){
        EventCardsListFragment fragment = new EventCardsListFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(relativeLoadingPath)) {
            args.putString(LOADING_PATH, relativeLoadingPath);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /* LIFECYCLE */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.v("HOME_EVENTS", "onCreate");
        if (getArguments() != null) {
            relativeLoadingPath = getArguments().getString(LOADING_PATH, "");
            // newInstance never stores ANALYTICS_MAJOR, so this falls back to CARDS for fragments
            // created there.
            analyticsMajor = getArguments().getString(ANALYTICS_MAJOR, "CARDS");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DLog.v("HOME_EVENTS", "in populateViews");

        View rootView = inflater.inflate(R.layout.card_list_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.card_activity_recycler_view);
        cardsAdapter = new CardsRecyclerViewAdapter(getContext(), getActivity(), getAnalyticsMajorString(), leagueParam);

        recyclerView.setAdapter(cardsAdapter);

        // The list starts as a plain grid; populateEventsInlineAds later swaps in a staggered grid
        // with the same span count.
        int spanCount = getResources().getInteger(R.integer.home_screen_span_count);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (HiddenSettingsActivity.isInPreviewMode) {
            Toast.makeText(getActivity(), "Preview mode enabled!", Toast.LENGTH_SHORT).show();
        }

        // tell the parent fragment and the activity that we're here
        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getParentFragment()).registerInlineAdsConsumer(this);
        }
        // The parent fragment and the activity may each provide ads, so the fragment registers
        // with whichever one does. onPause undoes both registrations, so ads are delivered only
        // while the fragment is resumed.
        if (getActivity() != null && getActivity() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getActivity()).registerInlineAdsConsumer(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getParentFragment()).unregisterInlineAdsConsumer(this);
        }
        if (getActivity() != null && getActivity() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getActivity()).unregisterInlineAdsConsumer(this);
        }
    }

    @Override
    protected void onDataAvailable(Node data) {
        // Reset so that ads already held in inlineAds, or ads delivered later, are merged into
        // this fresh data.
        populatedInlineAds = false;
        ArrayList<Card> ecards = new ArrayList<>();
        ArrayList<VenueEvent> events = new ArrayList<>();

        Node eventsNode = data.getChildWithName("Events");
        // Events that throw ParseException are skipped, so there can be fewer cards than Event
        // nodes.
        for (Node eventNode : eventsNode.getChildrenWithName("Event")) {
            try {
                VenueEvent event = new VenueEvent(eventNode);
                events.add(event);
                Card card = new Card(event);

                ecards.add(card);
            } catch (ParseException pe) {
                DLog.v("ParseException parsing event");
            }
        }

        // keep the saved event data in sync with the server
        if (getContext() != null && EventDataHelper.eventsNeedUpdated(getContext())) {
            // The sync runs on the IO scheduler and its result is only logged, so the card display
            // never waits for it.
            Observable<Boolean> eventsOutOfSyncObservable = EventDataHelper.getUpdateEventListObservable(getContext(), events);
            eventsOutOfSyncObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( new Action1<Boolean>() {
                        @Override
                        public void call(Boolean updated) {
                            DLog.v("EventData", "even data updated");
                        }
                    });
        }

        eventData = ecards.toArray(new Card[ecards.size()]);

        // If ads arrived before the data they are merged now. Otherwise the cards are shown plain,
        // and setAdData merges the ads when they come.
        if (inlineAds != null) {
            populateEventsInlineAds();
        } else {
            cardsAdapter.setCards(eventData);
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    cardsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void populateEventsInlineAds() {
        DLog.v("HOMECARDS", "In populateCardsInlineAds");
        ArrayList<Card> ecards = new ArrayList<>();
        int currentAd = 0;
        // An ad card goes before the event at the starting index and before each later index
        // divisible by frequency, cycling through the ads. Example: starting_index 2, frequency 3,
        // two ads and eight events give e0 e1 A0 e2 A1 e3 e4 e5 A0 e6 e7. A frequency of 0 inserts
        // only the starting ad.
        for (int i = 0; i < eventData.length; i++) {
            if (i == inlineAds.starting_index) {
                ecards.add(new Card(inlineAds.ads[currentAd % inlineAds.ads.length], true));
                currentAd++;
            } else if (i > inlineAds.starting_index && inlineAds.frequency != 0 && i % inlineAds.frequency == 0) {
                ecards.add(new Card(inlineAds.ads[currentAd % inlineAds.ads.length], true));
                currentAd++;
            }
            ecards.add(eventData[i]);
        }
        // eventData now holds the merged cards, so running this again on the same data would
        // insert ads twice; populatedInlineAds prevents that.
        eventData = ecards.toArray(new Card[ecards.size()]);

        cardsAdapter.setCards(eventData);

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cardsAdapter.notifyDataSetChanged();

                    int spanCount = getResources().getInteger(R.integer.home_screen_span_count);
                    StaggeredGridLayoutManager staggeredGridLayoutManager =
                            new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
                    // With ads present the list uses a staggered grid, which lays out items of
                    // differing heights without aligning rows.
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                }
            });
        }
        populatedInlineAds = true;
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // fromCallable defers building the URL until subscription, so it uses the path read in
        // onCreate.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (!TextUtils.isEmpty(relativeLoadingPath)) {
                    return Config.getBaseUrl() + relativeLoadingPath;
                } else
                    return Config.getBaseUrl() + "/Event/List";
            }
        });
    }

    @Override
    public void setAdData(AdsData.InlineAds inlineAd) {
        this.inlineAds = inlineAd;
        // Ads are merged at once only when data is loaded and not yet merged. Otherwise they are
        // kept for the next onDataAvailable.
        if (eventData != null && !populatedInlineAds) {
            populateEventsInlineAds();
        }
    }
}
