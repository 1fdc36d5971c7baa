/*
 * Calls VerificationCodeApi to resend or submit a verification code at the account-link URL and
 * translates each raw Response before handing it to the caller. A successful response passes
 * through unchanged. For a failed one, the error text is parsed with ErrorResponse.errorFromJson;
 * the first entry's description becomes the response error and is also sent to the global error
 * handler. If the error text is empty or has no entries, the caller gets a failed response with a
 * null error. submitCode also swaps in WRONG_VALIDATION_STRING when the first entry's code equals
 * WRONG_VALIDATION_CODE.
 */
package com.dranotix.tickets.entrance;

import androidx.core.util.Consumer;

import com.dranotix.tickets.TmxGlobalConstants;
import com.dranotix.tickets.common.ErrorResponse;
import com.dranotix.tickets.common.HandlerErrorResponse;
import com.dranotix.tickets.login.TMLoginApi;
import com.dranotix.tickets.login.UserInfoManager;

class VerificationCodeModel {

    /**
     * Marker text returned by submitCode in place of the server description when the first error's
     * code equals WRONG_VALIDATION_CODE; callers in the package can compare against it.
     */
    static final String WRONG_VALIDATION_STRING = "WRONG_VALIDATION_STRING";
    private static final double WRONG_VALIDATION_CODE = 5000.0;

    private VerificationCodeApi mApi;
    private UserInfoManager mUserInfoManager;

    VerificationCodeModel(VerificationCodeApi api, UserInfoManager userInfoManager) {
        mApi = api;
        mUserInfoManager = userInfoManager;
    }

    /**
     * Both resendCode and submitCode send their request to this URL.
     */
    String getAccountLinkUrl() {
        return TmxGlobalConstants.TMX_BASE_URL +
                TmxGlobalConstants.TMX_URL_CONFIG + "/postings/accountlink";
    }

    void resendCode(Consumer<VerificationCodeApi.Response> result) {
        final Consumer<VerificationCodeApi.Response> response = responseInner -> {
            ErrorResponse error;
            if (responseInner.isSuccess()) {
                result.accept(responseInner);
            } else if (!isEmpty(responseInner.getError())) {
                error = ErrorResponse.errorFromJson(responseInner.getError());
                if ((error != null) && error.errors != null && !error.errors.isEmpty()) {
                    String errorDescription = error.errors.get(0).description;
                    // Codes of zero or below become 0, and positive codes are cut to a whole
                    // number, so 5000.7 is reported as 5000.0.
                    Double errorCode = error.errors.get(0).errorCode > 0 ?
                            (double) error.errors.get(0).errorCode.intValue() : 0;
                    // With a null description the caller gets a failed response with a null error,
                    // and nothing is reported.
                    result.accept(responseInner.setNewError(errorDescription));
                    if (errorDescription != null) {
                        HandlerErrorResponse.INSTANCE.getHandlerError()
                                .sendErrorResponse(new ErrorResponse(errorCode,
                                        errorDescription, error.errors));
                    }
                } else {
                    // Error text that parses into no entries gives a failed response with a null
                    // error, and nothing is reported.
                    result.accept(responseInner.setNullError());
                }
            } else {
                // Failed responses whose error text is null or empty reach the caller with a null
                // error.
                result.accept(responseInner.setNullError());
            }
        };
        mApi.resendCode(getAccountLinkUrl(), response);
    }

    void submitCode(String code, Consumer<VerificationCodeApi.Response> result) {
        final Consumer<VerificationCodeApi.Response> response = responseInner -> {
            ErrorResponse error;
            if (responseInner.isSuccess()) {
                result.accept(responseInner);
            } else if (!isEmpty(responseInner.getError())) {
                error = ErrorResponse.errorFromJson(responseInner.getError());
                if ((error != null) && error.errors != null && !error.errors.isEmpty()) {
                    String errorDescription = error.errors.get(0).description;
                    // Unlike resendCode, the code is used exactly as parsed, without truncation or
                    // clamping to 0.
                    Double errorCode = error.errors.get(0).errorCode;
                    // The boxed Double is unboxed for the comparison. A parsed 5000.0 replaces the
                    // description with the marker, so the reported ErrorResponse carries the
                    // marker instead of the server text.
                    if (errorCode == WRONG_VALIDATION_CODE) {
                        errorDescription = WRONG_VALIDATION_STRING;
                        result.accept(responseInner.setNewError(errorDescription));
                    } else {
                        result.accept(responseInner.setNewError(errorDescription));
                    }
                    // Because the marker is non-null, a wrong-validation failure is always
                    // reported; other failures are reported only when they have a description.
                    if (errorDescription != null) {
                        HandlerErrorResponse.INSTANCE.getHandlerError()
                                .sendErrorResponse(new ErrorResponse(errorCode,
                                        errorDescription, error.errors));
                    }
                } else {
                    result.accept(responseInner.setNullError());
                }
            } else {
                result.accept(responseInner.setNullError());
            }
        };
        mApi.submitCode(getAccountLinkUrl(), code, response);
    }

    UserInfoManager.MemberInfo getArchticsMemberInfoFromStorage() {
        return mUserInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS);
    }

    /**
     * Null-or-empty check used on the raw error text before it is parsed.
     */
    boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
