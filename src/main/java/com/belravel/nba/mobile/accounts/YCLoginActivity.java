/*
 * Hosts the login fragment and drives sign-in. The fragment is built from the step config in the
 * intent, or from an empty config when none is given. requestLogin checks the form through the
 * fragment, then sends the e-mail and password to the account manager. The spinner is shown before
 * the request and hidden in both callbacks. Success ends the screen with RESULT_OK; failure clears
 * part of the form and shows the server's error.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Intent;
import android.os.Bundle;

import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nfl.vikings.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The e-mail and password login: shows the login form of the step config given in EXTRA_CONFIG,
 * signs in with the sign-on server and ends with RESULT_OK once signed in.
 */
public class YCLoginActivity extends YinzMenuActivity implements BelravelAccountManager.AccountRequestListener {

    public static final String EXTRA_CONFIG = "YCLoginActivity workflow step config";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // getSerializableExtra returns null when the extra is missing; the empty
            // WorkflowStepConfig then keeps the fragment from getting null.
            SSOConfigData.WorkflowStepConfig config = (SSOConfigData.WorkflowStepConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, YCLoginFragment.newInstance(config != null ? config : new SSOConfigData.WorkflowStepConfig()))
                    .commit();
        }
    }

    private YCLoginFragment getLoginFragment() {
        // Relies on onCreate having placed a YCLoginFragment in content_frame; after a recreation
        // the fragment manager restores it there.
        return (YCLoginFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public void requestLogin(String username, String password) {
        if (!getLoginFragment().validate()) {
            Popup.popup(this, getString(R.string.login_error_title), getString(R.string.login_error_message));
            // Returns before the spinner is shown, so a failed form check leaves no spinner to
            // hide.
            return;
        }
        Map<String, String> credentials = new HashMap<>();
        credentials.put("email", username);
        credentials.put("password", password);
        postShowSpinner();
        BelravelAccountManager.authenticateUser(AuthenticationType.EMAIL, this, credentials);
    }

    public void startForgotPassword() {
        startActivity(new Intent(this, YCForgotPasswordActivity.class));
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
        getLoginFragment().clearForm(false, true);
        Popup.popup(this, response.errorTitle, response.errorMessage);
    }
}
