/*
 * Holds the geofences read from the geofences feed and decides which fence, if any, contains the
 * user's best known location. init downloads and parses the feed on an IO thread. On the main
 * thread it then stores the fences and runs checkLocation, which picks the first containing fence
 * in feed order, keeps that fence's map as the current state, and posts a GeofenceStateChangeEvent
 * whenever the state changes. When disabled, the user counts as outside every fence.
 */
package com.belravel.nba.mobile.geofence;

import android.content.Context;
import android.location.Location;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.geofence.model.GeofenceStateChangeEvent;
import com.belravel.nfl.vikings.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The app's geofences, from the geofences feed:
 * &lt;Geofences&gt;&lt;Geofence Latitude Longitude Radius&gt;&lt;State Key="..." Value="..."/&gt;...
 * The state of the fence the user's location is in is the current state; entering or leaving a
 * fence posts a GeofenceStateChangeEvent.
 */
public class GeofenceManager {

    /**
     * One circular fence: a centre in degrees, a radius that checkLocation compares against
     * metres, and its State children gathered into a map, where a repeated Key keeps its last
     * Value. A missing coordinate or radius makes parsing throw, which fails the whole load.
     */
    private static class Geofence {
        final double latitude, longitude;
        final float radius;
        final HashMap<String, String> state = new HashMap<>();

        Geofence(Node node) {
            latitude = Double.parseDouble(node.getAttributeWithName("Latitude"));
            longitude = Double.parseDouble(node.getAttributeWithName("Longitude"));
            radius = Float.parseFloat(node.getAttributeWithName("Radius"));
            for (Node pair : node.getChildrenWithName("State"))
                state.put(pair.getAttributeWithName("Key"), pair.getAttributeWithName("Value"));
        }
    }

    private static List<Geofence> geofences = new ArrayList<>();
    private static boolean enabled;
    private static HashMap<String, String> currentState;

    /** Loads the geofences and checks the user's location against them; disabled, there is no state. */
    public static void init(Context context, boolean enable) {
        // The setting is stored before the fetch, so a checkLocation call made during loading
        // already applies it to the old fence list.
        enabled = enable;
        final String url = context.getString(R.string.config_base_url) + context.getString(R.string.LOADING_PATH_GEOFENCES);
        Observable.fromCallable(new Callable<List<Geofence>>() {
            @Override
            public List<Geofence> call() throws Exception {
                Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true);
                List<Geofence> fences = new ArrayList<>();
                for (Node fence : NodeFactory.nodeFromBytes(connection.data).getChildrenWithName("Geofence"))
                    fences.add(new Geofence(fence));
                return fences;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Geofence>>() {
            @Override
            public void call(List<Geofence> fences) {
                geofences = fences;
                checkLocation();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DLog.e("Loading the geofences failed", throwable);
            }
        });
    }

    /** The state of the geofence the user is in; null outside them all. */
    public static HashMap<String, String> getCurrentStatePairs(Context context) {
        return currentState;
    }

    /** Finds the fence the user's best known location is in and posts the change, if any. */
    public static void checkLocation() {
        HashMap<String, String> state = null;
        if (enabled && BaseConfig.BEST_LAT != null && BaseConfig.BEST_LONG != null) {
            // distanceBetween writes the distance in metres into element 0 of this array.
            float[] distance = new float[1];
            for (Geofence fence : geofences) {
                Location.distanceBetween(BaseConfig.BEST_LAT, BaseConfig.BEST_LONG, fence.latitude, fence.longitude, distance);
                // A point on the edge counts as inside. When fences overlap, the first match in
                // list order wins.
                if (distance[0] <= fence.radius) {
                    state = fence.state;
                    break;
                }
            }
        }
        // This is a reference comparison. It holds when the user stays in the same fence object or
        // stays outside every fence, and then nothing is posted.
        if (state == currentState)
            return;
        HashMap<String, String> left = currentState;
        currentState = state;
        // Entering a fence posts enable true with the new map. Leaving every fence posts enable
        // false with the map just left. Moving straight from fence A to fence B posts only B's
        // event, with enable true.
        RxBus.getInstance().post(new GeofenceStateChangeEvent(state != null, new GeofenceStateChangeEvent.State(state != null ? state : left)));
    }
}
