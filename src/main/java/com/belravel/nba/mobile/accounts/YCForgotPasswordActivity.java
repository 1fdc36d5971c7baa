/*
 * Shows the PIN entry step when first created. When onStepCompleted is called, it shows a spinner
 * and sends the entered data to the account manager; the state argument is not read. The answer
 * arrives on the main thread. Success closes the screen with RESULT_OK. Failure hides the spinner
 * and shows the server's error, or the general one, leaving the user on the step to try again.
 */
package com.belravel.nba.mobile.accounts;

import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nfl.vikings.R;

/**
 * The password recovery: the user enters the PIN sent to them, which the sign-on server takes to
 * reset the password; ends with RESULT_OK once it did.
 */
public class YCForgotPasswordActivity extends YinzMenuActivity implements BelravelAccountManager.AccountRequestListener {

    public enum RecoveryState {
        ENTER_RECOVERY_PIN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Only on first creation: after a recreation the fragment manager restores the current
            // step, and replacing it again would reset it.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, EnterPinFragment.newInstance(null)).commit();
        }
    }

    public void onStepCompleted(RecoveryState state, ForgotPasswordData data) {
        postShowSpinner();
        BelravelAccountManager.requestPasswordReset(this, data);
    }

    @Override
    public void onSuccess(AccountRequestType type, Object result) {
        postHideSpinner();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(AccountRequestType type, int statusCode, SSOErrorResponse response) {
        postHideSpinner();
        Popup.popup(this, response.errorTitle, response.errorMessage);
    }
}
