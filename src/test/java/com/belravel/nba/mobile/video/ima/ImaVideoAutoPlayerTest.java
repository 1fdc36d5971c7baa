/*
 * Robolectric tests of ImaVideoAutoPlayerActivity and of the home screen handing its headline
 * video to it. start() builds the launch intent with the video URL, title and ad tag, and the VAST
 * responses come from the local server after being staged with write. Progress is observed from
 * outside: prerollActions scrapes AnalyticsManager log lines, requested matches the server's
 * request lines, and player reads the first child of the video container. The preroll test
 * advances the main looper clock through the ad's duration, so quartile events and the switch to
 * the video happen in virtual time.
 */
package com.belravel.nba.mobile.video.ima;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.home.AppTestBase;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nfl.vikings.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The auto-player started with a video URL and an ad tag: the preroll plays in the video's place and
 * is reported, then the video plays; a failed ad lets the video play at once. The home screen opens
 * its headline video there with the ads feed's preroll.
 */
@RunWith(RobolectricTestRunner.class)
public class ImaVideoAutoPlayerTest extends AppTestBase {

    private static final String VIDEO = "http://localhost:8765/video/recap.mp4";

    /** The mode that the home screen loads its ads feed for. */
    @BeforeClass
    public static void modesWithAds() throws Exception {
        writeModesWithAds();
    }

    private static ImaVideoAutoPlayerActivity start(String adTag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImaVideoAutoPlayerActivity.class)
                .putExtra(YinzMenuActivity.EXTRA_URL, VIDEO)
                .putExtra(YinzMenuActivity.EXTRA_TITLE, "Vikings recap")
                .putExtra(ImaController.KEY_AD_TAG_URL, adTag);
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(ImaVideoAutoPlayerActivity.class, intent).setup().get();
    }

    private static ShadowVideoView player(ImaVideoAutoPlayerActivity activity) {
        // The same first child is the player for both the ad and the video.
        return shadowOf((VideoView) activity.videoContainer.getChildAt(0));
    }

    /** The preroll actions the analytics session was told of, in order. */
    private static List<String> prerollActions() {
        List<String> actions = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsManager")) {
            // Only the first AD_PREROLL_ token in each message is taken, so a log line yields at
            // most one action.
            Matcher matcher = Pattern.compile("AD_PREROLL_\\w+").matcher(item.msg);
            if (matcher.find())
                actions.add(matcher.group());
        }
        return actions;
    }

    private static boolean requested(String regex) {
        // String.matches anchors both ends, so the whole request line must match the regex.
        for (String request : server.requests())
            if (request.matches(regex))
                return true;
        return false;
    }

    /**
     * An 8-second linear ad with one mp4 media file. The 8 seconds match the idleFor call in the
     * preroll test.
     */
    private static final String PREROLL_VAST = "<VAST version=\"3.0\"><Ad id=\"1\"><InLine><AdTitle><![CDATA[Vikings Preroll]]></AdTitle>"
            + "<Creatives><Creative><Linear><Duration>00:00:08</Duration><MediaFiles>"
            + "<MediaFile type=\"video/mp4\"><![CDATA[http://localhost:8765/vast/preroll.mp4]]></MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";

    @Test
    public void prerollPlaysInTheVideosPlaceIsReportedAndTheVideoFollows() throws Exception {
        write("vast/preroll.xml", PREROLL_VAST);
        ImaVideoAutoPlayerActivity activity = start("http://localhost:8765/vast/preroll.xml?sz=640x360&correlator=[correlator]");
        assertEquals("Vikings recap", activity.videoPlayingTitle.getText().toString());

        waitFor(() -> prerollActions().contains("AD_PREROLL_IMP"));
        // The correlator placeholder becomes a 13-digit number and npa=1 is appended, since this
        // test stores no consent.
        assertTrue(requested("GET /vast/preroll\\.xml\\?sz=640x360&correlator=\\d{13}&npa=1"));
        ShadowVideoView player = player(activity);
        assertEquals("http://localhost:8765/vast/preroll.mp4", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(Collections.singletonList("Ad: Vikings Preroll"), texts(activity.adViewContainer));
        String impression = ShadowLog.getLogsForTag("AnalyticsManager").get(0).msg;
        // After the log prefix's ": ", the text is the activity name, an empty field, the action
        // and the ad title.
        assertEquals("ImaVideoAutoPlayerActivity /  / AD_PREROLL_IMP / Vikings Preroll", impression.substring(impression.indexOf(": ") + 2));

        // Advancing 8 seconds of main looper time plays the whole ad, firing each quartile, and
        // then the video replaces it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(Arrays.asList("AD_PREROLL_IMP", "AD_PREROLL_25", "AD_PREROLL_50", "AD_PREROLL_75", "AD_PREROLL_100"), prerollActions());
        assertEquals(VIDEO, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(0, activity.adViewContainer.getChildCount());
    }

    @Test
    public void failedAdLetsTheVideoPlayAtOnce() throws Exception {
        write("vast/broken.xml", "");
        // With an empty body, the .status entry makes the ad request come back with status 500.
        write("vast/broken.xml.status", "500");
        // Consent stored before launch changes the npa value sent with the ad request to 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("YCConsentManager", Context.MODE_PRIVATE).edit()
                .putBoolean("consent given", true).commit();
        ImaVideoAutoPlayerActivity activity = start("http://localhost:8765/vast/broken.xml?correlator=[correlator]");

        waitFor(() -> VIDEO.equals(player(activity).getVideoURIString()));
        assertTrue(requested("GET /vast/broken\\.xml\\?correlator=\\d{13}&npa=0"));
        assertEquals(ShadowVideoView.START, player(activity).getCurrentVideoState());
        // An ad that never loaded reports no preroll action.
        assertEquals(Collections.emptyList(), prerollActions());
        assertEquals(0, activity.adViewContainer.getChildCount());
    }

    @Test
    public void homeOpensItsHeadlineVideoInTheAutoPlayerWithTheAdsFeedsPreroll() throws Exception {
        write("ads", "{\"config\":{\"preroll\":{\"adTagUrl\":\"http://localhost:8765/vast/preroll.xml?correlator=[correlator]\"}}}");
        write("cards/Home", "<Home><Headlines><Headline Id=\"v1\" Type=\"MEDIA\" Title=\"Game recap\" VideoUrl=\"" + VIDEO + "\"/></Headlines>"
                + "<DMA Enabled=\"false\"/><Cards/></Home>");
        waitFor(() -> "http://localhost:8765/ads".equals(ModeManager.getCurrentMode().getAdServerUrl()));
        // the splash's end opens the auto-player only when both the ads feed and the headline's video are in
        NBAHomeActivity home = launch(null, screen -> screen.getPrerollConfigListener().getConfig() != null
                && screen.findViewById(R.id.headline_video) != null && screen.findViewById(R.id.headline_video).getVisibility() == View.VISIBLE);

        Intent opened = nextStarted(home, ImaVideoAutoPlayerActivity.class);
        assertEquals(VIDEO, opened.getStringExtra(YinzMenuActivity.EXTRA_URL));
        assertEquals("Game recap", opened.getStringExtra(YinzMenuActivity.EXTRA_TITLE));
        // The ad tag is passed on with its correlator placeholder intact; the auto-player fills it
        // in, as the first test shows.
        assertEquals("http://localhost:8765/vast/preroll.xml?correlator=[correlator]", opened.getStringExtra(ImaController.KEY_AD_TAG_URL));
    }
}
