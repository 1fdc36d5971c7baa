/*
 * Fetches the profile for the "NFLID" segment and turns selected profile fields into a string map
 * for analytics context variables. getInstance creates one shared instance lazily with
 * double-checked locking, and init stores it in INSTANCE. getNFLIDSegmentProfile runs the account
 * manager's observable on the io scheduler and delivers results on the main thread. On error it
 * notifies profile listeners with an empty map. On success it copies the uid, hashed email,
 * favorite teams and plan status under new keys, and hands the map on only when analytics is
 * enabled.
 */
package com.belravel.nfl.mobile.nflid;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.ProfileValue;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NFLIDProfileManager extends YinzThirdPartyIntegration{
    private static final String TAG = NFLIDProfileManager.class.getSimpleName();
    /**
     * Profile keys read in onNext; each one is copied only when its entry exists and its value is
     * non-empty.
     */
    private static final String KEY_NFLID_UID = "id_global";
    private static final String KEY_NFLID_HASHED_EMAIL = "nflid_lowered_email_hash";
    private static final String KEY_NFLID_FAVORITE_TEAM = "nflid_league_favoriteTeams";
    private static final String KEY_NFLID_PLANS = "nflid_plans_v2";

    public static NFLIDProfileManager INSTANCE;

    public static void init() {
        INSTANCE = NFLIDProfileManager.getInstance();
    }

    public static NFLIDProfileManager getInstance() {
        DLog.v(TAG, "Getting YinzSDKIntegrationManager instance.");

        // The check outside the lock skips synchronization once the instance exists, and the
        // second check inside stops two threads that both saw null from creating two instances.
        if (INSTANCE == null) {
            synchronized (NFLIDProfileManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NFLIDProfileManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * fromCache goes straight to the segment observable, and the method returns before any result
     * arrives, because the work completes asynchronously.
     */
    public static void getNFLIDSegmentProfile(boolean fromCache) {
        BelravelAccountManager.getProfileSegmentObservable("NFLID", fromCache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProfileData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("YCAuth|Seg|Profile", e.toString());
                        //notify profile listeners with an empty profile
                        YinzThirdPartyIntegrationManager.notifyProfileListeners(false, true, "NFLID", new HashMap<String, String>());
                    }

                    @Override
                    public void onNext(ProfileData profileData) {
                        // A null profile does nothing at all: unlike the error path, no listener
                        // is notified and no variables are set.
                        if(profileData != null) {
                            Log.d("YCAuth|Seg|Profile", "Success getting profile");
                            //update adobe tracking vars
                            HashMap<String, String> NFLIDData = new HashMap<>();
                            if(profileData.get(KEY_NFLID_UID) != null && !TextUtils.isEmpty(profileData.get(KEY_NFLID_UID).value)) { //send UID key if UID is present
                                String uid = profileData.get(KEY_NFLID_UID).value;
                                NFLIDData.put("gigyaUID", uid);
                            }
                            if(profileData.get(KEY_NFLID_HASHED_EMAIL) != null && !TextUtils.isEmpty(profileData.get(KEY_NFLID_HASHED_EMAIL).value)) { //send lowered email key if email is present
                                String loweredEmail = profileData.get(KEY_NFLID_HASHED_EMAIL).value;
                                NFLIDData.put("hashedEmail", loweredEmail);
                            }
                            if(profileData.get(KEY_NFLID_FAVORITE_TEAM) != null && !TextUtils.isEmpty(profileData.get(KEY_NFLID_FAVORITE_TEAM).value)) { //send favorite team key if favorite team is present
                                // The stored value is a JSON array of strings, which Gson parses
                                // into a List.
                                List<String> valueArray = new Gson().fromJson( profileData.get(KEY_NFLID_FAVORITE_TEAM).value, new TypeToken<List<String>>(){}.getType());
                                String teamString = "";
                                // Joins with commas and no trailing separator: for ["A","B","C"]
                                // the loop builds "A", then "A,B", then "A,B,C"; an empty array
                                // leaves "".
                                for(int i = 0; i < valueArray.size(); i++) {
                                    if(i == 0) {
                                        teamString = valueArray.get(i);
                                    } else {
                                        teamString += ("," + valueArray.get(i));
                                    }
                                }
                                NFLIDData.put("gigyaFavoriteTeam", teamString);
                            }
                            if(profileData.get(KEY_NFLID_PLANS) != null && !TextUtils.isEmpty(profileData.get(KEY_NFLID_PLANS).value)) { //send plan info if plan info is present
                                // The plans value is a JSON array parsed into NFLTokenPlanType
                                // objects, and NFLTokenPlanStatus condenses it into the trial and
                                // auth strings stored below.
                                List<NFLTokenPlanType> NFLTokenPlans = new Gson().fromJson( profileData.get(KEY_NFLID_PLANS).value, new TypeToken<List<NFLTokenPlanType>>(){}.getType());
                                NFLTokenPlanStatus planStatus = new NFLTokenPlanStatus();
                                planStatus.setPlanStatus(NFLTokenPlans);
                                NFLIDData.put("trialStatus", planStatus.getTrialStatus());
                                NFLIDData.put("authStatus", planStatus.getAuthStatus());
                            }
                            // The map is always built, but it reaches the context variables only
                            // while the enabled flag is true.
                            if(AdobeManager.ADOBE_ENABLED) {
                                AdobeManager.ContextVariables.setNflIdAccountVars(NFLIDData);
                            }
                        }
                    }
                });
    }
}
