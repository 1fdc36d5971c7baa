/*
 * Robolectric tests that start each web screen from an intent and then inspect its WebView through
 * ShadowWebView. They check which URL or HTML the screen loaded and how its WebViewClient routes
 * tapped links. The helpers start an activity from key/value extras, get a WebView's shadow by id,
 * pop the next intent the application recorded, and call shouldOverrideUrlLoading directly, as a
 * page link would. Each tap is followed by one started() read, so a null read shows that the tap
 * launched nothing. Tests that depend on location or sign-in set that shared state before starting
 * the screen.
 */
package com.belravel.nba.mobile.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.accounts.YCNativeWebInterface;
import com.belravel.nba.mobile.accounts.YinzWebViewClient;
import com.belravel.nba.mobile.home.AppTestBase;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nfl.vikings.R;
import com.gigya.android.sdk.Gigya;
import com.gigya.android.sdk.GigyaPluginCallback;
import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.ui.plugin.IGigyaWebBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends AppTestBase {

    /**
     * Extras alternate key and value, so start(X.class, "a", "b") puts one extra "a" = "b", and an
     * odd count throws ArrayIndexOutOfBoundsException at extras[i + 1]; setup() runs create, start
     * and resume, so the screen has issued its first load before the test reads it.
     */
    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2)
            intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ShadowWebView web(Activity activity, int id) {
        // The cast requires the id to name a WebView in the activity's layout, or a
        // ClassCastException follows.
        return shadowOf((WebView) activity.findViewById(id));
    }

    /** The activity the screen started last, or null. */
    private static Intent started() {
        // getNextStartedActivity removes the intent it returns, so a second read after a single
        // launch gives null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A web page's link: the route the client took, as the page would see it. */
    private static boolean tap(WebViewClient client, WebView view, String url) {
        // True means the client handled the link itself, by launching something or consuming it;
        // false means the WebView goes on to load the URL.
        return client.shouldOverrideUrlLoading(view, url);
    }

    @Test
    public void staticPageShowsTheGivenHtml() {
        // The fragment must come back wrapped in html and body tags, loaded through
        // loadDataWithBaseURL as text/html rather than through loadUrl.
        StaticHtmlWebActivity page = start(StaticHtmlWebActivity.class, StaticHtmlWebActivity.EXTRA_STATIC_HTML, "<h1>Tailgate lots open at 9</h1>");

        ShadowWebView.LoadDataWithBaseURL shown = web(page, R.id.web_activity_web).getLastLoadDataWithBaseURL();
        assertEquals("<html><body><h1>Tailgate lots open at 9</h1></body></html>", shown.data);
        assertEquals("text/html", shown.mimeType);
    }

    @Test
    public void webLinkOpensThePageInAWebActivity() {
        WebActivity news = start(WebActivity.class, YinzMenuActivity.EXTRA_URL, "http://localhost:8765/news/index.html");
        assertTrue(tap(web(news, R.id.web_activity_web).getWebViewClient(), news.webView, "yc://feature/WEB?url=http://localhost:8765/news/roster.html&title=Roster"));
        Intent intent = started();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

        // The started intent is built into a second activity to check what the link passed on: the
        // unwrapped url, JavaScript enabled and the title.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ShadowWebView web = web(page, R.id.web_activity_web);
        assertEquals("http://localhost:8765/news/roster.html", web.getLastLoadedUrl());
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        assertEquals("Roster", page.getTitle().toString());
        View spinner = page.findViewById(R.id.yinz_menu_activity_spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // The spinner is visible while loading; onPageFinished hides it only after the main looper
        // runs its posted work, which is why the idle call is needed before the check.
        web.getWebViewClient().onPageFinished(page.webView, "http://localhost:8765/news/roster.html");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, spinner.getVisibility());
        // The title still reads Roster after the page finishes, so finishing does not replace the
        // title the link supplied.
        assertEquals("Roster", page.getTitle().toString());
    }

    @Test
    public void clientSendsLinksToTheAppsThatOpenThem() {
        WebActivity page = start(WebActivity.class, YinzMenuActivity.EXTRA_URL, "http://localhost:8765/news/index.html");
        WebViewClient client = web(page, R.id.web_activity_web).getWebViewClient();

        // A tel: link becomes ACTION_DIAL with the same URI, which opens the dialer with the
        // number filled in rather than placing a call.
        assertTrue(tap(client, page.webView, "tel:6125550100"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:6125550100", dial.getDataString());

        // A mailto: link goes out as ACTION_SENDTO with the URI unchanged.
        assertTrue(tap(client, page.webView, "mailto:tickets@example.com"));
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:tickets@example.com", mail.getDataString());

        assertTrue(tap(client, page.webView, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        Uri store = started().getData();
        assertEquals("play.google.com", store.getHost());
        assertEquals("com.example.scanner", store.getQueryParameter("id"));
        assertEquals("true", store.getQueryParameter("launch"));
        // Without a package= part, the link still goes to the store host, so this fallback does
        // not depend on a package name.
        assertTrue(tap(client, page.webView, "intent://scan/#Intent;scheme=zxing;end"));
        assertEquals("play.google.com", started().getData().getHost());

        // A store URL opens with ACTION_VIEW instead of loading inside the WebView.
        assertTrue(tap(client, page.webView, "https://play.google.com/store/apps/details?id=com.example.scanner"));
        assertEquals(Intent.ACTION_VIEW, started().getAction());

        // A URL carrying target=_blank goes to an outside viewer; the intent keeps the full URL,
        // query included, and sets FLAG_ACTIVITY_NEW_TASK.
        assertTrue(tap(client, page.webView, "https://shop.example.com/jerseys?target=_blank"));
        Intent browser = started();
        assertEquals("https://shop.example.com/jerseys?target=_blank", browser.getDataString());
        assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An app link opens only when an app is there to take it.
        assertTrue(tap(client, page.webView, "twitter://user?screen_name=Vikings"));
        // The link is consumed either way, so the WebView never tries to load the custom scheme
        // itself.
        assertNull(started());
    }

    @Test
    public void clientOpensAppLinksInTheAppAndHandsOtherPagesToTheBridge() {
        WebActivity page = start(WebActivity.class, YinzMenuActivity.EXTRA_URL, "http://localhost:8765/news/index.html");
        WebViewClient client = web(page, R.id.web_activity_web).getWebViewClient();

        // The .pdf link leaves the WebView as an ACTION_VIEW intent, while the plain page link on
        // the same host below is left to the WebView.
        assertTrue(tap(client, page.webView, "https://www.example.com/stadium/bag-policy.pdf"));
        Intent doc = started();
        assertEquals(Intent.ACTION_VIEW, doc.getAction());
        assertEquals("https://www.example.com/stadium/bag-policy.pdf", doc.getDataString());

        assertTrue(tap(client, page.webView, "yc://feature/HOME"));
        assertEquals(NBAHomeActivity.class.getName(), started().getComponent().getClassName());

        // JS_ALERT shows the decoded title and message (Seat%20saved appears as Seat saved);
        // pressing OK, then idling, runs js_callback by loading it as a javascript: URL.
        assertTrue(tap(client, page.webView, "yc://action/JS_ALERT?title=Saved&message=Seat%20saved&js_callback=seatSaved()"));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().contains("Saved"));
        assertTrue(dialogTexts().contains("Seat saved"));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:seatSaved()", web(page, R.id.web_activity_web).getLastLoadedUrl());

        // The stub bridge records every URL it is offered and claims only gsapi: URLs, so the taps
        // below show that the client consults the bridge and returns the bridge's answer.
        final List<String> bridged = new ArrayList<>();
        ((YinzWebViewClient) client).setGigyaWebBridge(new IGigyaWebBridge() {
            @Override
            public void attachTo(WebView webView, GigyaPluginCallback<GigyaAccount> pluginCallback, View progressView) {
            }

            @Override
            public void detachFrom(WebView webView) {
            }

            @Override
            public boolean invoke(String url) {
                bridged.add(url);
                return url.startsWith("gsapi:");
            }
        });
        // False lets the WebView load the story itself; neither link starts an activity.
        assertFalse(tap(client, page.webView, "https://www.example.com/news/story"));
        assertTrue(tap(client, page.webView, "gsapi://accounts.getAccountInfo"));
        assertTrue(bridged.contains("https://www.example.com/news/story"));
        assertTrue(bridged.contains("gsapi://accounts.getAccountInfo"));
        assertNull(started());
    }

    @Test
    public void videoPageLoadsWithLocationAndBackLeavesFullScreenThenHistory() {
        // The coordinates are set on BaseConfig before start because the screen reads them when it
        // builds the URL for its first load.
        BaseConfig.BEST_LAT = 44.9737;
        BaseConfig.BEST_LONG = -93.2581;
        NBAVideoWebActivity page = start(NBAVideoWebActivity.class, YinzMenuActivity.EXTRA_URL, "http://localhost:8765/video/player.html?id=7",
                YinzMenuActivity.EXTRA_TITLE, "Highlights");
        ShadowWebView web = web(page, R.id.web_activity_web);
        // The existing id=7 query is kept, and lat and lng are appended with &.
        assertEquals("http://localhost:8765/video/player.html?id=7&lat=44.9737&lng=-93.2581", web.getLastLoadedUrl());
        View titlebar = page.findViewById(R.id.titlebar);
        assertTrue(texts(titlebar).contains("Highlights"));

        // onShowCustomView is how full-screen video enters: the passed view gets attached, the
        // titlebar is hidden and the orientation turns landscape.
        WebChromeClient chrome = web.getWebChromeClient();
        // A one-element array lets the anonymous callback record that it ran.
        final boolean[] hidden = {false};
        View video = new View(page);
        chrome.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertEquals(View.GONE, titlebar.getVisibility());
        assertTrue(video.isAttachedToWindow());

        // Two history entries let the back presses below step from id=8 to id=7.
        web.pushEntryToHistory("http://localhost:8765/video/player.html?id=7");
        web.pushEntryToHistory("http://localhost:8765/video/player.html?id=8");
        // The first back press only leaves full screen: the callback fires, the view detaches,
        // portrait and the titlebar return, and the page stays on id=8.
        page.onBackPressed();
        assertTrue(hidden[0]);
        assertFalse(video.isAttachedToWindow());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals(View.VISIBLE, titlebar.getVisibility());
        assertEquals("http://localhost:8765/video/player.html?id=8", page.webView.getUrl());

        // Later back presses walk the history, and the activity finishes only once no earlier
        // entry is left.
        page.onBackPressed();
        assertEquals("http://localhost:8765/video/player.html?id=7", page.webView.getUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void rtmpPageLoadsThePlayerWithTheStreamAndStaysOnIt() throws Exception {
        // The stream is not loaded directly but passed as src to a bundled player asset; height
        // and width are numbers that depend on the display, so a regular expression checks the
        // URL's shape.
        RtmpWebActivity page = start(RtmpWebActivity.class, RtmpWebActivity.EXTRA_URL, "rtmp://localhost/live/vikings",
                RtmpWebActivity.EXTRA_ANALYTICS_MINOR_RES, "Radio");
        ShadowWebView web = web(page, R.id.rtmp_activity_web);
        String loaded = web.getLastLoadedUrl();
        assertTrue(loaded, loaded.matches("file:///android_asset/media/strobe_media_playback\\.swf\\?src=rtmp://localhost/live/vikings"
                + "&height=\\d+&width=\\d+&autoPlay=true"));
        // Reading one byte shows that the asset named in the URL exists in the app's assets.
        try (InputStream player = page.getAssets().open("media/strobe_media_playback.swf")) {
            assertTrue(player.read() >= 0);
        }
        // The EXTRA_ANALYTICS_MINOR_RES value is reported back through getAnalyticsMinorString.
        assertEquals("Radio", page.getAnalyticsMinorString());
        // A stream URL with its own query must survive as the single src value: parsing gives back
        // token=a&b=c whole, so it was encoded rather than split into extra parameters.
        String withQuery = web(start(RtmpWebActivity.class, RtmpWebActivity.EXTRA_URL, "rtmp://localhost/live/vikings?token=a&b=c"),
                R.id.rtmp_activity_web).getLastLoadedUrl();
        assertEquals("rtmp://localhost/live/vikings?token=a&b=c", Uri.parse(withQuery).getQueryParameter("src"));
        View spinnerFrame = page.findViewById(R.id.rtmp_activity_frame_spinner);
        assertEquals(View.VISIBLE, spinnerFrame.getVisibility());

        // Any other link is consumed without launching anything, so the player page stays in
        // place.
        assertTrue(tap(web.getWebViewClient(), page.webView, "https://www.example.com/elsewhere"));
        assertNull(started());
        // The spinner frame hides only after onPageFinished and a looper idle.
        web.getWebViewClient().onPageFinished(page.webView, loaded);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, spinnerFrame.getVisibility());
    }

    @Test
    public void proxyPageLoadsWithTheSignedInAccountAndClosesWhenThePageLogsOut() throws Exception {
        // The signed-in account's uid, signature and timestamp go into the proxy URL.
        Gigya.getInstance().signIn(new GigyaAccount("uid-42", "signature-42", 1767225600L));
        GigyaProxyActivity page = start(GigyaProxyActivity.class, GigyaProxyActivity.EXTRA_TARGET_URL, "https://www.example.com/profile",
                GigyaProxyActivity.EXTRA_PARTNER, "vikings");
        ShadowWebView web = web(page, R.id.web_activity_web);
        // The order is fixed: partner, uid, uidSignature, signatureTimestamp, apiKey from string
        // resources, then destination last and unencoded.
        assertEquals("http://localhost:8765/gigya/proxy?partner=vikings&uid=uid-42&uidSignature=signature-42&signatureTimestamp=1767225600"
                + "&apiKey=" + page.getString(R.string.gigya_api_key) + "&destination=https://www.example.com/profile", web.getLastLoadedUrl());

        Object pageScript = web.getJavascriptInterface(YCNativeWebInterface.NAME);
        // Calling nflOnNFLIDLogout on the registered interface, as page script would, makes the
        // screen finish.
        pageScript.getClass().getMethod("nflOnNFLIDLogout").invoke(pageScript);
        assertTrue(page.isFinishing());
        // With no extras, destination is still present at the end, just empty.
        String noTarget = web(start(GigyaProxyActivity.class), R.id.web_activity_web).getLastLoadedUrl();
        assertTrue(noTarget, noTarget.endsWith("&destination="));
    }

    @Test
    public void proxyPageSignedOutShowsTheFailureAndCloses() {
        // Once signed out, the screen shows the failure toast, finishes and never loads a URL.
        Gigya.getInstance().logout();
        GigyaProxyActivity page = start(GigyaProxyActivity.class, GigyaProxyActivity.EXTRA_TARGET_URL, "https://www.example.com/profile");
        assertEquals(page.getString(R.string.gigya_proxy_account_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertNull(web(page, R.id.web_activity_web).getLastLoadedUrl());
    }
}
