/*
 * Robolectric tests of switching between modes, each with its own feeds. ModeManager holds the
 * loaded mode list, the current mode and the listener told of switches, and initModeSwitch reloads
 * the list from Config/Modes. The tests cover falling back to a saved feed when that load fails,
 * choosing a mode from the title-bar drop-down, and which screen receives switch notices. Tests
 * that change the feed or the current mode restore them in finally blocks.
 */
package com.belravel.common.android.mode;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.belravel.common.android.bus.events.ModeUpdateRxEvent;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.application.VikingsApplication;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.home.AppTestBase;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nfl.vikings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModeManagerTest extends AppTestBase {

    @Test
    public void aFailedLoadFallsBackToTheFeedTheLastLoadSaved() throws Exception {
        ModeManager.getModes().clear();
        // Waits for a load that yields both modes, giving the fallback below a feed to use.
        waitFor(() -> ModeManager.getModes().size() == 2);
        // A 503 status written beside the feed makes the next fetch of Config/Modes fail.
        write("Config/Modes.status", "503");
        List<ModeUpdateRxEvent> updates = new ArrayList<>();
        // Collects mode updates so the test can wait for the following load to finish.
        Subscription subscription = RxBus.getNamedInstance("MODE_UPDATE_BUS").register(ModeUpdateRxEvent.class, updates::add);
        try {
            // the next start of the app, with the server failing
            ModeManager.getModes().clear();
            ((VikingsApplication) RuntimeEnvironment.getApplication()).initModeSwitch();
            waitFor(() -> updates.size() == 1);
            List<String> requests = server.requests();
            assertTrue(requests.get(requests.size() - 1).startsWith("GET /Config/Modes?mode="));
            assertEquals(2, ModeManager.getModes().size());
            // The modes and their names still come from the earlier feed.
            assertEquals("Stadium", ModeManager.getModeWithId("VENUE").getName());
        } finally {
            subscription.unsubscribe();
            // Removing the status file lets later tests fetch the feed normally.
            new File(data, "Config/Modes.status").delete();
        }
    }

    @Test
    public void aModeChosenFromTheHomeDropDownShowsItsFeedLogoAndAds() throws Exception {
        // Points the VENUE mode's cards URL at venue/cards and adds an ad server and a title-bar
        // logo, all on the local server.
        write("Config/Modes", MODES.replace("cards\" ShowInSwitcher", "venue/cards\" AdServerUrl=\"http://localhost:8765/venue/ads\" "
                + "TitlebarLogoUrl=\"http://localhost:8765/logos/venue.png\" ShowInSwitcher"));
        write("venue/cards/Home", "<Home><Headlines/><DMA Enabled=\"false\"/><Cards><Card Title=\"Gates open at 10\"/></Cards></Home>");
        new File(data, "logos").mkdirs();
        // An 8 × 8 PNG, so the logo download decodes to a drawable.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(data, "logos/venue.png"));
        try {
            ModeManager.getModes().clear();
            ((VikingsApplication) RuntimeEnvironment.getApplication()).initModeSwitch();
            waitFor(() -> ModeManager.getModes().size() == 2 && ModeManager.getModeWithId("VENUE").getCardsUrl().endsWith("venue/cards"));
            ModeManager.setCurrentMode(ModeManager.getModeWithId("NFL_MIN"), false);
            NBAHomeActivity home = launch(null);
            waitFor(() -> texts(home.findViewById(R.id.home_cards)).contains("Vikings beat Bears"));

            ViewGroup titlebar = home.findViewById(R.id.titlebar);
            int i = 0;
            // The title-bar logo is taken to be the first clickable ImageView.
            while (!(titlebar.getChildAt(i) instanceof ImageView && titlebar.getChildAt(i).hasOnClickListeners()))
                i++;
            ImageView logo = (ImageView) titlebar.getChildAt(i);
            assertNull(logo.getDrawable());
            logo.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Clicking the logo opens the drop-down, and its Stadium button picks VENUE.
            for (View button : home.findViewById(R.id.content_frame).getTouchables())
                if (button instanceof Button && ((Button) button).getText().toString().equals("Stadium"))
                    button.performClick();

            waitFor(() -> texts(home.findViewById(R.id.home_cards)).equals(Arrays.asList("Gates open at 10", "")));
            // Switching fetches the venue home feed exactly once, tagged with the new mode.
            assertEquals(1, requests("GET /venue/cards/Home?mode=VENUE"));
            // Ads are requested and the logo loads only after the switch.
            waitFor(() -> requests("GET /venue/ads?mode=VENUE") == 1 && logo.getDrawable() != null);
        } finally {
            // Restores the feed and the mode for the other tests.
            write("Config/Modes", MODES);
            ModeManager.setCurrentMode(ModeManager.getModeWithId("NFL_MIN"), false);
        }
    }

    @Test
    public void theScreenInFrontHearsASwitchAndOpensItsLinkAndTheOneBelowTakesOverWhenItEnds() throws Exception {
        NBAHomeActivity home = launch(null);
        ActivityController<MessageCenterActivity> front = start(MessageCenterActivity.class, null);
        // The foremost screen becomes the switch listener, and once it is destroyed the home
        // screen below takes over again.
        assertSame(front.get(), ModeManager.onModeSwitchListener);
        front.pause().stop().destroy();
        assertSame(home, ModeManager.onModeSwitchListener);

        ModeManager.getModes().clear();
        // While no modes are loaded the lookup gives null; once loading ends, the test expects a
        // switch to VENUE and this link to open from home.
        assertNull(ModeManager.getModeWithId("VENUE", "yc://feature/BOXSCORE?id=7"));
        ((VikingsApplication) RuntimeEnvironment.getApplication()).initModeSwitch();
        waitFor(() -> ModeManager.getModes().size() == 2);
        assertEquals("VENUE", ModeManager.getCurrentMode().getId());
        // The box score link opens with its id 7 as the extra.
        assertEquals("7", nextStarted(home, BoxScoreActivity.class).getStringExtra(YinzMenuActivity.EXTRA_ID));
        // An unknown id falls back to NFL_MIN.
        assertEquals("NFL_MIN", ModeManager.getModeWithId("UNKNOWN").getId());
        endScreens();
        // Once all screens end, home no longer listens.
        assertNotSame(home, ModeManager.onModeSwitchListener);
    }
}
