/*
 * Keeps the onboarding pages from the onboarding feed and remembers which feed version the user
 * has finished. init builds the single instance. reloadConfig fetches the feed off the main thread
 * and swaps in the pages and version on the main thread. hasOnBoardingPagesToShow compares that
 * version with the one saved by setShown. Until a load succeeds, the page list is empty, so
 * nothing is due.
 */
package com.belravel.common.android.onboarding.modern;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.vikings.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The onboarding pages from the onboarding feed (&lt;Onboarding Version="n"&gt;&lt;Page .../&gt;...),
 * due until the user has gone through that version of them.
 */
public class ModernOnboardingManager implements OnboardingConfig {

    private static final String PREFERENCES = "ModernOnboardingManager";
    private static final String KEY_SHOWN_VERSION = "shown version";

    /**
     * Null until init; both getInstance and reloadConfig read it.
     */
    private static ModernOnboardingManager instance;

    private final SharedPreferences preferences;
    private final String url;
    private List<OnboardingPage> pages = new ArrayList<>();
    private String version;

    private ModernOnboardingManager(Context context, String configBaseUrl) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Built once from the base URL and the onboarding path resource, so a different base URL
        // needs a new init.
        url = configBaseUrl + context.getString(R.string.LOADING_PATH_ONBOARDING);
    }

    /** Sets up the manager; the pages load with reloadConfig, which the home screen calls as it starts. */
    public static void init(Context context, String configBaseUrl) {
        instance = new ModernOnboardingManager(context, configBaseUrl);
    }

    public static ModernOnboardingManager getInstance() {
        return instance;
    }

    /** Loads the pages again. */
    public static void reloadConfig(Context context) {
        // Captured when the call starts, so the result goes to that manager even if init replaces
        // the instance in the meantime.
        final ModernOnboardingManager manager = instance;
        Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {
                // useCache false forces a network fetch; null parameters mean no default
                // parameters are added, though the default headers are.
                Connection connection = ConnectionFactory.getConnection(manager.url, ConnectionFactory.RequestMethod.GET, null, null, null, false, true);
                return NodeFactory.nodeFromBytes(connection.data);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Node>() {
            @Override
            public void call(Node node) {
                // A new list is filled and then swapped in on the main thread, so readers there
                // never see a half-built list.
                List<OnboardingPage> pages = new ArrayList<>();
                for (Node page : node.getChildrenWithName("Page"))
                    pages.add(new OnboardingPage(page));
                manager.pages = pages;
                manager.version = node.getAttributeWithName("Version");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DLog.e("Loading the onboarding failed", throwable);
            }
        });
    }

    public List<OnboardingPage> getPages() {
        return pages;
    }

    /** The user has gone through the pages. */
    public void setShown() {
        preferences.edit().putString(KEY_SHOWN_VERSION, version).apply();
    }

    /** The pages are due again. */
    public void resetShown() {
        preferences.edit().remove(KEY_SHOWN_VERSION).apply();
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        // For example, with feed Version "3" and a stored "2" the pages are due; once setShown
        // stores "3" they are not, until the feed's version changes. String.valueOf makes a
        // missing version compare as "null".
        return !pages.isEmpty() && !String.valueOf(version).equals(preferences.getString(KEY_SHOWN_VERSION, null));
    }

    @Override
    public boolean hasPage(OnboardingPage.PageActionType type) {
        // A linear scan over the loaded pages; it returns false while none are loaded.
        for (OnboardingPage page : pages) {
            if (page.type == type)
                return true;
        }
        return false;
    }
}
