/*
 * Shared fixture for the app's Robolectric tests. One local content server per class serves files
 * from a temporary data folder. Before each test the default feeds and static config are
 * rewritten, and screens opened through start are destroyed afterwards. Tests change server
 * answers by writing files, including a .status file beside a feed, then drive the app and poll
 * with waitFor, which advances the main looper while background loads finish. Helpers count
 * recorded requests, collect visible view and dialog texts, and build launch, landing and Gigya
 * account inputs.
 */
package com.belravel.nba.mobile.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.accounts.GigyaSSOLandingActivity;
import com.belravel.nba.mobile.home.fragment.NBAHomeFragment;
import com.belravel.nba.mobile.util.config.Config;
import com.gigya.android.sdk.Gigya;
import com.gigya.android.sdk.account.models.GigyaAccount;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import contentserver.LocalContentServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the local content server on a data folder of feeds before Robolectric creates the app, and
 * launches the home screen as the launcher does.
 */
public abstract class AppTestBase {

    /** An unsigned JWT of a US viewer in DMA 613 on an Android phone, valid until 2100. */
    protected static final String TOKEN = "eyJhbGciOiJub25lIiwidHlwIjoiSldUIn0.eyJleHAiOjQxMDI0NDQ4MDAsImRtYUNvZGUiOiI2MTMiLCJjb3VudHJ5Q29kZSI6"
            + "IlVTIiwicGxhdGZvcm0iOiJhbmRyb2lkIiwiZm9ybUZhY3RvciI6Im1vYmlsZSJ9.local";

    /** Two modes on the same feeds. */
    protected static final String MODES = "<Modes PersistMode=\"true\">"
            + "<Mode Id=\"NFL_MIN\" Name=\"Vikings\" BaseUrl=\"http://localhost:8765/feeds\" CardsUrl=\"http://localhost:8765/cards\" Default=\"true\" ShowInSwitcher=\"true\"/>"
            + "<Mode Id=\"VENUE\" Name=\"Stadium\" BaseUrl=\"http://localhost:8765/feeds\" CardsUrl=\"http://localhost:8765/cards\" ShowInSwitcher=\"true\"/></Modes>";

    /**
     * Set once per class by startServer. Files written into it stay for the rest of the class
     * unless a test deletes them or setUpFeeds rewrites them.
     */
    protected static File data;
    /**
     * requests() holds the recorded calls in order as method, path and, for posts, body (e.g.
     * "POST /signon/Authenticate {...}"), which is what the prefix counts match.
     */
    protected static LocalContentServer server;
    /**
     * Only screens opened through start are listed here, so endScreens never touches those built
     * directly with Robolectric, such as landing's.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    protected static void write(String path, String content) throws Exception {
        File file = new File(data, path);
        // Creates missing folders so nested paths such as "signon/Profile/NFLID" can be written.
        // The write then replaces any earlier content.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The first headline's id matches the GameStats file written in setUpFeeds, so the home screen
     * can show its score. headlinesAndGameday goes right after the headlines (e.g. a Gameday
     * element), and dma sets the DMA block's Enabled flag.
     */
    protected static String home(String headlinesAndGameday, boolean dma) {
        return "<Home><Headlines><Headline Id=\"2026122001\" Type=\"BOXSCORE\" Title=\"Packers at Vikings\"/>"
                + "<Headline Id=\"news-1\" Type=\"MEDIA\" Title=\"Practice report\"/></Headlines>" + headlinesAndGameday
                + "<DMA Enabled=\"" + dma + "\" Url=\"http://localhost:8765/dma/games.json\" CurrentGameShieldId=\"SHIELD-1\">"
                + "<AllowedNetwork>FOX</AllowedNetwork><AllowedAuthorization>free</AllowedAuthorization></DMA>"
                + "<Cards><Card Title=\"Vikings beat Bears\" Subtitle=\"Recap\" ClickthroughUrl=\"yc://feature/BOXSCORE?id=2026121301\"/>"
                + "<Card Title=\"Injury report\" Subtitle=\"News\"/></Cards></Home>";
    }

    /**
     * The single game's id matches CurrentGameShieldId in home(). setUpFeeds passes "613", the DMA
     * named in TOKEN's comment, and a test can pass another code to get a mismatch.
     */
    protected static String dma(String dmaCode) {
        return "{\"items\":[{\"gameId\":\"SHIELD-1\",\"dmaCodes\":[\"" + dmaCode + "\"],\"countryCodes\":[\"US\"],\"networks\":[\"FOX\"],"
                + "\"language\":[\"es\"],\"authorizations\":{\"free\":[{\"platform\":[\"android\"],\"formFactor\":[\"mobile\"]}]}}]}";
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // A new temporary folder per class. Modes and geofences are written once here because
        // setUpFeeds does not rewrite them.
        data = Files.createTempDirectory("feeds").toFile();
        write("Config/Modes", MODES);
        // The geofence centre is the spot HomeScreenTest's atTheStadium reports, so that location
        // counts as inside the venue.
        write("Config/Geofences", "<Geofences><Geofence Latitude=\"44.9737\" Longitude=\"-93.2581\" Radius=\"400\">"
                + "<State Key=\"HOME_GEO_DRAWER_CLICKTHROUGH_URL\" Value=\"yc://feature/TM_IGNITE_GATE\"/></Geofence></Geofences>");
        server = LocalContentServer.start(data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpFeeds() throws Exception {
        // Registers Picasso's provider in each test's application so image loading has its
        // context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Clears the best latitude and longitude so a location from an earlier test does not carry
        // into this one.
        BaseConfig.BEST_LAT = null;
        BaseConfig.BEST_LONG = null;
        // Restores every feed a test may overwrite, and gameday-only mode, to the defaults each
        // test expects.
        write("Config/Onboarding", "<Onboarding Version=\"1\"/>");
        write("cards/Home", home("", false));
        write("feeds/Version", "<Version Latest=\"2412401\" Minimum=\"2412401\" Type=\"POPUP\">Latest</Version>");
        write("feeds/GameStats/2026122001", "{\"boxScoreData\":{\"box_state\":\"CURRENT\",\"game_state\":\"2nd Quarter\",\"down\":\"3rd & 4\","
                + "\"homeTeam\":{\"triCode\":\"MIN\",\"score\":\"14\",\"hasPossession\":true},\"awayTeam\":{\"triCode\":\"GB\",\"score\":\"10\"}}}");
        write("signon/AuthToken", "<AuthToken><AccessToken>" + TOKEN + "</AccessToken></AuthToken>");
        write("dma/games.json", dma("613"));
        Config.GAMEDAY_ONLY = false;
    }

    /** Lets the main thread run, with the background loads, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first, so one that already holds returns without waiting.
        // Otherwise there are up to 200 rounds of 20 ms real sleep plus 50 ms of looper time,
        // about 4 s real and 10 s of looper time in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checks once more so a timeout fails with "condition not met" instead of returning
        // quietly.
        assertTrue("condition not met", condition.getAsBoolean());
    }

    /** The launcher's intent, with the link as its data when given. */
    protected static Intent launchIntent(String link) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.belravel.nfl.vikings");
        if (link != null)
            intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(link));
        return intent;
    }

    /** Starts the screen; the test's end ends it, so that none hears the next test's mode switches. */
    protected static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // setup() drives the screen to resumed and visible before the controller is listed for
        // teardown.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    @After
    public void endScreens() {
        for (ActivityController<?> screen : screens)
            if (!screen.get().isDestroyed())
                screen.pause().stop().destroy();
        // Emptied so the next test starts with no screens listed.
        screens.clear();
    }

    /** Starts the home screen and lets its splash go. */
    protected static NBAHomeActivity launch(String link) throws InterruptedException {
        // The always-true predicate means no extra condition before the splash wait.
        return launch(link, home -> true);
    }

    /** Starts the home screen and lets its splash go once the screen is ready for what the splash's end reads. */
    protected static NBAHomeActivity launch(String link, Predicate<NBAHomeActivity> ready) throws InterruptedException {
        NBAHomeActivity activity = start(NBAHomeActivity.class, launchIntent(link)).get();
        waitFor(() -> ready.test(activity));
        // Advances 3 s of main-looper time, running any tasks posted that far ahead.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /**
     * Matches by prefix, so bodies and query strings after the path are ignored. For example,
     * "POST /signon/Unlink" counts every unlink call whatever its body.
     */
    protected static int requests(String prefix) {
        int count = 0;
        for (String request : server.requests())
            if (request.startsWith(prefix))
                count++;
        return count;
    }

    protected static int homeRequests() {
        return requests("GET /cards/Home");
    }

    /** A single mode whose ads feed the home screen loads. */
    protected static void writeModesWithAds() throws Exception {
        // A single mode with an ad server URL. It is written to the same Config/Modes file as
        // MODES and has no PersistMode attribute.
        write("Config/Modes", "<Modes><Mode Id=\"NFL_MIN\" Name=\"Vikings\" BaseUrl=\"http://localhost:8765/feeds\" "
                + "CardsUrl=\"http://localhost:8765/cards\" AdServerUrl=\"http://localhost:8765/ads\" Default=\"true\"/></Modes>");
    }

    protected static NBAHomeFragment fragment(NBAHomeActivity activity) {
        // Looked up by its tag. It is null until the home screen has added the fragment.
        return (NBAHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
    }

    /** The next screen of that class that the activity started, or null. */
    protected static Intent nextStarted(Activity activity, Class<?> screen) {
        // Takes intents off the shadow's queue until one targets the class. Intents passed over
        // are lost, and a later call starts after the match.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName()))
                return intent;
        return null;
    }

    /** The Gigya landing, over the SSO page or (sso false) the screen set. */
    protected static GigyaSSOLandingActivity landing(boolean sso) {
        // Both landings carry the same HOME feature link, which tests expect as the screen opened
        // on success. The landing is not added to screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GigyaSSOLandingActivity.class)
                .putExtra(GigyaSSOLandingActivity.GIGYA_SSO_FEATURE_YCURL, new YCUrl("yc://feature/HOME"))
                .putExtra(GigyaSSOLandingActivity.GIGYA_USE_SSO_CALL, sso);
        return Robolectric.buildActivity(GigyaSSOLandingActivity.class, intent).setup().get();
    }

    protected static GigyaAccount account(String uid) {
        // Tests read the signature as "signature-" plus the uid, and the timestamp as sent
        // unchanged, in the Authenticate body.
        return new GigyaAccount(uid, "signature-" + uid, 1767225600L);
    }

    /** Signs in through the screen-set landing, which closes once the sign-on server has answered. */
    protected static GigyaSSOLandingActivity signInWithGigya(String uid) throws InterruptedException {
        GigyaSSOLandingActivity landing = landing(false);
        // The landing is opened before signIn so it is listening when the sign-in happens.
        Gigya.getInstance().signIn(account(uid));
        waitFor(landing::isFinishing);
        return landing;
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE is skipped with all its children, so hidden text never
        // counts.
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        // TextView subclasses such as buttons and edit fields count too, and a view is read before
        // its children (depth first).
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** The texts of the dialogs showing. */
    protected static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        // The shadow's list also keeps dialogs already closed, so only those still showing are
        // read.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                texts.addAll(texts(dialog.getWindow().getDecorView()));
        return texts;
    }
}
