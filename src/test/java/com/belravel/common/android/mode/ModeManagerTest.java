package com.belravel.common.android.mode;

import com.belravel.common.android.bus.events.ModeUpdateRxEvent;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.application.VikingsApplication;
import com.belravel.nba.mobile.home.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModeManagerTest extends AppTestBase {

    @Test
    public void aFailedLoadFallsBackToTheFeedTheLastLoadSaved() throws Exception {
        ModeManager.getModes().clear();
        waitFor(() -> ModeManager.getModes().size() == 2);
        write("Config/Modes.status", "503");
        List<ModeUpdateRxEvent> updates = new ArrayList<>();
        Subscription subscription = RxBus.getNamedInstance("MODE_UPDATE_BUS").register(ModeUpdateRxEvent.class, updates::add);
        try {
            // the next start of the app, with the server failing
            ModeManager.getModes().clear();
            ((VikingsApplication) RuntimeEnvironment.getApplication()).initModeSwitch();
            waitFor(() -> updates.size() == 1);
            List<String> requests = server.requests();
            assertTrue(requests.get(requests.size() - 1).startsWith("GET /Config/Modes?mode="));
            assertEquals(2, ModeManager.getModes().size());
            assertEquals("Stadium", ModeManager.getModeWithId("VENUE").getName());
        } finally {
            subscription.unsubscribe();
            new File(data, "Config/Modes.status").delete();
        }
    }

    @Test
    public void aModeAskedForWhileLoadingIsAppliedAfterAndListenersStack() throws Exception {
        List<String> switches = new ArrayList<>();
        ModeManager.OnModeSwitchListener home = (mode, ycurl) -> switches.add("home " + mode.getId() + " " + ycurl);
        ModeManager.OnModeSwitchListener screen = (mode, ycurl) -> switches.add("screen " + mode.getId());
        ModeManager.setOnModeSwitchListener(home);

        ModeManager.getModes().clear();
        assertNull(ModeManager.getModeWithId("VENUE", "yc://feature/HOME"));
        waitFor(() -> ModeManager.getModes().size() == 2);
        assertEquals("VENUE", ModeManager.getCurrentMode().getId());

        ModeManager.setCurrentMode(ModeManager.getModeWithId("VENUE"), false);
        assertEquals("NFL_MIN", ModeManager.getModeWithId("UNKNOWN").getId());

        ModeManager.setOnModeSwitchListener(screen);
        ModeManager.setCurrentMode(ModeManager.getModeWithId("NFL_MIN"), true);
        ModeManager.removeOnModeSwitchListener(screen);
        ModeManager.setCurrentMode(ModeManager.getModeWithId("VENUE"), true);
        ModeManager.removeOnModeSwitchListener(home);
        assertEquals(Arrays.asList("home VENUE yc://feature/HOME", "screen NFL_MIN", "home VENUE null"), switches);
    }
}
