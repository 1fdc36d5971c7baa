package com.belravel.common.android.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;

import rx.subscriptions.CompositeSubscription;

/**
 * The app's activity base: status bar colour, portrait lock, main-thread handler, analytics
 * names and the app's customizations.
 */
public class YinzActivity extends AppCompatActivity {

    /** The colour resource of the status bar; 0 leaves the theme's. */
    public static int STATUS_BAR_COLOR;
    /** Whether the app shows its onboarding. */
    public static boolean ONBOARDING_ENABLED = true;

    /**
     * Built when the activity is constructed and always bound to the main looper.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected LayoutInflater inflate;
    protected ThirdPartyAnalyticsInterface analyticsInterface;
    /** The screen's subscriptions while in front; unsubscribed on pause. */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses opt in by overriding getLockToPortrait() to return true.
        if (getLockToPortrait())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // STATUS_BAR_COLOR holds a colour resource id, resolved here; 0 is not a valid resource,
        // so the theme's colour stays.
        if (STATUS_BAR_COLOR != 0)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, STATUS_BAR_COLOR));
        inflate = getLayoutInflater();
        // Stays null when the Application does not implement the interface, so users must check
        // for null.
        if (getApplication() instanceof ThirdPartyAnalyticsInterface)
            analyticsInterface = (ThirdPartyAnalyticsInterface) getApplication();
    }

    @Override
    protected void onPause() {
        super.onPause();
        subscriptions.unsubscribe();
    }

    public boolean getLockToPortrait() {
        return false;
    }

    protected BaseApplication getAppCustomizations() {
        // Throws ClassCastException unless the Application extends BaseApplication.
        return (BaseApplication) getApplication();
    }

    /** The string resource naming this screen for analytics; 0 when it has none. */
    protected int getAnalyticsMajorResource() {
        return 0;
    }

    public String getAnalyticsMajorString() {
        // With no resource the simple class name is used, for example "YinzActivity".
        return getAnalyticsMajorResource() == 0 ? getClass().getSimpleName() : getString(getAnalyticsMajorResource());
    }

    public String getAnalyticsMinorString() {
        return "";
    }
}
