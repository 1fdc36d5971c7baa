/*
 * Drives the home screen end to end against the local server. Each test launches it as the
 * launcher does, optionally with a link, waits for feeds to load, and checks cards, headlines, the
 * title bar, dialogs and which screens it starts. Tests vary server answers by rewriting feed
 * files before launch and rely on AppTestBase to restore them and destroy started screens
 * afterwards. Location, notification permission, push delivery and the DMA poll are faked through
 * Robolectric shadows and the app's static fields.
 */
package com.belravel.nba.mobile.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.geofence.model.GeofenceStateChangeEvent;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.common.android.util.RxBus;
import com.belravel.nfl.vikings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTestBase {

    private static RecyclerView cards(NBAHomeActivity activity) {
        return activity.findViewById(R.id.home_cards);
    }

    /**
     * home() has two cards. The BOXSCORE headline's score line is built from its GameStats file:
     * away tri-code and score, then home, then game_state, e.g. "GB 10 – MIN 14 · 2nd Quarter".
     */
    @Test
    public void startShowsTheHomeFeedsCardsAndHeadlines() throws Exception {
        NBAHomeActivity activity = launch(null);
        waitFor(() -> cards(activity).getAdapter().getItemCount() == 2);
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("GB 10 – MIN 14 · 2nd Quarter"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Vikings beat Bears"));
    }

    @Test
    public void refreshButtonReloadsTheFeed() throws Exception {
        NBAHomeActivity activity = launch(null);
        waitFor(() -> cards(activity).getAdapter().getItemCount() == 2);
        int before = homeRequests();
        // Drops the second card, so a reload shows as the count falling from 2 to 1 and one more
        // home request.
        write("cards/Home", home("", false).replace("<Card Title=\"Injury report\" Subtitle=\"News\"/>", ""));
        View refresh = activity.findViewById(R.id.view_button_titlebar_icon);
        ((View) refresh.getParent()).performClick();
        waitFor(() -> cards(activity).getAdapter().getItemCount() == 1);
        assertEquals(before + 1, homeRequests());
    }

    @Test
    public void aFailedFeedLoadStopsTheSpinnerAndTheNextRefreshLoadsAgain() throws Exception {
        // A 500 status makes the first load fail. The refresh icon drawable coming back is the
        // sign the spinner stopped, and the list stays empty.
        write("cards/Home.status", "500");
        NBAHomeActivity activity = launch(null);
        ImageView icon = activity.findViewById(R.id.view_button_titlebar_icon);
        try {
            waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_refresh);
            assertEquals(0, cards(activity).getAdapter().getItemCount());
        } finally {
            // The override is removed before the retry so the next refresh gets the normal
            // two-card feed.
            new File(data, "cards/Home.status").delete();
        }
        ((View) icon.getParent()).performClick();
        waitFor(() -> cards(activity).getAdapter().getItemCount() == 2);
    }

    @Test
    public void linksOpenTheirFeatures() throws Exception {
        // Each launch opens a new home screen with its own queue of started intents. A yc link
        // carries its id into BoxScore's EXTRA_ID.
        NBAHomeActivity activity = launch("yc://feature/BOXSCORE?id=2026122001");
        Intent box = nextStarted(activity, BoxScoreActivity.class);
        assertEquals("2026122001", box.getStringExtra(YinzMenuActivity.EXTRA_ID));

        activity = launch("https://smartlink.example/?url=yc%3A%2F%2Ffeature%2FBOXSCORE%3Fid%3D7");
        assertEquals("7", nextStarted(activity, BoxScoreActivity.class).getStringExtra(YinzMenuActivity.EXTRA_ID));

        // A smart link without a url parameter opens nothing here and shows its own address in a
        // dialog.
        activity = launch("https://smartlink.example/promo");
        assertTrue(dialogTexts().contains("https://smartlink.example/promo"));

        activity = launch("vikings-rover://inbox");
        assertTrue(nextStarted(activity, MessageCenterActivity.class) != null);
    }

    @Test
    public void collapsedHeadlineShowsTheGamesScoreInTheTitlebar() throws Exception {
        NBAHomeActivity activity = launch(null);
        // The score can only show once the fragment has game data for the headline's id.
        waitFor(() -> fragment(activity).gameDataMap.containsKey("2026122001"));
        int height = activity.getResources().getDimensionPixelSize(R.dimen.home_headline_height);
        // An offset of minus the headline height means the app bar is fully collapsed, which puts
        // the score, game state and down in the title bar. Offset 0 expands it and takes them out.
        activity.onOffsetChanged(activity.findViewById(R.id.home_app_bar), -height);
        View titlebar = activity.findViewById(R.id.titlebar);
        assertTrue(texts(titlebar).containsAll(java.util.Arrays.asList("14", "10", "2nd Quarter", "3rd & 4")));
        activity.onOffsetChanged(activity.findViewById(R.id.home_app_bar), 0);
        assertFalse(texts(titlebar).contains("2nd Quarter"));
    }

    @Test
    public void gamedayOnlyLocksTheScreenUntilTheGame() throws Exception {
        // The gameday date is far in the future and IsGameday is false. With GAMEDAY_ONLY on, the
        // lock screen must show the feed's text, a countdown of days then hh:mm:ss, and no title
        // bar. setUpFeeds turns the flag off again.
        write("cards/Home", home("<Gameday IsGameday=\"false\" GameDate=\"2099-12-20T19:00:00Z\">Opens at kickoff</Gameday>", false));
        Config.GAMEDAY_ONLY = true;
        NBAHomeActivity activity = launch(null);
        waitFor(() -> activity.findViewById(R.id.gameday_lock_screen).getVisibility() == View.VISIBLE);
        assertTrue(texts(activity.findViewById(R.id.gameday_lock_screen)).contains("Opens at kickoff"));
        assertTrue(texts(activity.findViewById(R.id.gameday_countdown_clock)).get(0).matches("\\d+d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.GONE, activity.findViewById(R.id.titlebar).getVisibility());
    }

    private static void atTheStadium() {
        // Grants fine location, enables GPS and reports a fix at the geofence centre from
        // AppTestBase. The current time keeps the fix from being stale.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(44.9737);
        location.setLongitude(-93.2581);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    @Test
    public void grantedLocationChecksTheVenueAndRefreshes() throws Exception {
        NBAHomeActivity activity = launch(null);
        waitFor(() -> cards(activity).getAdapter().getItemCount() == 2);
        int before = homeRequests();
        atTheStadium();
        // Grants through the permission callback. The test then expects the app to place the user
        // in the venue and to request the home feed again.
        activity.onRequestPermissionsResult(NBAHomeActivity.REQUEST_FINE_LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(GeoFencedVenueActivity.userIsInVenue());
        waitFor(() -> homeRequests() > before);
    }

    @Test
    public void geofenceShowsAndHidesTheDrawer() throws Exception {
        atTheStadium();
        // The location is set and push opted in before launch, so the drawer fills as the screen
        // starts.
        BetterC2DMManager.optIn(true, null);
        NBAHomeActivity activity = launch(null);
        waitFor(() -> ((android.view.ViewGroup) activity.findViewById(R.id.headline_drawer_layout)).getChildCount() > 0);
        CompoundButton toggle = null;
        android.view.ViewGroup titlebar = activity.findViewById(R.id.titlebar);
        // Keeps the last CompoundButton child of the title bar as the drawer toggle. Unchecking it
        // must hide the drawer.
        for (int i = 0; i < titlebar.getChildCount(); i++)
            if (titlebar.getChildAt(i) instanceof CompoundButton)
                toggle = (CompoundButton) titlebar.getChildAt(i);
        toggle.setChecked(false);
        assertEquals(View.GONE, activity.findViewById(R.id.headline_drawer_layout).getVisibility());

        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("HOME_GEO_DRAWER_CLICKTHROUGH_URL", "yc://feature/TM_IGNITE_GATE");
        // An enter event with the geofence's state pair leaves one drawer child. The exit event
        // then removes the toggle from the title bar, which indexOfChild shows as -1.
        RxBus.getInstance().post(new GeofenceStateChangeEvent(true, new GeofenceStateChangeEvent.State(pairs)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.headline_drawer_layout)).getChildCount());
        RxBus.getInstance().post(new GeofenceStateChangeEvent(false, new GeofenceStateChangeEvent.State(pairs)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(-1, titlebar.indexOfChild(toggle));
    }

    @Test
    public void pushOptInAndPushLaunch() throws Exception {
        NBAHomeActivity activity = launch(null);
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Skips other started intents until the runtime permission request, so the request must be
        // among them.
        while (request != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction()))
            request = shadowOf(activity).getNextStartedActivity();
        assertTrue(request != null);
        activity.onRequestPermissionsResult(NBAHomeActivity.REQUEST_CODE_POST_NOTIFICATION, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting notifications marks the prompt as answered and opens settings with the "enabled
        // from popup" flag.
        assertTrue(BetterC2DMManager.HAS_ACKED);
        assertTrue(nextStarted(activity, ApplicationSettingsActivity.class).getBooleanExtra("Notifications enabled from popup", false));

        BetterC2DMManager.optIn(true, null);
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Kickoff!").putExtra("gameId", "2026122001");
        // The push is handled and expected to return false here, and it still posts a
        // notification, which is read at index 0.
        assertFalse(BetterC2DMManager.handlePush(RuntimeEnvironment.getApplication(), push));
        android.app.NotificationManager notifications = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the notification's intent stores the game id in LAUNCH_BOX_ID. The next resume
        // opens the game stats tabs with that id and clears the field.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2026122001", NBAHomeActivity.LAUNCH_BOX_ID);
        activity.onPause();
        activity.onResume();
        assertEquals("2026122001", nextStarted(activity, GameStatsTabActivity.class).getStringExtra("YinzMenuActivity id param"));
        assertNull(NBAHomeActivity.LAUNCH_BOX_ID);
    }

    @Test
    public void ratePromptOnTheThirtiethOpen() throws Exception {
        // The stored count starts at 29. The first launch shows no prompt, and the second launch
        // shows it.
        RuntimeEnvironment.getApplication().getSharedPreferences("NBAHomeActivity Rate App File", Context.MODE_PRIVATE).edit()
                .putInt("NBAHomeActivity Opens Since Last Rate Prompt Key", 29).commit();
        launch(null);
        assertFalse(dialogTexts().contains("Enjoying the app?"));
        launch(null);
        assertTrue(dialogTexts().contains("Enjoying the app?"));
    }

    @Test
    public void versionFeedAsksForUpdates() throws Exception {
        // Latest above Minimum gives the optional "Update available" dialog. Raising Minimum to
        // Latest turns it into "Update required".
        write("feeds/Version", "<Version Latest=\"2500000\" Minimum=\"2412401\" Type=\"POPUP\">A new version is out</Version>");
        launch(null);
        waitFor(() -> dialogTexts().contains("Update available"));

        write("feeds/Version", "<Version Latest=\"2500000\" Minimum=\"2500000\" Type=\"POPUP\">Please update</Version>");
        NBAHomeActivity activity = launch(null);
        waitFor(() -> dialogTexts().contains("Update required"));
        android.app.Dialog forced = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (texts(dialog.getWindow().getDecorView()).contains("Update required"))
                forced = dialog;
        // Back does not close the forced dialog. Its positive button finishes the home screen.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        ((androidx.appcompat.app.AlertDialog) forced).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onboardingWhenDueElseConsentBanner() throws Exception {
        launch(null);
        // With the version-1 onboarding from setUpFeeds, the first launch shows the privacy
        // consent dialog instead of onboarding.
        waitFor(() -> dialogTexts().contains("Your privacy"));

        write("Config/Onboarding", "<Onboarding Version=\"2\"><Page Type=\"INFO\" Title=\"Welcome\" Text=\"Hi\"/></Onboarding>");
        // A version-2 feed with one page makes onboarding due. The launch waits until the manager
        // has pages, then expects onboarding started for result with request code 44444.
        NBAHomeActivity activity = launch(null, home -> ModernOnboardingManager.getInstance().hasOnBoardingPagesToShow());
        ShadowActivity.IntentForResult onboarding = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ModernOnboardingActivity.class.getName(), onboarding.intent.getComponent().getClassName());
        assertEquals(44444, onboarding.requestCode);
    }

    @Test
    public void dmaSchedulerStoresEligibility() throws Exception {
        // DMA enabled in home(), and the game's DMA list is the default "613". Eligibility "yes"
        // must reach the preferences and the default connection parameters, and the language comes
        // from the feed's list ("es").
        write("cards/Home", home("", true));
        launch(null);
        Context context = RuntimeEnvironment.getApplication();
        waitFor(() -> "yes".equals(context.getSharedPreferences(NBAHomeActivity.PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE)
                .getString(NBAHomeActivity.PREFERENCES_DMA_ENABLED, null)));
        assertEquals("yes", ConnectionFactory.DEFAULT_PARAMETERS.get("nfldma"));
        assertEquals("es", NBAHomeActivity.dmaLanguage);

        // A game listing only DMA "999" turns eligibility to "no" on the next launch.
        write("dma/games.json", dma("999"));
        launch(null);
        waitFor(() -> "no".equals(context.getSharedPreferences(NBAHomeActivity.PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE)
                .getString(NBAHomeActivity.PREFERENCES_DMA_ENABLED, null)));
        assertEquals("no", ConnectionFactory.DEFAULT_PARAMETERS.get("nfldma"));

        // closed home screens poll no more
        endScreens();
        int polls = requests("GET /dma/games.json");
        // Ten minutes of looper time plus a real second and a final idle give any poll still
        // scheduled the chance to run. The count must not change.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(polls, requests("GET /dma/games.json"));
    }
}
