/*
 * Tests the account screens under Robolectric. Each test resets the Gigya session and listens for
 * login events on the RxBus. It then opens a landing, login or recovery screen from an intent and
 * checks three things: how the screen ended (finishing flag, result code, next screen started),
 * what the sign-on server recorded and what the account store kept. Server answers are files in
 * the base class's shared data folder. A test that writes a status override deletes it in a
 * finally block so that later tests get the default answer.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belravel.common.android.bus.events.ThirdPartyWebLoginEvent;
import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.accounts.data.AuthedUserAccounts;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.home.AppTestBase;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nfl.vikings.R;
import com.gigya.android.sdk.Gigya;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Gigya SSO landing, the e-mail login form and the recovery PIN, started by their intents,
 * against the local sign-on server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTestBase {

    /**
     * Holds every ThirdPartyWebLoginEvent posted during the test, in order, so index 0 is the
     * first event after signedOut's reset and index 1 the next.
     */
    private final List<ThirdPartyWebLoginEvent> events = new ArrayList<>();
    /**
     * Kept so stopListening can unsubscribe. Without that, this instance's listener would stay on
     * the bus singleton and go on filling a list no later test reads.
     */
    private Subscription subscription;

    @Before
    public void signedOut() {
        Gigya.getInstance().cancel();
        Gigya.getInstance().logout();
        subscription = RxBus.getInstance().register(ThirdPartyWebLoginEvent.class, events::add);
    }

    @After
    public void stopListening() {
        // Ends the subscription so events posted by the next test do not land in this instance's
        // list.
        subscription.unsubscribe();
    }

    /**
     * A null expectation and "no screen started" pass together because both sides are reduced to a
     * class name or null before comparing. getNextStartedActivity takes the intent off the
     * shadow's queue, so a second check would see the following intent.
     */
    private static void assertEnded(Activity activity, int result, Class<?> opened) {
        assertTrue(activity.isFinishing());
        assertEquals(result, shadowOf(activity).getResultCode());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(opened == null ? null : opened.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /**
     * Reads what the account manager persisted for the application rather than what a screen
     * holds, so the checks show the stored outcome.
     */
    private static AuthedUserAccounts stored() {
        return BelravelAccountManager.getStoredAuthedUserAccounts(RuntimeEnvironment.getApplication());
    }

    /**
     * Clicks the positive button of the most recently shown dialog, then drains the main looper so
     * work the click posts there, such as finishing the screen, is done before the next assertion.
     */
    private static void clickDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * setup() runs create, start and resume, so the form's fields exist on return. A null config
     * gives the form its defaults, as most tests here use.
     */
    private static YCLoginActivity loginForm(SSOConfigData.WorkflowStepConfig config) {
        return loginFormController(config).setup().get();
    }

    /**
     * Returns the controller before any lifecycle step so loginFormKeepsItsConfigWhenRecreated can
     * both set up and recreate it.
     */
    private static ActivityController<YCLoginActivity> loginFormController(SSOConfigData.WorkflowStepConfig config) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YCLoginActivity.class).putExtra(YCLoginActivity.EXTRA_CONFIG, config);
        return Robolectric.buildActivity(YCLoginActivity.class, intent);
    }

    /**
     * Idling the main looper after the click lets a validation dialog show before the caller
     * checks it. Server answers can arrive later, so callers that need them waitFor the result.
     */
    private static void submit(Activity form, String email, String password) {
        ((EditText) form.findViewById(R.id.input_email)).setText(email);
        ((EditText) form.findViewById(R.id.input_passwd)).setText(password);
        form.findViewById(R.id.login_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Puts an EMAIL account into the store with a pair that passes validation. It waits for the
     * form to finish because the form closes only after the sign-on server has answered.
     */
    private static void signInByEmail() throws InterruptedException {
        YCLoginActivity form = loginForm(null);
        submit(form, "fan@example.com", "Skol2026");
        waitFor(form::isFinishing);
    }

    /**
     * A session that exists before the landing opens is picked up at once: exactly one event with
     * that uid and no error, then RESULT_OK and the home screen named by the landing's feature
     * link.
     */
    @Test
    public void landingWithASessionPostsTheLoginAndOpensTheFeature() {
        Gigya.getInstance().signIn(account("uid-1"));
        GigyaSSOLandingActivity landing = landing(true);
        assertEquals(1, events.size());
        assertEquals("uid-1", events.get(0).authObject.getUid());
        assertNull(events.get(0).authObject.getError());
        assertEnded(landing, Activity.RESULT_OK, NBAHomeActivity.class);
    }

    /**
     * Opened with no session, the landing stays open until signIn arrives. After a logout, a
     * second landing is cancelled: its event carries the error "true", and it closes with
     * RESULT_CANCELED and starts nothing.
     */
    @Test
    public void ssoSignInPostsTheLoginAndCancelPostsAnError() {
        GigyaSSOLandingActivity landing = landing(true);
        assertFalse(landing.isFinishing());
        Gigya.getInstance().signIn(account("uid-2"));
        assertEquals("uid-2", events.get(0).authObject.getUid());
        assertEnded(landing, Activity.RESULT_OK, NBAHomeActivity.class);

        // Without this logout the second landing would find the uid-2 session and close with
        // RESULT_OK straight away.
        Gigya.getInstance().logout();
        GigyaSSOLandingActivity cancelled = landing(true);
        Gigya.getInstance().cancel();
        // Index 1, because the sign-in event from earlier in this test is still first in the list.
        assertEquals("true", events.get(1).authObject.getError());
        assertEnded(cancelled, Activity.RESULT_CANCELED, null);
    }

    /**
     * On the screen-set path (sso false) the sign-in goes to the server's Authenticate call. The
     * body carries the uid, the signature account() builds ("signature-uid-3") and the account's
     * timestamp, and no event is posted on the bus.
     */
    @Test
    public void screenSetSignInAuthenticatesWithTheSignOnServer() throws Exception {
        GigyaSSOLandingActivity landing = signInWithGigya("uid-3");
        assertEnded(landing, Activity.RESULT_OK, NBAHomeActivity.class);
        assertEquals("uid-3", stored().get(AuthenticationType.GIGYA).uid);
        assertTrue(server.requests().contains("POST /signon/Authenticate "
                + "{\"uid\":\"uid-3\",\"uidSignature\":\"signature-uid-3\",\"signatureTimestamp\":\"1767225600\",\"type\":\"GIGYA\"}"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void screenSetSignInRefusedByTheServerShowsItsErrorAndCancels() throws Exception {
        // With the status file, the server answers Authenticate with 403 and this JSON. The
        // landing must show errorTitle and errorMessage in a dialog and stay open until the dialog
        // is clicked.
        write("signon/Authenticate", "{\"errorTitle\":\"Account locked\",\"errorMessage\":\"Call the ticket office.\"}");
        write("signon/Authenticate.status", "403");
        try {
            GigyaSSOLandingActivity landing = landing(false);
            Gigya.getInstance().signIn(account("uid-4"));
            // The server's answer comes back off the main thread, so the test polls for the
            // message rather than checking once.
            waitFor(() -> dialogTexts().contains("Call the ticket office."));
            assertTrue(dialogTexts().contains("Account locked"));
            assertFalse(landing.isFinishing());
            clickDialog();
            assertEnded(landing, Activity.RESULT_CANCELED, null);
            // A refused sign-in leaves nothing in the account store.
            assertTrue(stored().isEmpty());
        } finally {
            // Removes only the status override, so later Authenticate calls no longer get 403.
            new File(data, "signon/Authenticate.status").delete();
        }
    }

    @Test
    public void screenSetLogoutUnlinksOneOfTwoAccountsAndLogsOutTheLast() throws Exception {
        // Stores two accounts, e-mail first and then Gigya, so the logout steps below can show the
        // two-account and one-account cases.
        signInByEmail();
        signInWithGigya("uid-5");
        assertEquals(2, stored().size());

        // Ends the session left by signInWithGigya before the landing opens. The logout issued
        // after the landing is up is the one this step checks.
        Gigya.getInstance().logout();
        GigyaSSOLandingActivity unlinking = landing(false);
        Gigya.getInstance().logout();
        waitFor(unlinking::isFinishing);
        // With two accounts, a Gigya logout unlinks just that one: one Unlink request, and the
        // e-mail account remains.
        assertEquals(1, requests("POST /signon/Unlink"));
        assertEquals(1, stored().size());
        assertEquals("fan@example.com", stored().get(AuthenticationType.EMAIL).uid);
        assertEnded(unlinking, Activity.RESULT_OK, NBAHomeActivity.class);

        GigyaSSOLandingActivity loggingOut = landing(false);
        Gigya.getInstance().logout();
        assertTrue(stored().isEmpty());
        // Still one Unlink in total: with the last account gone, logout clears the store without
        // calling Unlink again.
        assertEquals(1, requests("POST /signon/Unlink"));
        assertEnded(loggingOut, Activity.RESULT_OK, NBAHomeActivity.class);
    }

    @Test
    public void loginFormRefusesABadEmailAndAWeakPasswordAndSignsInWithGoodOnes() throws Exception {
        // The server and its request log outlive single tests in this class, so the count is taken
        // relative to this starting value.
        int before = requests("POST /signon/Authenticate");
        YCLoginActivity form = loginForm(null);
        // "fan@example" is refused by the form itself. A dialog with login_error_title shows and
        // no Authenticate request is sent.
        submit(form, "fan@example", "Skol2026");
        assertTrue(dialogTexts().contains(form.getString(R.string.login_error_title)));
        assertEquals(before, requests("POST /signon/Authenticate"));

        submit(form, "fan@example.com", "Skol2026");
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The valid pair adds exactly one Authenticate request and stores the EMAIL account under
        // the typed address.
        assertEquals(before + 1, requests("POST /signon/Authenticate"));
        assertEquals("fan@example.com", stored().get(AuthenticationType.EMAIL).uid);
    }

    @Test
    public void loginValidationNeedsAnEmailAndAPasswordOf8To20WithDigitLowerAndUpperCase() {
        YCLoginActivity form = loginForm(null);
        YCLoginFragment fragment = (YCLoginFragment) form.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Each pair breaks one rule. In order: 7 characters, 21 characters, no digit, no upper
        // case, no lower case, no "@", and an empty e-mail. The passwords other than the first two
        // are 8 characters.
        String[][] refused = {{"fan@example.com", "Skol202"}, {"fan@example.com", "Skol20261234567890123"}, {"fan@example.com", "SkolSkol"},
                {"fan@example.com", "skol2026"}, {"fan@example.com", "SKOL2026"}, {"fan.example.com", "Skol2026"}, {"", "Skol2026"}};
        for (String[] entries : refused) {
            ((EditText) form.findViewById(R.id.input_email)).setText(entries[0]);
            ((EditText) form.findViewById(R.id.input_passwd)).setText(entries[1]);
            // validate() is called on the fragment directly, so nothing is clicked, no dialog
            // shows and no request is sent. The pair is the failure message.
            assertFalse(entries[0] + " " + entries[1], fragment.validate());
        }
        ((EditText) form.findViewById(R.id.input_passwd)).setText("Skol2026Skol2026Sk20");
        ((EditText) form.findViewById(R.id.input_email)).setText("fan@example.com");
        // "Skol2026Skol2026Sk20" is exactly 20 characters (8 + 8 + 4) and mixes digits with both
        // cases, so it is the longest password accepted.
        assertTrue(fragment.validate());
    }

    @Test
    public void loginFormKeepsItsConfigWhenRecreated() {
        // The config sets the "account" field's hint, the description and the forgot-button flag.
        // After recreate, which destroys the activity and builds a new one from the same intent,
        // all three must still show.
        SSOConfigData.WorkflowStepConfig config = new SSOConfigData.WorkflowStepConfig();
        SSOConfigData.FormField account = new SSOConfigData.FormField();
        account.hint = "Club e-mail";
        config.fields.put("account", account);
        config.description = "Sign in to your club account";
        config.hideForgotButton = true;
        ActivityController<YCLoginActivity> controller = loginFormController(config).setup();
        controller.recreate();
        YCLoginActivity form = controller.get();
        assertEquals("Club e-mail", ((EditText) form.findViewById(R.id.input_email)).getHint().toString());
        assertEquals("Sign in to your club account", ((TextView) form.findViewById(R.id.description)).getText().toString());
        // isShown() is false if the view or any parent is not visible, so this passes however the
        // button is hidden.
        assertFalse(form.findViewById(R.id.forgot_button).isShown());
    }

    @Test
    public void forgotPasswordOpensThePinStepWhichRefusesFiveCharactersAndResetsWithSix() throws Exception {
        YCLoginActivity form = loginForm(null);
        // The forgot button starts the recovery screen. The test builds that screen itself from
        // the captured intent, because Robolectric only records the start.
        form.findViewById(R.id.forgot_button).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(YCForgotPasswordActivity.class.getName(), next.getComponent().getClassName());

        YCForgotPasswordActivity recovery = Robolectric.buildActivity(YCForgotPasswordActivity.class, next).setup().get();
        assertEquals(recovery.getString(R.string.request_pin), ((TextView) recovery.findViewById(R.id.description)).getText().toString());
        EditText pin = recovery.findViewById(R.id.input_pin);
        // A five-digit PIN shows pin_error_message and sends no ResetPassword request. Six digits
        // are sent as userPinEntry, and the screen then finishes with RESULT_OK.
        pin.setText("12345");
        recovery.findViewById(R.id.request_button).performClick();
        assertTrue(dialogTexts().contains(recovery.getString(R.string.pin_error_message)));
        assertEquals(0, requests("POST /signon/ResetPassword"));

        pin.setText("123456");
        recovery.findViewById(R.id.request_button).performClick();
        waitFor(recovery::isFinishing);
        assertTrue(server.requests().contains("POST /signon/ResetPassword {\"userPinEntry\":\"123456\"}"));
        assertEquals(Activity.RESULT_OK, shadowOf(recovery).getResultCode());
    }

    @Test
    public void profileSegmentNeedsASignInAndIsReadOnceWhenCached() throws Exception {
        // The profile file holds favoriteTeams as an escaped JSON string. The expected value,
        // ["MIN"], is that string with one level of escaping removed.
        write("signon/Profile/NFLID", "{\"id_global\":{\"value\":\"uid-6\"},\"nflid_league_favoriteTeams\":{\"value\":\"[\\\"MIN\\\"]\"}}");
        try {
            // toBlocking().first() rethrows the observable's error, so a read while signed out
            // surfaces as an IllegalStateException here.
            BelravelAccountManager.getProfileSegmentObservable("NFLID", false).toBlocking().first();
            fail("read while signed out");
        } catch (IllegalStateException expected) {
        }
        signInByEmail();
        assertEquals("uid-6", BelravelAccountManager.getProfileSegmentObservable("NFLID", false).toBlocking().first().get("id_global").value);
        assertEquals("[\"MIN\"]", BelravelAccountManager.getProfileSegmentObservable("NFLID", true).toBlocking().first()
                .get("nflid_league_favoriteTeams").value);
        // Two reads but one GET: the call with true is answered without going back to the server.
        assertEquals(1, requests("GET /signon/Profile/NFLID"));
    }
}
