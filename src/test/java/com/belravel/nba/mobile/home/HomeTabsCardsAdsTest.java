/*
 * Robolectric tests that stage the home feed, ads feed, event list and draft cards through write,
 * then launch the home activity and inspect what it shows. The @Before method restages the ads,
 * event and draft feeds for each test, and launchWithTabs writes the home feed with the given
 * waistband tabs before launching. page() moves the pager and drains the main looper so the
 * fragment exists before its view is read, and list() then waits for rows. The last two tests
 * drive EventDataHelper and AdsData directly, without any activity.
 */
package com.belravel.nba.mobile.home;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.calendar.events.db.EventDataHelper;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.home.cards.ShadowCard;
import com.belravel.nba.mobile.home.fragment.CardListFragment;
import com.belravel.nba.mobile.home.fragment.EventCardsListFragment;
import com.belravel.nba.mobile.home.fragment.HomeFragmentPagerAdapter;
import com.belravel.nba.mobile.home.fragment.HomeWebsiteFragment;
import com.belravel.nba.mobile.home.recycler.draftViewHolders.CardDraftD34ViewHolder;
import com.belravel.nba.mobile.roster.RedesignSortRosterFragment;
import com.belravel.nfl.vikings.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home waistband's tabs, the events list with inline ads from the ads feed, and the draft pick
 * card, from the home feed as the app loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsCardsAdsTest extends AppTestBase {

    /**
     * Ads feed with one banner ad and one inline ad, and config.dfp custom parameters holding the
     * placeholder values mode and home. Inline ads start at index 1 and repeat every 2 rows, so
     * three events become event, ad, event, ad, event.
     */
    private static final String ADS = "{\"config\":{\"dfp\":{\"custom_parameters\":{\"mode\":[\"mode\"],\"section\":[\"home\"]}}},"
            + "\"ads\":[{\"id\":\"banner-1\"}],"
            + "\"inline_ads\":{\"frequency\":2,\"starting_index\":1,\"ads\":[{\"id\":\"inline-1\",\"title\":\"Pro Shop sale\"}]}}";

    /**
     * Round 2 of 7 drives the tick row, with two ticks reached and five ahead. The two trades give
     * two trade rows, and the clickthrough's id=42 becomes the box score extra.
     */
    private static final String PICK = "{\"tricode\":\"MIN\",\"title\":\"J. Doe\",\"description\":\"QB, State\",\"round\":\"2\","
            + "\"overall\":\"56\",\"totalRounds\":\"7\",\"made\":true,\"trades\":[\"GB\",\"CHI\"],"
            + "\"data\":{\"clickthroughURL\":\"yc://feature/BOXSCORE?id=42\"}}";

    @BeforeClass
    public static void modesWithAds() throws Exception {
        // Runs once for the class, before any test launches an activity, so every launch finds
        // modes that load the staged ads feed.
        writeModesWithAds();
    }

    @Before
    public void tabFeeds() throws Exception {
        write("ads", ADS);
        // The event with no date and no venue is expected to be dropped, since the events test
        // counts only the three named events plus two ads.
        write("feeds/Event/List", "<EventList><Events>" + event("Vikings vs Packers") + event("Holiday market")
                + "<Event Id=\"bad\" Name=\"No date\"/>" + event("Concert") + "</Events></EventList>");
        // The Pick element's body is the raw PICK JSON, not XML children.
        write("cards/Draft", "<Cards><Card><Pick>" + PICK + "</Pick><Style CardPrimaryTintColor=\"#4F2683\"/></Card></Cards>");
    }

    private static String event(String name) {
        // The id is the name's hash, so each name gets the same id in every feed that uses this
        // helper.
        return "<Event Id=\"" + name.hashCode() + "\" Name=\"" + name + "\" Venue=\"U.S. Bank Stadium\" Date=\"2026-12-20T19:00:00Z\"/>";
    }

    private static String tab(String title, String type, String path, String action) {
        // Path is left out entirely when null. The action is escaped because a bare & inside an
        // XML attribute would make the home feed unparseable, while title and path are inserted
        // unescaped.
        return "<Tab Title=\"" + title + "\" ListType=\"" + type + "\"" + (path == null ? "" : " Path=\"" + path + "\"")
                + " Action=\"" + action.replace("&", "&amp;") + "\" League=\"NFL\"/>";
    }

    private static NBAHomeActivity launchWithTabs(String... tabs) throws Exception {
        // The feed is written before launch so the first load sees these tabs.
        write("cards/Home", home("<Waistband><Style/>" + String.join("", tabs) + "</Waistband>", false));
        NBAHomeActivity activity = launch(null);
        // Waiting for the adapter, not for views, means page() has tabs to move to.
        waitFor(() -> pager(activity).getAdapter() != null);
        return activity;
    }

    private static ViewPager pager(NBAHomeActivity activity) {
        return activity.findViewById(R.id.home_tabs_pager);
    }

    /** Swipes to the tab and gives its page. */
    private static Fragment page(NBAHomeActivity activity, int position) throws Exception {
        ViewPager pager = pager(activity);
        // false skips the smooth scroll, so no animation has to finish before idle().
        pager.setCurrentItem(position, false);
        // Draining the main looper runs pending fragment work, so the page's view exists when the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // For a page already shown, the adapter hands back its existing fragment, which the
        // refresh test relies on when comparing instances.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static RecyclerView list(Fragment page) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.card_activity_recycler_view);
        // Rows appear only after the feed loads, so callers get a list with at least one laid-out
        // child. The item count may still grow, which is why the events test waits for it
        // separately.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void waistbandTabsShowTheirPagesAndARefreshRebuildsOnlyChangedTabs() throws Exception {
        // Five tabs cover each list type. FANTASY has no page of its own and falls back to
        // DefaultFragment, which shows the tab title.
        NBAHomeActivity activity = launchWithTabs(tab("Site", "WEBSITE", "https://team.example/", "yc://feature/WEB"),
                tab("Draft", "CARDS", "/Draft", "yc://feature/CARDS?majorResource=DRAFT&minorResource=PICKS"),
                tab("Events", "EVENTS", null, "yc://feature/EVENTS"),
                tab("Players", "PLAYER_CARDS", null, "yc://feature/ROSTER?teamID=MIN&preset=offense"),
                tab("Fantasy", "FANTASY", null, "yc://feature/FANTASY"));
        // While a waistband is present, the plain home cards list is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.home_cards).getVisibility());
        assertEquals("Players", pager(activity).getAdapter().getPageTitle(3));

        Fragment site = page(activity, 0);
        assertTrue(site instanceof HomeWebsiteFragment);
        // The website tab loads its Path, not its Action.
        assertEquals("https://team.example/", shadowOf((WebView) site.getView()).getLastLoadedUrl());
        Fragment draft = page(activity, 1);
        assertTrue(draft instanceof CardListFragment);
        // Query parameters of the action become fragment arguments, and the tab's League attribute
        // is passed under its own key.
        assertEquals("DRAFT", draft.getArguments().getString("majorResource"));
        assertEquals("NFL", draft.getArguments().getString("loading fragment league param"));
        Fragment players = page(activity, 3);
        assertTrue(players instanceof RedesignSortRosterFragment);
        // showSortButtons reads true although this action never sets it, so an absent value means
        // true. The refresh below sets it to no and gets false.
        assertTrue(texts(players.getView()).get(0).contains("preset: offense\nshowSortButtons: true\nteamID: MIN"));
        Fragment fantasy = page(activity, 4);
        assertTrue(fantasy instanceof HomeFragmentPagerAdapter.DefaultFragment);
        assertEquals(Collections.singletonList("Fantasy"), texts(fantasy.getView()));

        Fragment events = page(activity, 2);
        assertTrue(events instanceof EventCardsListFragment);
        // Visiting players creates that fragment so it can be compared after the refresh. Going
        // back to events makes events the shown page while the feed reloads.
        players = page(activity, 3);
        page(activity, 2);
        // The new feed drops the Fantasy tab and changes only the players action; the other three
        // tabs match the first feed exactly.
        write("cards/Home", home("<Waistband>" + tab("Site", "WEBSITE", "https://team.example/", "yc://feature/WEB")
                + tab("Draft", "CARDS", "/Draft", "yc://feature/CARDS?majorResource=DRAFT&minorResource=PICKS")
                + tab("Events", "EVENTS", null, "yc://feature/EVENTS")
                + tab("Players", "PLAYER_CARDS", null, "yc://feature/ROSTER?teamID=MIN&preset=defense&showSortButtons=no")
                + "</Waistband>", false));
        ((View) activity.findViewById(R.id.view_button_titlebar_icon).getParent()).performClick();
        // The refresh is started by clicking the title bar icon's parent, and it is done once the
        // adapter reports the new feed's four tabs.
        waitFor(() -> pager(activity).getAdapter().getCount() == 4);
        // An unchanged tab keeps its fragment instance, while the changed players tab gets a new
        // fragment built from the new arguments.
        assertSame(events, page(activity, 2));
        Fragment newPlayers = page(activity, 3);
        assertNotSame(players, newPlayers);
        assertEquals("defense", newPlayers.getArguments().getString("preset"));
        assertFalse(newPlayers.getArguments().getBoolean("showSortButtons"));
    }

    @Test
    public void eventsListMixesInTheAdsFeedsInlineAdsWithClientValues() throws Exception {
        // With a single tab, the events list is page 0.
        NBAHomeActivity activity = launchWithTabs(tab("Events", "EVENTS", null, "yc://feature/EVENTS"));
        List<AdsData.InlineAds> handedOn = new ArrayList<>();
        // The consumer is registered right after launch. The first hand-off shows that the events
        // fragment fetched the ads feed and passed on its inline ads.
        fragment(activity).registerInlineAdsConsumer(handedOn::add);
        waitFor(() -> !handedOn.isEmpty());
        // The placeholder mode is replaced with NFL_MIN, while the section value home is left as
        // it was.
        assertEquals(Arrays.asList("NFL_MIN"), handedOn.get(0).ads[0].dfpCustomParametersMapping.custom_parameters.get("mode"));
        assertEquals(Arrays.asList("home"), handedOn.get(0).ads[0].dfpCustomParametersMapping.custom_parameters.get("section"));

        RecyclerView list = list(page(activity, 0));
        // Three dated events plus two inline ads: frequency 2 from starting_index 1 puts ads at
        // positions 1 and 3, and the dateless event adds no row.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        List<List<String>> cards = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Each position is bound into a fresh holder instead of being read from laid-out children.
        // The RecyclerView may lay out only the rows that fit, and this way every row's texts are
        // read whatever the screen size.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            cards.add(texts(holder.itemView));
        }
        // The ad row shows the inline ad's title followed by an Advertisement label.
        assertEquals(Arrays.asList("Pro Shop sale", "Advertisement"), cards.get(3));
        // An event row's second text ends with the venue, after a separator.
        assertTrue(cards.get(2).get(1).endsWith(" · U.S. Bank Stadium"));
        for (int i = 0; i < 5; i++)
            assertEquals(Arrays.asList("Vikings vs Packers", "Pro Shop sale", "Holiday market", "Pro Shop sale", "Concert").get(i), cards.get(i).get(0));
        // Shows that the rows came from a request for the event list feed.
        assertTrue(requests("GET /feeds/Event/List") > 0);
    }

    @Test
    public void draftCardShowsThePickItsRoundTicksAndTradeLogos() throws Exception {
        NBAHomeActivity activity = launchWithTabs(tab("Draft", "CARDS", "/Draft", "yc://feature/CARDS?majorResource=DRAFT"));
        View card = list(page(activity, 0)).getChildAt(0);
        // The overall pick is shown in parentheses and the round without them.
        assertTrue(texts(card).containsAll(Arrays.asList("J. Doe", "QB, State", "2", "(56)")));
        assertEquals(View.GONE, card.findViewById(R.id.note).getVisibility());

        Context context = activity;
        ViewGroup ticks = card.findViewById(R.id.tic_parent);
        // There is one tick for each of the seven rounds in totalRounds.
        assertEquals(7, ticks.getChildCount());
        int reached = ContextCompat.getColor(context, R.color.team_secondary);
        int ahead = ContextCompat.getColor(context, R.color.card_tertiary_tint);
        // Ticks up to the pick's round use the team colour: with round 2, ticks 0 and 1 are
        // reached and ticks 2 to 6 are ahead.
        for (int i = 0; i < 7; i++)
            assertEquals(i < 2 ? reached : ahead, ((ImageView) ticks.getChildAt(i)).getImageTintList().getDefaultColor());

        RecyclerView trades = card.findViewById(R.id.trade_rv);
        // Trade rows fill in after the card is laid out, so the test waits for both trades.
        waitFor(() -> trades.getChildCount() == 2);
        // The first trade row hides its chevron, and the second shows one tinted with the tertiary
        // text colour.
        assertEquals(View.GONE, trades.getChildAt(0).findViewById(R.id.chevron).getVisibility());
        ImageView chevron = trades.getChildAt(1).findViewById(R.id.chevron);
        assertEquals(ContextCompat.getColor(context, R.color.card_tertiary_text), chevron.getImageTintList().getDefaultColor());

        // The click opens the clickthrough URL's feature, and its id query value becomes the box
        // score extra.
        card.performClick();
        assertEquals("42", nextStarted(activity, BoxScoreActivity.class).getStringExtra(YinzMenuActivity.EXTRA_ID));

        // rebound: an empty carousel list keeps the card; a pick not made drops the earlier one's pending team badge
        CardDraftD34ViewHolder holder = (CardDraftD34ViewHolder) list(page(activity, 0)).getChildViewHolder(card);
        ShadowCard rebound = new ShadowCard();
        rebound.setData(Collections.emptyList());
        holder.bind(rebound);
        assertTrue(texts(card).contains("J. Doe"));
        // The 8x8 PNG logos are written under data/logos so the imageURL below can load one.
        new File(data, "logos").mkdirs();
        for (String logo : new String[]{"MIN_dark", "MIN_light"})
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(data, "logos/" + logo + ".png"));
        // This first binds a made pick whose imageURL points at the dark logo, so a team badge
        // load is pending.
        rebound.setData(new Gson().fromJson(PICK.replace("\"made\":true", "\"made\":true,\"imageURL\":\"http://localhost:8765/logos/MIN_dark.png\""), Pick.class));
        holder.bind(rebound);
        // Rebinding the same pick as not made happens before that load can finish.
        rebound.setData(new Gson().fromJson(PICK.replace("\"made\":true", "\"made\":false"), Pick.class));
        holder.bind(rebound);
        ImageView profile = card.findViewById(R.id.profile_icon);
        // The test waits for the profile image, then sleeps and drains the looper so a late result
        // of the earlier badge load would already have landed. Checking team_icon at once could
        // pass even if the badge arrived later.
        waitFor(() -> profile.getDrawable() != null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ImageView) card.findViewById(R.id.team_icon)).getDrawable());
    }

    @Test
    public void savedEventsAreReplacedOnlyWhenTheFeedChanged() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // VenueEvent objects are built straight from parsed XML, without any activity.
        Node feed = NodeFactory.nodeFromString("<Events>" + event("Vikings vs Packers") + event("Concert") + "</Events>");
        ArrayList<VenueEvent> events = new ArrayList<>();
        for (Node event : feed.getChildrenWithName("Event"))
            events.add(new VenueEvent(event));
        // Fresh test storage has no saved events, so an update is needed.
        assertTrue(EventDataHelper.eventsNeedUpdated(context));
        // The observable emits true when it replaced the saved events; single() throws unless
        // exactly one value is emitted.
        assertTrue(EventDataHelper.getUpdateEventListObservable(context, events).toBlocking().single());
        assertFalse(EventDataHelper.eventsNeedUpdated(context));
        // Saving an identical list again emits false.
        assertFalse(EventDataHelper.getUpdateEventListObservable(context, events).toBlocking().single());
        events.remove(1);
        // Dropping one event counts as a change, so the list is replaced again.
        assertTrue(EventDataHelper.getUpdateEventListObservable(context, events).toBlocking().single());
    }

    @Test
    public void adsGetTheDfpMappingOnlyWithBannerAdsAndKeepUnknownPlaceholders() throws Exception {
        AdsData ads = new Gson().fromJson(ADS, AdsData.class);
        // Injection links the ads to config.dfp, and the override then maps the placeholder value
        // home to HOME_SCREEN.
        ads.injectDFPCustomParameters();
        ads.overrideDFPCustomParameters(Collections.singletonMap("home", "HOME_SCREEN"));
        // After injection the inline ad holds the config.dfp object itself, so the feed-wide
        // override reaches it.
        assertSame(ads.config.dfp, ads.inline_ads.ads[0].dfpCustomParametersMapping);
        // The banner ad's mode stays the placeholder because the override map names only home.
        assertEquals(Arrays.asList("mode"), ads.ads[0].dfpCustomParametersMapping.custom_parameters.get("mode"));
        assertEquals(Arrays.asList("HOME_SCREEN"), ads.inline_ads.ads[0].dfpCustomParametersMapping.custom_parameters.get("section"));

        // an ad's own override leaves the other ads' placeholders for theirs
        ads.ads[0].overrideDFPCustomParameters(Collections.singletonMap("mode", "NFL_MIN"));
        ads.inline_ads.ads[0].overrideDFPCustomParameters(Collections.singletonMap("mode", "VENUE"));
        assertEquals(Arrays.asList("NFL_MIN"), ads.ads[0].dfpCustomParametersMapping.custom_parameters.get("mode"));
        assertEquals(Arrays.asList("VENUE"), ads.inline_ads.ads[0].dfpCustomParametersMapping.custom_parameters.get("mode"));
        // config.dfp still holds the placeholder, so the per-ad overrides did not change the
        // shared config even though the inline ad held that same object.
        assertEquals(Arrays.asList("mode"), ads.config.dfp.custom_parameters.get("mode"));
        // This throws NotSerializableException if any object reachable from the ads, mappings
        // included, cannot be serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(ads);

        AdsData inlineOnly = new Gson().fromJson(ADS.replace("\"ads\":[{\"id\":\"banner-1\"}],", ""), AdsData.class);
        inlineOnly.injectDFPCustomParameters();
        // With no banner ads array in the feed, injection leaves inline ads without a mapping.
        assertNull(inlineOnly.inline_ads.ads[0].dfpCustomParametersMapping);
    }
}
