package com.belravel.example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.mode.ModeManager;
import com.google.android.material.appbar.AppBarLayout;
import com.belravel.nba.mobile.util.config.Config;
import com.squareup.picasso.PicassoProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import contentserver.LocalContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, on the content of a data folder:
 * mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Ddata=example/data [-Duri=yc://...] [-Dflags=GAMEDAY_ONLY]
 * [-Dtap=view_id_name] [-Dcollapse=true]
 * The local content server serves the data folder; Robolectric creates the Application from the
 * manifest (then the manifest's content provider, which Robolectric leaves to the test); the launcher activity from the manifest's MAIN/LAUNCHER intent starts, with the uri as
 * its data when given (as a tapped link). Then it prints the texts on the screen and in dialogs, the
 * screens it opened, and writes a screenshot (-Dshot, default target/start-app.png). -Dflags turns
 * on Config switches; -Dtap taps the view with that id once the screen has settled, -Dcollapse scrolls
 * the collapsing headline away.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Started once for the whole class and shared by its tests; it serves the folder named by
     * -Ddata, which defaults to example/data.
     */
    private static LocalContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalContentServer.start(new File(System.getProperty("data", "example/data")));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric does not create the manifest's providers, so this one is set up before the
        // activity starts; Picasso takes its context from it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // -Dflags is a comma-separated list of public static boolean fields of Config. Empty
        // entries, as in "A,,B" or no flags at all, are skipped, and an unknown name throws
        // NoSuchFieldException. The fields are set before the launch so the app reads them from
        // its first screen.
        for (String flag : System.getProperty("flags", "").split(",")) {
            if (!flag.isEmpty())
                Config.class.getField(flag).setBoolean(null, true);
        }
        // This is the manifest's MAIN/LAUNCHER intent. A uri changes only its action and data, as
        // a tapped link does, and keeps the component.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String uri = System.getProperty("uri");
        if (uri != null)
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        System.out.println("Application: " + context.getClass().getName() + ", mode " + ModeManager.getCurrentMode());
        System.out.println("Launching: " + intent);

        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is laid out before anything reads its size.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        settle(activity);
        String tap = System.getProperty("tap");
        if (tap != null) {
            View view = activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName()));
            // Climbs to the nearest clickable ancestor, since the id may name a label inside a
            // clickable row.
            while (!view.isClickable())
                view = (View) view.getParent();
            System.out.println("Tapped " + tap + ": " + view.performClick());
            settle(activity);
        }
        if (Boolean.getBoolean("collapse")) {
            collapse(activity.getWindow().getDecorView());
            settle(activity);
        }

        System.out.println("Screen " + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\":");
        printTexts(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView(), "  ");
            }
        }
        // Each call removes one intent from the queue, so the loop ends once every started screen
        // has been printed.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
            System.out.println("Opened: " + started + (started.getExtras() == null ? "" : " " + started.getExtras()));
        System.out.println("Requests: " + server.requests());

        View root = activity.getWindow().getDecorView();
        // Uses the size the decor view was laid out at during setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File shot = new File(System.getProperty("shot", "target/start-app.png"));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }

    /** Lets the app run for a while, its background loads with it. */
    private static void settle(Activity activity) throws InterruptedException {
        // 60 rounds of 50 ms real sleep plus 100 ms of looper time take about 3 s of wall clock
        // and 6 s of main-thread time. This gives background threads time to post their results
        // and lets delayed posts come due.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Scrolls the collapsing areas away, as a user scrolling up would. */
    private static void collapse(View view) {
        if (view instanceof AppBarLayout)
            ((AppBarLayout) view).setExpanded(false, false);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collapse(((ViewGroup) view).getChildAt(i));
    }

    private static void printTexts(View view, String indent) {
        // A hidden view hides its whole subtree. Empty texts are not printed, and the indent does
        // not deepen with nesting.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
