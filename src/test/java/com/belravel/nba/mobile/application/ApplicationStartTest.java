package com.belravel.nba.mobile.application;

import android.content.Intent;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.home.AppTestBase;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest extends AppTestBase {

    @Test
    public void startLoadsTheModesRestoresTheStoredOneAndSetsUpLinks() throws Exception {
        VikingsApplication app = (VikingsApplication) RuntimeEnvironment.getApplication();
        List<Mode> before = ModeManager.getModes();
        // Compares list identity so the wait ends only once the list has been replaced by the
        // feed's two modes, not while the earlier list is still there.
        waitFor(() -> ModeManager.getModes() != before && ModeManager.getModes().size() == 2);
        Mode venue = ModeManager.getModeWithId("VENUE");
        ModeManager.setCurrentMode(venue, false);

        ModeManager.setCurrentMode(ModeManager.getModeWithId("NFL_MIN"), true);
        // The request count before initModeSwitch is the index of the request it makes, checked
        // below as the NFL_MIN modes load.
        int loads = server.requests().size();
        app.initModeSwitch();
        waitFor(() -> "VENUE".equals(ModeManager.getCurrentMode().getId()));
        assertEquals("GET /Config/Modes?mode=NFL_MIN", server.requests().get(loads));

        // Identity check: the application installed the resolver's shared instance, not a copy.
        assertTrue(BaseApplication.urlResolver == YCUrlResolver.get());
        // DO_NOT_LAUNCH returns the intent without starting it, so its target class can be read.
        Intent home = BaseApplication.urlResolver.intentForUrl("yc://feature/HOME", app, URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(NBAHomeActivity.class.getName(), home.getComponent().getClassName());
        Intent box = BaseApplication.urlResolver.intentForUrl("yc://feature/BOXSCORE?id=9", app, URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(BoxScoreActivity.class.getName(), box.getComponent().getClassName());
    }
}
