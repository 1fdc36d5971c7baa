/*
 * Robolectric tests for several small helpers: the TextPicker dialog, WidgetData parsed from XML,
 * the JSON form of DMAPlayBody, and the resolver turning a VR player link into a view intent. Each
 * test builds its input, runs the helper and checks the result. The widget test swaps the default
 * time zone and restores it in finally, because the parsed game time is formatted in the local
 * zone.
 */
package com.belravel.nba.mobile.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.NumberPicker;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.application.YinzVRInitializer;
import com.belravel.nba.mobile.home.AppTestBase;
import com.belravel.nba.mobile.home.dma.DMAPlayBody;
import com.belravel.nba.mobile.util.TextPickerDialogListener;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.vikings.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends AppTestBase {

    @Test
    public void thePickerReturnsTheChosenStringAndCancelTheOneUnderTheWheel() {
        // A plain activity is enough to host the picker's dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        TextPicker picker = new TextPicker(activity, Arrays.asList("Week 1", "Week 2", "Week 3"), new TextPickerDialogListener() {
            @Override
            public void onSelection(String value) {
                heard.add("chose " + value);
            }

            @Override
            public void onCancellation(String value) {
                heard.add("cancelled " + value);
            }
        });
        // The same picker is shown once per button, and the latest dialog is read each time, so
        // showTextPicker must open a fresh dialog on every call.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            picker.showTextPicker();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            NumberPicker wheel = dialog.findViewById(R.id.text_string_picker);
            assertEquals(Arrays.asList("Week 1", "Week 2", "Week 3"), Arrays.asList(wheel.getDisplayedValues()));
            // OK with the wheel at index 1 reports Week 2; Cancel with the wheel at index 2 still
            // reports Week 3, so cancellation passes the value under the wheel rather than
            // nothing.
            wheel.setValue(button == DialogInterface.BUTTON_POSITIVE ? 1 : 2);
            dialog.getButton(button).performClick();
            // Dialog button clicks reach the listener through the main looper, so it is idled
            // before the next pass.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("chose Week 2", "cancelled Week 3"), heard);
    }

    @Test
    public void widgetFeedsParseIntoTheirStatesAndTexts() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Pinning Chicago fixes the output: the 19:20 UTC timestamp shows as 1:20 PM, six hours
        // behind in winter.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        try {
            // State G maps to GAME, Update fills updatePeriod, and each Item's Headline attribute
            // becomes an entry in headlines.
            WidgetData live = new WidgetData(NodeFactory.nodeFromString("<Widget><State>G</State><Update>30</Update><ScoreBar/>"
                    + "<Items><Team>Vikings</Team><Headline>Live now</Headline><Item Id=\"n1\" Headline=\"Vikings lead\"><Tricode>MIN</Tricode></Item></Items>"
                    + "<Game State1=\"2nd\" State2=\"4:12\"><HomeTeam TriCode=\"MIN\" Score=\"14\" Record=\"11-3\"/><AwayTeam TriCode=\"GB\" Score=\"10\"/>"
                    + "<IsTBA>false</IsTBA><Timestamp>2026-12-20T19:20:00Z</Timestamp></Game></Widget>"));
            assertEquals(WidgetData.State.GAME, live.state);
            assertEquals(30, live.updatePeriod);
            assertEquals("Live now", live.mediaData.headline);
            assertEquals("Vikings lead", live.mediaData.headlines.get(0).headline);
            assertEquals("MIN 14 11-3 GB 10", live.gameData.homeTeam.triCode + " " + live.gameData.homeTeam.score + " "
                    + live.gameData.homeTeam.record + " " + live.gameData.awayTeam.triCode + " " + live.gameData.awayTeam.score);
            // Time is formatted like 1:20 PM, and the date as an upper-case day and month.
            assertEquals("2nd 4:12 1:20 PM SUN, DEC 20", live.gameData.state1 + " " + live.gameData.state2 + " " + live.gameData.time + " " + live.gameData.date);

            // For state O the media comes from the Media element: headline is null even though
            // Items has one, Update is absent so updatePeriod is 0, and with no Game element
            // gameData is null.
            WidgetData offseason = new WidgetData(NodeFactory.nodeFromString("<Widget><State>O</State><ScoreBar/>"
                    + "<Items><Headline>Old</Headline></Items><Media><Team>Vikings</Team><Description>Draft week</Description>"
                    + "<Item Id=\"d1\" Headline=\"Mock draft\"/><Item Id=\"d2\" Headline=\"Free agents\"/></Media></Widget>"));
            assertEquals(WidgetData.State.OFFSEASON, offseason.state);
            assertEquals(0, offseason.updatePeriod);
            assertEquals("Vikings Draft week null", offseason.mediaData.team + " " + offseason.mediaData.description + " " + offseason.mediaData.headline);
            assertEquals("Free agents", offseason.mediaData.headlines.get(1).headline);
            assertNull(offseason.gameData);

            // In preview, an empty TBAText falls back to TBA, and a date-only timestamp leaves
            // both time and date empty instead of failing.
            WidgetData preview = new WidgetData(NodeFactory.nodeFromString("<Widget><State>P</State><ScoreBar/><Items/>"
                    + "<Game><HomeTeam TriCode=\"MIN\"/><AwayTeam TriCode=\"CHI\"/><IsTBA>true</IsTBA><TBAText/><Timestamp>2027-01-03</Timestamp></Game></Widget>"));
            assertEquals(WidgetData.State.PREVIEW, preview.state);
            assertEquals("TBA", preview.gameData.tBAText);
            assertEquals("", preview.gameData.time + preview.gameData.date);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void thePlayBodyCarriesTheClubNetworkEncoderAndDevice() {
        // Faking Build fields makes the device string predictable.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        ShadowBuild.setModel("Pixel 7 (5G)");
        ShadowBuild.setVersionRelease("14");
        DMAPlayBody body = new DMAPlayBody();
        body.setClubName("MIN");
        body.setHostNetwork("FOX");
        body.setEncoder("hls");
        JsonObject json = new Gson().toJsonTree(body).getAsJsonObject();
        assertEquals("MIN FOX hls", json.get("clubName").getAsString() + " " + json.get("hostNetwork").getAsString() + " " + json.get("encoder").getAsString());
        // advertisingId mirrors AnalyticsManager's id, and both the limit-tracking and CCPA flags
        // come out false.
        assertEquals(AnalyticsManager.getAnalyticsId(), json.get("advertisingId").getAsString());
        assertEquals("google_advertising_id", json.get("advertisingIdType").getAsString());
        assertFalse(json.get("isLimitAdTrackingEnabled").getAsBoolean() || json.get("adCcpa").getAsBoolean());
        // Device joins manufacturer, brand, model, Android and release with underscores, and each
        // space and parenthesis in the model also becomes an underscore: Pixel 7 (5G) turns into
        // Pixel_7__5G_.
        assertEquals("Google_google_Pixel_7__5G__Android_14", json.get("device").getAsString());
        assertEquals(json.get("device"), json.get("userAgent"));
    }

    @Test
    public void theVRPlayersLinkOpensThroughTheAppsResolver() {
        YinzVRInitializer.initialize("Vikings VR", "VR_PLAYER");
        // DO_NOT_LAUNCH returns the intent without starting it, so the test can inspect it.
        Intent intent = YCUrlResolver.get().intentForUrl("yc://feature/VR_PLAYER?url=http://localhost:8765/vr/tunnel.mp4",
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost:8765/vr/tunnel.mp4 video/*", intent.getDataString() + " " + intent.getType());
    }
}
