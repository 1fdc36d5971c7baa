/*
 * Ties a feed load to the fragment's view: loading starts in onViewCreated and is cut off in
 * onDestroyView, so data is only delivered while the view exists.
 */
package com.belravel.common.android.loading;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A fragment that loads its feed once its view is made: the URL from getLoadingUrlObservable(),
 * the answer read as getClazz() (XML as a Node, else JSON) on a background thread, then handed to
 * onDataAvailable on the main thread. A failed load hands nothing on. The league argument is kept
 * in leagueParam.
 */
public abstract class RxLoadingFragment<T> extends Fragment {

    public static final String LEAGUE_PARAM = "loading fragment league param";

    protected String leagueParam;
    private Subscription loading;

    protected abstract void onDataAvailable(T data);

    protected abstract Class<T> getClazz();

    protected abstract Observable<String> getLoadingUrlObservable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, leagueParam stays null.
        if (getArguments() != null)
            leagueParam = getArguments().getString(LEAGUE_PARAM);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each URL the observable emits starts its own load, so two URLs deliver data twice.
        // Because of subscribeOn, the subscription and the loads run on an io thread unless the
        // URL observable moves them. Only delivery returns to the main thread.
        loading = getLoadingUrlObservable().flatMap(new Func1<String, Observable<T>>() {
            @Override
            public Observable<T> call(final String url) {
                return Observable.fromCallable(new Callable<T>() {
                    @Override
                    public T call() throws Exception {
                        return load(url);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<T>() {
            @Override
            public void call(T data) {
                onDataAvailable(data);
            }
        }, new Action1<Throwable>() {
            // An error ends the whole subscription, so URLs emitted later are not loaded until the
            // view is made again.
            @Override
            public void call(Throwable throwable) {
                DLog.e("Loading failed", throwable);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps onDataAvailable from running after the view is gone; loading was set
        // in onViewCreated, which runs before this.
        loading.unsubscribe();
        super.onDestroyView();
    }

    private T load(String url) throws Exception {
        Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET,
                new HashMap<>(ConnectionFactory.DEFAULT_PARAMETERS), null, null, true, true);
        if (!connection.successfulResponse())
            throw new IllegalStateException(url + " answered " + connection.responseCode);
        // Node is the only class decoded as XML from the raw bytes; any other class, such as a
        // feed model, is parsed by Gson from the body read as UTF-8.
        if (getClazz() == Node.class)
            return getClazz().cast(NodeFactory.nodeFromBytes(connection.data));
        return new Gson().fromJson(new String(connection.data, StandardCharsets.UTF_8), getClazz());
    }

    /** The analytics name of the screen showing this fragment. */
    public String getAnalyticsMajorString() {
        // Null when the fragment is detached or its activity is not a YinzActivity.
        return getActivity() instanceof YinzActivity ? ((YinzActivity) getActivity()).getAnalyticsMajorString() : null;
    }
}
