/*
 * Holds the app's current mode as static state shared by every caller. init takes the default mode
 * and replaces it with a mode stored in SharedPreferences. It then fetches the modes XML on an IO
 * thread and applies the result on the main thread. A successful fetch caches the XML and reads
 * the switch URL and the persistence flag; a failed fetch rebuilds the modes from that cached
 * copy. setCurrentMode writes the mode id into the default request parameters and into analytics,
 * notifies the active listener and posts refresh events on the named bus. init must run first,
 * because the preference methods read the context it stores.
 */
package com.belravel.common.android.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.ForceRefreshDataEvent;
import com.belravel.common.android.bus.events.ModeUpdateRxEvent;
import com.belravel.common.android.bus.events.NetworkMenuReloadRequested;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A singleton class that is responsible for managing the different modes that are described in the static_app_modes.xml file.
 */

public class ModeManager {

    /**
     * The preference file and its keys; a persisted mode is saved both as its id and as its full
     * Gson JSON.
     */
    private static final String PREFS_APP_MODE = "PREF_APP_MODE";
    private static final String KEY_MODE_JSON = "PREF_KEY_MODE_JSON";
    private static final String KEY_MODE_ID = "PREF_KEY_MODE_ID";
    public static final String MODE_UPDATE_BUS = "MODE_UPDATE_BUS";
    private static List<Mode> modes = new ArrayList<>();
    private static WeakReference<Context> context;
    private static String appModesUrl;
    /**
     * targetMode and featureYCUrl are set by getModeWithId while no modes are loaded, then
     * consumed and cleared at the end of onNext.
     */
    private static String targetMode;
    private static String featureYCUrl;

    private static Mode currentMode;
    public static OnModeSwitchListener onModeSwitchListener;

    private static Mode defaultMode;

    private static SharedPreferences preferences;

    private static final String TAG = "ModeManager";

    public static boolean isInitialized = false;

    /**
     * The fetch callable overwrites this from the ModeSwitchUrl attribute on the IO thread;
     * volatile makes that write visible to readers on other threads.
     */
    private static volatile String modeSwitchUrl = "yc://feature/CARDS?path=/Card/ModeSelect&majorResource=CHANGE_VENUE&title=CHANGE VENUE";

    public static String getModeSwitchUrl() {
        return modeSwitchUrl;
    }

    /**
     * Stays false until a fetch succeeds and reads the PersistMode attribute, so setCurrentMode
     * stores nothing before then.
     */
    private static boolean persistMode = false;

    /**
     * A method on which you must register if you want to receive the update whenever the user switches mode
     */
    public interface OnModeSwitchListener{
        void onModeSwitched(Mode mode, String ycurl);
    }

    /**
     * Keeps listeners in registration order; the active onModeSwitchListener is normally the one
     * on top.
     */
    private static Stack<OnModeSwitchListener> listenerStack = new Stack<>();

    public static void init(final String MODE_URL, Context ctx, Mode incomingDefaultMode){
        Log.w(TAG, "Initializing ModeManager");

        defaultMode = incomingDefaultMode;
        appModesUrl = MODE_URL;
        isInitialized = true;
        context = new WeakReference<>(ctx);

        // modes is still empty on a first init, so this returns the stored JSON mode if one
        // parses, otherwise defaultMode.
        Mode lastStoredMode = getLastStoredMode();

        if(lastStoredMode != null){
            defaultMode = lastStoredMode;
        }

        // Only before any modes are loaded is the current mode set directly, without listeners or
        // bus events; defaultMode must be non-null here.
        if(modes.size() == 0) {
            currentMode = defaultMode;
            AnalyticsManager.setTeamId(defaultMode.getId());
            ConnectionFactory.DEFAULT_PARAMETERS.put("mode", currentMode.getId());
        }

        // The URL gets the default parameters, including the mode id just put, so the server sees
        // which mode is active.
        appModesUrl = ConnectionFactory.addQueryParameters(MODE_URL, ConnectionFactory.DEFAULT_PARAMETERS);

        Observable.fromCallable(new Callable<List<Mode>>() {
            @Override
            public List<Mode> call() throws Exception {
                Node data = NodeFactory.nodeFromBytes(ConnectionFactory.getConnection(appModesUrl, ConnectionFactory.RequestMethod.GET,
                        null, null, null, true, true, false).data);

                // Saved so that onError can rebuild the mode list from this copy when a later
                // fetch fails.
                ConfigLoader.saveConfig(data, "static_app_modes");

                modeSwitchUrl = data.getAttributeWithName("ModeSwitchUrl");
                persistMode = data.getBooleanAttributeWithName("PersistMode");

                List<Mode> modes = new ArrayList<>();

                for(Node modeNode: data.getChildrenWithName("Mode")){
                    modes.add(new Mode(modeNode));
                }

                return modes;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Mode>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                //If error response, fallback to loading a static config.
                Log.w(TAG, "onError");
                // Replaces the list, so a second failed init does not add the stored modes again.
                Node node = ConfigLoader.retrieveConfig("static_app_modes");
                modes = new ArrayList<>();
                for(Node modeNode: node.getChildrenWithName("Mode")){
                    modes.add(new Mode(modeNode));
                }

                for(Mode mode: modes){
                    if(mode.isDefault() && !mode.getId().equals(currentMode.getId())){
                        setCurrentMode(mode, true);
                        break;
                    }
                }

                RxBus.getNamedInstance(MODE_UPDATE_BUS).post(new ModeUpdateRxEvent());
            }

            @Override
            public void onNext(List<Mode> modesToSet) {
                modes = modesToSet;
                Log.w(TAG, "onNext");

                for(Mode mode: modes){
                    if(mode.isDefault()){
                        defaultMode = mode;
                        break;
                    }
                }

                // The modes are checked in list order and the first match wins. Example:
                // targetMode "B", list [A (default), B], persistMode false. A fails the default
                // branch because targetMode is not null, so B is chosen through the target branch.
                // getLastStoredMode now has modes to search, so without stored JSON it resolves
                // the stored id.
                for(Mode mode: modes){
                    //Restore the stored mode when modes are persisted and no mode was requested
                    if(persistMode && mode.getId().equals(getLastStoredMode().getId()) && targetMode == null){
                        Log.w(TAG, "Setting mode: " + mode.getId());
                        setCurrentMode(mode, true);
                        break;
                    }
                    //Otherwise fall back to the default mode when no mode was requested
                    if(!persistMode && mode.isDefault() && !mode.getId().equals(currentMode.getId()) && targetMode == null){
                        setCurrentMode(mode, true);
                        break;
                    }
                    if(mode.getId().equals(targetMode)){
                        Log.w(TAG, "Setting mode: " + mode.getId());
                        setCurrentMode(mode, true);
                        break;
                    }
                }

                // Posted whether or not a mode was changed, so subscribers can re-read the list
                // after each load.
                RxBus.getNamedInstance(MODE_UPDATE_BUS).post(new ModeUpdateRxEvent());

                // Cleared so a pending request is applied once and not on later reloads.
                targetMode = null;
                featureYCUrl = null;
            }
        });
    }

    /**
     * The new listener becomes active and is pushed on the stack; registering it twice stacks it
     * twice.
     */
    public static void setOnModeSwitchListener(OnModeSwitchListener listener){
        onModeSwitchListener = listener;

        listenerStack.add(listener);
    }

    /**
     * Stack.remove(Object) drops only the first occurrence.
     */
    public static void removeOnModeSwitchListener(OnModeSwitchListener listener){
        listenerStack.remove(listener);

        // The listener registered last among those left becomes the active one again.
        if(listenerStack.size() > 0){
            onModeSwitchListener = listenerStack.get(listenerStack.size() - 1);
        } else {
            onModeSwitchListener = null;
        }
    }

    public static Mode getCurrentMode(){
        return currentMode;
    }

    /**
     * Applies the mode only when its id differs from the current one, or when forceSet is true.
     * Example: current "A", call ("A", false) does nothing, but ("A", true) runs every step. With
     * currentMode null, only a forced call applies.
     */
    public static void setCurrentMode(Mode mode, boolean forceSet){
        if(mode != null && ((currentMode != null && !mode.getId().equals(currentMode.getId())) || forceSet)) {

            Log.w(TAG, "Changing mode. Old:" + currentMode + ", New:" + mode);

            currentMode = mode;

            ConnectionFactory.DEFAULT_PARAMETERS.put("mode", currentMode.getId());

            AnalyticsManager.setTeamId(currentMode.getId());

            // Only non-forced switches are stored, and only when the loaded config enables
            // persistence.
            if (persistMode && !forceSet) {
                persistCurrentMode();
            }

            if (onModeSwitchListener != null) {
                // Passes the URL kept from a getModeWithId call made before loading; onNext clears
                // it after its switch.
                onModeSwitchListener.onModeSwitched(mode, featureYCUrl);
            }

            // These events are posted on every applied switch, forced or not.
            RxBus.getNamedInstance(MODE_UPDATE_BUS).post(new ForceRefreshDataEvent());
            RxBus.getNamedInstance(MODE_UPDATE_BUS).post(new NetworkMenuReloadRequested());
        }
    }

    /**
     * apply() writes asynchronously; the stored JSON is what getLastStoredMode restores first on
     * the next init.
     */
    public static void persistCurrentMode(){
        if(preferences == null){
            preferences = context.get().getSharedPreferences(PREFS_APP_MODE, Context.MODE_PRIVATE);
        }

        preferences.edit().putString(KEY_MODE_ID, currentMode.getId()).putString(KEY_MODE_JSON, new Gson().toJson(currentMode)).apply();
    }

    private static Mode getLastStoredMode(){
        if(preferences == null){
            preferences = context.get().getSharedPreferences(PREFS_APP_MODE, Context.MODE_PRIVATE);
        }

        String modeId = preferences.getString(KEY_MODE_ID, null);

        // The stored JSON takes priority; if it fails to parse, the exception is printed and the
        // id lookup is tried.
        if(preferences.contains(KEY_MODE_JSON)) {
            try {
                String modeString = preferences.getString(KEY_MODE_JSON, null);

                return new Gson().fromJson(modeString, Mode.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Guarded by !modes.isEmpty() because getModeWithId with no modes loaded would record a
        // pending target and return null.
        if(modeId != null && !modes.isEmpty()) {
            return getModeWithId(modeId);
        }

        return defaultMode;
    }

    public static Mode getModeWithId(String modeId){
        return getModeWithId(modeId, null);
    }

    /**
     * Returns null when no modes are loaded. It returns defaultMode when modeId is empty or
     * matches no loaded mode.
     */
    public static Mode getModeWithId(String modeId, String ycurl){
        Mode requiredMode = defaultMode;

        //If the modes have not been loaded yet, remember the requested mode and url so they are applied once loading completes.
        if(modes.size() == 0){
            targetMode = modeId;
            featureYCUrl = ycurl;

            DLog.v(TAG, "Returning Mode: null and setting ycurl: " + ycurl);

            return null;
        }

        if(!TextUtils.isEmpty(modeId)) {
            for (Mode mode : modes) {
                if (mode.getId().equals(modeId)) {
                    DLog.v(TAG, "Returning Mode: " + mode.getId() + " and setting ycurl: " + ycurl);
                    requiredMode = mode;
                    break;
                }
            }
        }

        return requiredMode;
    }

    /**
     * Returns the live list, which onNext and onError replace with a new list rather than modify.
     */
    public static List<Mode> getModes(){
        return modes;
    }
}
