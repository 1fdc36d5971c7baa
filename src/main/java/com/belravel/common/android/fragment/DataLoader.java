package com.belravel.common.android.fragment;

import android.content.Context;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okio.BufferedSource;
import okio.Okio;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads a feed, XML or JSON, and hands it to a LoadFunctionWrapper: loadCallback (XML, as a Node)
 * or loadJSONCallback on a background thread, then populateCallback on the main thread. The feed
 * is at getLoadingUrl(), or at the feed base URL plus the path resource getLoadingPath(), with the
 * default parameters and the loading id; a canned loader reads its raw resource instead.
 */
public abstract class DataLoader {

    public interface LoadFunctionWrapper {
        void populateCallback();

        void loadCallback(Node node);

        void loadJSONCallback(String jsonObject);
    }

    private final int cannedLoadingId;
    private final Context context;
    private boolean reportLocation;
    /**
     * Set on the main thread once a load has been handed over; a failed load leaves it as it was.
     */
    private boolean loaded;

    public DataLoader(int cannedLoadingId, Context context) {
        this.cannedLoadingId = cannedLoadingId;
        // Keeps the application context, so a loader that outlives a screen holds no activity.
        this.context = context.getApplicationContext();
    }

    /** The feed's whole URL; null to use the base URL and getLoadingPath(). */
    protected abstract String getLoadingUrl();

    /** The string resource of the feed's path under the base URL. */
    protected abstract int getLoadingPath();

    /** Whether each dispatch loads again, rather than only the first. */
    protected abstract boolean loadRequired();

    /** Whether the canned raw resource is read instead of the network. */
    protected boolean cannedEnabled() {
        return false;
    }

    /** The id of the item to load, sent as the id parameter; null for none. */
    protected String getLoadingId() {
        return null;
    }

    public int getCannedLoadingId() {
        return cannedLoadingId;
    }

    /** Whether requests carry the user's location. */
    public DataLoader reportLocationParameters(boolean report) {
        reportLocation = report;
        return this;
    }

    /** Told on the main thread when a load fails; the wrapper is not called back. */
    protected void onLoadFailed(Throwable throwable) {
    }

    /**
     * Loads (unless loaded already and neither required nor forced) and calls the wrapper back.
     * A failed load calls onLoadFailed instead.
     */
    public void dispatchLoad(final LoadFunctionWrapper wrapper, boolean force) {
        // A repeat dispatch skips the network and only repopulates from what the wrapper already
        // holds.
        if (loaded && !loadRequired() && !force) {
            wrapper.populateCallback();
            return;
        }
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Runs on an io thread, so loadCallback and loadJSONCallback are called off the
                // main thread and must not touch views.
                String data = load();
                // Leading whitespace is trimmed first, so XML after a blank line is still read as
                // XML; anything else goes to the JSON callback as a plain string.
                if (data.trim().startsWith("<"))
                    wrapper.loadCallback(NodeFactory.nodeFromString(data));
                else
                    wrapper.loadJSONCallback(data);
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean ok) {
                // Only a success marks the loader loaded, so after a failure the next dispatch
                // tries again.
                loaded = true;
                wrapper.populateCallback();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DLog.e("Loading failed", throwable);
                onLoadFailed(throwable);
            }
        });
    }

    private String load() throws Exception {
        if (cannedEnabled()) {
            // The canned resource is read whole as UTF-8; no request is made and no parameters are
            // used.
            try (BufferedSource in = Okio.buffer(Okio.source(context.getResources().openRawResource(getCannedLoadingId())))) {
                return in.readUtf8();
            }
        }
        // getLoadingUrl() wins when set; otherwise base B and path P give B + P, with no separator
        // added between them.
        String url = getLoadingUrl() != null ? getLoadingUrl() : Config.getBaseUrl() + context.getString(getLoadingPath());
        // A copy, so adding the id leaves the shared defaults unchanged.
        Map<String, String> parameters = new HashMap<>(ConnectionFactory.DEFAULT_PARAMETERS);
        if (getLoadingId() != null)
            parameters.put("id", getLoadingId());
        Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, parameters, null, null,
                true, true, reportLocation);
        // A non-2xx answer, or -1 when no answer came, becomes an error and so reaches
        // onLoadFailed.
        if (!connection.successfulResponse())
            throw new IllegalStateException(url + " answered " + connection.responseCode);
        // The body is decoded as UTF-8 whatever charset the answer declares.
        return new String(connection.data, StandardCharsets.UTF_8);
    }
}
