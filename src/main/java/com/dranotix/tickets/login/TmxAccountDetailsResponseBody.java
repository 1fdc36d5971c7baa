/*
 * Gson fills one member record per backend from the account response. The Archtics record uses the
 * subclass, with its terms flag and related accounts; the host record is a plain MemberInfo. A
 * backend key absent from the response leaves its field null.
 */
package com.dranotix.tickets.login;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The tickets API's account details of the signed-in member, per backend. */
public class TmxAccountDetailsResponseBody {

    @SerializedName("archtics")
    public TmxArchticsMemberInfo mArchticsMemberInfo;
    @SerializedName("host")
    public UserInfoManager.MemberInfo mHostMemberInfo;

    public static class TmxArchticsMemberInfo extends UserInfoManager.MemberInfo {
        @SerializedName("tou_acceptance_required")
        public boolean mTouAcceptanceRequired;
        @SerializedName("related_accounts")
        public List<MemberRelatedAccount> mRelatedAccounts;

        /**
         * One account linked to the Archtics member. The is_current and is_default flags default
         * to false when absent.
         */
        public static class MemberRelatedAccount {
            @SerializedName("name")
            public String mName;
            @SerializedName("member_id")
            public String mMemberId;
            @SerializedName("is_current")
            public boolean mIsCurrent;
            @SerializedName("is_default")
            public boolean mIsDefault;
        }
    }
}
