/*
 * fetchMemberInfo queues the account request and, on success, writes each backend's record as JSON
 * into the TMUserInfo preferences. getMemberInfoFromStorage, getMemberId and the related-account
 * lookups read those stored records back, so they reflect the last successful fetch. A failed
 * fetch or parse sets the dirty flag, which regetMemberInfoIfDirty uses to try again; a success
 * clears it. The terms-of-use flag lives only in memory and is not stored. One shared instance
 * holds the application context.
 */
package com.dranotix.tickets.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.dranotix.tickets.TmxGlobalConstants;
import com.dranotix.tickets.login.TmxAccountDetailsResponseBody.TmxArchticsMemberInfo;
import com.dranotix.tickets.login.TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount;
import com.dranotix.tickets.network.RequestTag;
import com.dranotix.tickets.network.TmxNetworkRequest;
import com.dranotix.tickets.network.TmxNetworkRequestListener;
import com.dranotix.tickets.network.TmxNetworkRequestQueue;
import com.dranotix.tickets.network.TmxNetworkResponseErrorListener;
import com.dranotix.tickets.network.TmxNetworkResponseListener;
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in member's details, fetched from the tickets API and kept in private preferences,
 * and the terms-of-use request state of this run.
 */
public class UserInfoManager {

    private static final String PREFS = "TMUserInfo";
    /**
     * The backend's enum name is appended to this prefix, giving keys such as member_info_ARCHTICS
     * and member_info_HOST.
     */
    private static final String MEMBER_INFO_KEY = "member_info_";

    private static UserInfoManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();
    private boolean mTermOfUseRequested;
    /**
     * True after a failed fetch or parse and false after a stored success; it starts false.
     */
    private boolean mDirty;

    private UserInfoManager(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserInfoManager(context != null ? context.getApplicationContext() : TicketsSDKSingleton.INSTANCE.getContext());
        }
        return sInstance;
    }

    /** The account id shown for a member id of the form "<backend>.<account id>". */
    public static String getArchticsAccountId(String memberId) {
        // Returns the text after the last dot: "a.b.42" gives "42". Text with no dot comes back
        // whole, because lastIndexOf gives -1 and the substring then starts at 0.
        return TextUtils.isEmpty(memberId) ? null : memberId.substring(memberId.lastIndexOf('.') + 1);
    }

    /** Fetches the member's account details and stores them; onDone runs after success or failure. */
    public void fetchMemberInfo(Runnable onDone) {
        TmxNetworkRequestListener listener = new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // A null or empty response makes Gson return null, so reading a field of
                    // details throws NullPointerException, which is caught below as a failed
                    // fetch.
                    TmxAccountDetailsResponseBody details = mGson.fromJson(response, TmxAccountDetailsResponseBody.class);
                    // A backend missing from the response is written as the JSON text null, which
                    // reads back as null. apply writes to disk later, but the in-memory
                    // preferences update at once, so reads in onDone already see the new records.
                    mPrefs.edit()
                            .putString(MEMBER_INFO_KEY + TMLoginApi.BackendName.ARCHTICS, mGson.toJson(details.mArchticsMemberInfo))
                            .putString(MEMBER_INFO_KEY + TMLoginApi.BackendName.HOST, mGson.toJson(details.mHostMemberInfo))
                            .apply();
                    mDirty = false;
                } catch (JsonParseException | NullPointerException e) {
                    mDirty = true;
                }
                // Runs after both outcomes, so the caller gets control back even when nothing new
                // was stored.
                done();
            }

            @Override
            public void onError(int statusCode, String message) {
                mDirty = true;
                done();
            }

            private void done() {
                if (onDone != null) {
                    onDone.run();
                }
            }
        };
        TmxNetworkRequest request = new TmxNetworkRequest(mContext, Request.Method.GET,
                TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member/account.json", "",
                false, false, new TmxNetworkResponseListener(listener), new TmxNetworkResponseErrorListener(listener));
        request.setTag(RequestTag.GET_MEMBER_INFO);
        TmxNetworkRequestQueue.getInstance(mContext).addNewRequest(request);
    }

    /** Fetches the member's details again when the last fetch failed; true if it did. */
    public boolean regetMemberInfoIfDirty() {
        if (!mDirty) {
            return false;
        }
        // No callback is passed; the refetch only refreshes the stored records and the dirty flag.
        fetchMemberInfo(null);
        return true;
    }

    public MemberInfo getMemberInfoFromStorage(TMLoginApi.BackendName backendName) {
        String json = mPrefs.getString(MEMBER_INFO_KEY + backendName, null);
        // Archtics records are read back as the subclass, which is what lets getRelatedAccounts
        // and TicketsSDKSingleton cast them. A missing key gives null json, and Gson then returns
        // null.
        return mGson.fromJson(json, backendName == TMLoginApi.BackendName.ARCHTICS ? TmxArchticsMemberInfo.class : MemberInfo.class);
    }

    /** The Archtics member id, else the host one, else "". */
    public String getMemberId() {
        // Enum order makes Archtics win: its id is used when set, and the host id only otherwise.
        for (TMLoginApi.BackendName backendName : TMLoginApi.BackendName.values()) {
            MemberInfo memberInfo = getMemberInfoFromStorage(backendName);
            if (memberInfo != null && !TextUtils.isEmpty(memberInfo.memberId)) {
                return memberInfo.memberId;
            }
        }
        return "";
    }

    public List<MemberRelatedAccount> getRelatedAccounts() {
        TmxArchticsMemberInfo archtics = (TmxArchticsMemberInfo) getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS);
        return archtics == null ? null : archtics.mRelatedAccounts;
    }

    public MemberRelatedAccount findRelatedAccount(String memberId) {
        List<MemberRelatedAccount> accounts = getRelatedAccounts();
        if (accounts != null) {
            for (MemberRelatedAccount account : accounts) {
                // The first match wins. A null memberId matches an account whose id is also null.
                if (TextUtils.equals(account.mMemberId, memberId)) {
                    return account;
                }
            }
        }
        return null;
    }

    public boolean isTermOfUseRequested() {
        return mTermOfUseRequested;
    }

    public void requestTermsOfUse() {
        // Held in memory only, so the request is forgotten when the process ends.
        mTermOfUseRequested = true;
    }

    public void cancelTermsOfUseRequest() {
        mTermOfUseRequested = false;
    }

    public static class MemberInfo {
        @SerializedName("member_id")
        public String memberId;
        @SerializedName("email")
        public String email;
        @SerializedName("first_name")
        public String firstName;
        @SerializedName("last_name")
        public String lastName;
        @SerializedName("phone")
        public String phone;
        @SerializedName("local_id")
        public String localId;
    }
}
