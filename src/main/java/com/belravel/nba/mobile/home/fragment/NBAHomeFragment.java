/*
 * onCreateView wires the home screen. The app bar reports offsets to the host activity, one
 * DataLoader fetches the home feed and another the mode's ads, and a mode-bus subscription repeats
 * both loads. The feed's loadCallback stores the parsed HomeData and waistband. populateCallback
 * hands them to populate, which fills the cards or tab pager, rebuilds headline pages and requests
 * stats for each box-score game. Stats return through onGameStatsLoaded. The host must be an
 * NBAHomeActivity, since home() casts to it.
 */
package com.belravel.nba.mobile.home.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.bus.events.ForceRefreshDataEvent;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.data.HeadlineItem;
import com.belravel.nba.mobile.home.data.HeadlineItemType;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.home.data.WaistbandData;
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.video.ima.ImaPrerollConfigListener;
import com.belravel.nfl.vikings.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The home screen's content: the home feed's headlines (a pager over a collapsing area; a box-score
 * headline shows its game's score) and its cards. It hands the feed to the home activity, tells it
 * which headline game is in focus, how high the headline area is and when it is loading, and starts
 * the DMA scheduler once, when the feed asks for it; the scheduler's own refreshes don't restart it.
 * A feed with a waistband shows its tabs' pages instead of the cards. The current mode's ads feed
 * gives the inline ads, which go to the lists registered with this fragment. A mode switch loads the
 * new mode's feed and ads.
 */
public class NBAHomeFragment extends Fragment implements GameStatsCache.GameStatsListener, InlineAdsProvider {

    public static final boolean GAMES_INLINE_ADS_DISABLED = false;

    /** Told which headline game is in focus. */
    public interface HeadlineGameChangedListener {
        void onHeadlineGameFocusedChanged(String id);
    }

    /**
     * Stats by game id, filled by onGameStatsLoaded and not cleared in this class, so pages
     * rebuilt after a refresh get their score at once in instantiateItem.
     */
    public final Map<String, GameStatsCardData> gameDataMap = new HashMap<>();

    private final List<HeadlineItem> headlines = new ArrayList<>();
    private final Map<String, View> headlineViews = new HashMap<>();
    private DataLoader loader;
    private DataLoader.LoadFunctionWrapper wrapper;
    private HomeData loadedData;
    private CardsRecyclerViewAdapter cardsAdapter;
    private ViewPager headlinePager;
    /**
     * Pager position of the focused headline. It can be at or past the end of headlines, as when
     * the feed has none, so each reader checks the bound first.
     */
    private int focusedHeadline;
    /**
     * Set once the DMA scheduler has been called and never reset here, so this fragment instance
     * starts it at most once.
     */
    private boolean dmaScheduled;
    private WaistbandData waistband;
    private ViewPager tabsPager;
    private HomeFragmentPagerAdapter tabsAdapter;
    private AdsData.InlineAds inlineAds;
    private final List<InlineAdConsumer> inlineAdConsumers = new ArrayList<>();
    private Subscription modeRefresh;

    public static NBAHomeFragment newInstance() {
        return new NBAHomeFragment();
    }

    /**
     * requireActivity throws when the fragment is detached, which is why the loader callbacks
     * check isAdded before calling this.
     */
    private NBAHomeActivity home() {
        return (NBAHomeActivity) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        AppBarLayout appBar = view.findViewById(R.id.home_app_bar);
        appBar.addOnOffsetChangedListener(home());
        home().setHeadlineHeight(getResources().getDimensionPixelSize(R.dimen.home_headline_height));

        cardsAdapter = new CardsRecyclerViewAdapter(requireContext(), requireActivity(), home().getAnalyticsMajorString(), null);
        ((RecyclerView) view.findViewById(R.id.home_cards)).setAdapter(cardsAdapter);

        tabsPager = view.findViewById(R.id.home_tabs_pager);
        headlinePager = view.findViewById(R.id.home_headline_pager);
        headlinePager.setAdapter(new HeadlineAdapter());
        // Pauses before refocusing. focusedVideo reads focusedHeadline, so the other order would
        // pause the newly selected page's video instead of the one leaving.
        headlinePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pauseHeadlineVideo();
                focusHeadline(position);
            }
        });

        loader = new DataLoader(0, requireContext()) {
            @Override
            protected String getLoadingUrl() {
                return Config.getCardsUrl() + getString(R.string.LOADING_PATH_HOME);
            }

            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_HOME;
            }

            @Override
            protected boolean loadRequired() {
                return true;
            }

            @Override
            protected void onLoadFailed(Throwable throwable) {
                // A failed load can finish after the fragment is detached; the check keeps home()
                // from throwing then.
                if (isAdded())
                    home().setLoading(false);
            }
        };
        wrapper = new DataLoader.LoadFunctionWrapper() {
            @Override
            public void populateCallback() {
                if (isAdded())
                    populate(loadedData);
            }

            @Override
            public void loadCallback(Node node) {
                try {
                    // If parsing fails, neither field is reassigned, so loadedData and waistband
                    // keep the previous feed's values.
                    loadedData = new HomeData(node);
                    Node waistbandNode = node.getChildWithName("Waistband");
                    // A feed without a Waistband clears the previous one, which makes populate
                    // show the cards list.
                    waistband = waistbandNode == null ? null : new WaistbandData(waistbandNode);
                } catch (java.text.ParseException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void loadJSONCallback(String jsonObject) {
            }
        };
        // Both loads start with each new view. The subscription below repeats them on every
        // ForceRefreshDataEvent sent on the mode-update bus.
        manuallyRefresh();
        loadAds();
        modeRefresh = RxBus.getNamedInstance(ModeManager.MODE_UPDATE_BUS).register(ForceRefreshDataEvent.class, new Action1<ForceRefreshDataEvent>() {
            @Override
            public void call(ForceRefreshDataEvent event) {
                manuallyRefresh();
                loadAds();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the mode subscription with the view, so mode events stop reaching this fragment
        // until the next onCreateView subscribes again.
        modeRefresh.unsubscribe();
    }

    private void loadAds() {
        final String adServerUrl = ModeManager.getCurrentMode().getAdServerUrl();
        // A mode without an ad server URL loads nothing, and ads already held in inlineAds stay in
        // use.
        if (adServerUrl == null)
            return;
        new DataLoader(0, requireContext()) {
            @Override
            protected String getLoadingUrl() {
                return adServerUrl;
            }

            @Override
            protected int getLoadingPath() {
                return 0;
            }

            @Override
            protected boolean loadRequired() {
                return true;
            }
        }.dispatchLoad(new DataLoader.LoadFunctionWrapper() {
            // Set by loadJSONCallback and read by populateCallback. It stays null if no JSON was
            // delivered, and each null check below then skips its step.
            private AdsData ads;

            @Override
            public void populateCallback() {
                // The preroll config goes to the activity's listener only while attached. The
                // inline ads below are stored and handed out even when not attached.
                if (ads != null && ads.config != null && isAdded())
                    home().getPrerollConfigListener().onPrerollConfig(ads.config.preroll);
                if (ads != null && ads.inline_ads != null && !ads.inline_ads.isEmpty()) {
                    inlineAds = ads.inline_ads;
                    // Iterates over a copy so a consumer that registers or unregisters from inside
                    // setAdData cannot break the loop with a concurrent modification.
                    for (InlineAdConsumer consumer : new ArrayList<>(inlineAdConsumers))
                        consumer.setAdData(inlineAds);
                }
            }

            @Override
            public void loadCallback(Node node) {
            }

            @Override
            public void loadJSONCallback(String jsonObject) {
                ads = new Gson().fromJson(jsonObject, AdsData.class);
                ads.injectDFPCustomParameters();
                ads.overrideDFPCustomParameters(ConnectionFactory.DEFAULT_PARAMETERS);
            }
        }, true);
    }

    @Override
    public void registerInlineAdsConsumer(InlineAdConsumer consumer) {
        // A consumer is listed once however often it registers, but it is handed the current ads
        // on each call.
        if (!inlineAdConsumers.contains(consumer))
            inlineAdConsumers.add(consumer);
        if (inlineAds != null)
            consumer.setAdData(inlineAds);
    }

    @Override
    public void unregisterInlineAdsConsumer(InlineAdConsumer consumer) {
        inlineAdConsumers.remove(consumer);
    }

    /** Loads the home feed again. */
    public void manuallyRefresh() {
        // Loading turns off in populate on success or in onLoadFailed on failure.
        home().setLoading(true);
        loader.dispatchLoad(wrapper, true);
    }

    private void populate(HomeData data) {
        NBAHomeActivity home = home();
        home.setLoading(false);
        home.setHomeData(data);

        cardsAdapter.setCards(data.cards.toArray(new Card[0]));
        cardsAdapter.notifyDataSetChanged();
        // Tabs are shown when the waistband has at least one tab. Otherwise the cards list is
        // shown and the tabs pager is hidden.
        boolean tabs = waistband != null && !waistband.cardTabs.isEmpty();
        getView().findViewById(R.id.home_cards).setVisibility(tabs ? View.GONE : View.VISIBLE);
        tabsPager.setVisibility(tabs ? View.VISIBLE : View.GONE);
        // The tabs adapter is created on the first feed with tabs; later feeds reset its data
        // instead of replacing the adapter.
        if (tabs && tabsAdapter == null) {
            tabsAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), waistband);
            tabsPager.setAdapter(tabsAdapter);
        } else if (tabs) {
            tabsAdapter.resetData(waistband);
        }

        // The list is replaced and stale page views are dropped before notifying. getItemPosition
        // returns POSITION_NONE, so every page is rebuilt from the new list.
        headlines.clear();
        headlines.addAll(data.headlineItems);
        headlineViews.clear();
        headlinePager.getAdapter().notifyDataSetChanged();
        // Each box-score headline registers this fragment and the activity with the shared stats
        // cache and requests its game's stats by the headline id.
        for (HeadlineItem item : headlines) {
            if (item.type == HeadlineItemType.BOXSCORE) {
                Config.gameStatsCache.addListener(this);
                Config.gameStatsCache.addListener(home);
                Config.gameStatsCache.load(requireContext(), item.id);
            }
        }
        // The page at the current position may now hold another headline, so focus is reported
        // again; with no headlines nothing is reported.
        focusHeadline(headlinePager.getCurrentItem());

        // Example: the first enabled feed calls the scheduler and sets dmaScheduled. A feed loaded
        // while the activity flags a DMA manual refresh only clears that flag. Any later enabled
        // feed does nothing.
        if (data.dmaNode.isEnabled) {
            if (home.isDMAManualRefresh()) {
                home.resetDMAManualRefresh();
            } else if (!dmaScheduled) {
                dmaScheduled = true;
                home.callDMAScheduler(data);
            }
        }
    }

    private void focusHeadline(int position) {
        focusedHeadline = position;
        if (position < headlines.size())
            home().onHeadlineGameFocusedChanged(headlines.get(position).id);
    }

    @Override
    public void onGameStatsLoaded(String id, GameStatsCardData data) {
        // The stats are cached even when the game's page does not exist yet. The score is set only
        // when both the page and its box score are there.
        gameDataMap.put(id, data);
        View view = headlineViews.get(id);
        BoxScoreData box = data.boxScoreData;
        if (view != null && box != null)
            ((TextView) view.findViewById(R.id.headline_score)).setText(box.scoreLine(requireContext()));
    }

    private VideoView focusedVideo() {
        // No headline at the focused position means no video, as when the list is empty.
        if (focusedHeadline >= headlines.size())
            return null;
        View view = headlineViews.get(headlines.get(focusedHeadline).id);
        VideoView video = view == null ? null : (VideoView) view.findViewById(R.id.headline_video);
        // A video counts only when visible, which instantiateItem makes it for a headline with a
        // video URL.
        return video != null && video.getVisibility() == View.VISIBLE ? video : null;
    }

    public void pauseHeadlineVideo() {
        VideoView video = focusedVideo();
        if (video != null)
            video.pause();
    }

    public void playHeadlineVideo() {
        VideoView video = focusedVideo();
        if (video != null)
            video.start();
    }

    /**
     * The splash is gone: the focused headline's video may play, in the IMA auto-player after its
     * preroll when the ads config has given one.
     */
    public void initPreroll() {
        ImaPrerollConfigListener preroll = home().getPrerollConfigListener();
        // The auto-player needs a preroll config and a visible focused video. A non-null
        // focusedVideo also keeps the get below in range. Otherwise playHeadlineVideo plays in
        // place or does nothing.
        if (preroll.getConfig() != null && focusedVideo() != null) {
            HeadlineItem item = headlines.get(focusedHeadline);
            startActivity(preroll.getVideoIntent(requireContext(), item.videoUrl, item.title));
        } else {
            playHeadlineVideo();
        }
    }

    private class HeadlineAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return headlines.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HeadlineItem item = headlines.get(position);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.home_headline_item, container, false);
            ((TextView) view.findViewById(R.id.headline_title)).setText(item.title);
            if (!TextUtils.isEmpty(item.imageUrl))
                Picasso.get().load(item.imageUrl).into((ImageView) view.findViewById(R.id.headline_image));
            if (!TextUtils.isEmpty(item.videoUrl)) {
                VideoView video = view.findViewById(R.id.headline_video);
                video.setVisibility(View.VISIBLE);
                video.setVideoURI(Uri.parse(item.videoUrl));
            }
            headlineViews.put(item.id, view);
            container.addView(view);
            GameStatsCardData data = gameDataMap.get(item.id);
            if (data != null)
                onGameStatsLoaded(item.id, data);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
