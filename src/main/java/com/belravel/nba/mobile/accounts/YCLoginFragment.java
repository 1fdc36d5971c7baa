/*
 * Shows a username and password login form whose description, hints, button titles and
 * forgot-button visibility come from a workflow step config handed in through the fragment
 * arguments and kept across recreation in the saved state. Clicks are not handled here but passed
 * to the host YCLoginActivity, which is captured in onAttach and dropped in onDetach. The
 * lifecycle order matters: onAttach sets the listener, onCreate loads the config, onCreateView
 * builds the views from it, and onActivityCreated fills the description and focuses the email
 * field. The config sits in a static field, so every instance reads the value loaded most
 * recently.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nfl.vikings.R;

public class YCLoginFragment extends Fragment {

    /**
     * Used as the key both in the arguments bundle from newInstance and in the saved-state bundle,
     * so onCreate can read either source with the same key.
     */
    public static final String ARGUMENT_CONFIG = "LoginFragment workflow config";

    /**
     * Static, so a second instance's onCreate replaces the config that all instances read.
     */
    private static SSOConfigData.WorkflowStepConfig config;

    public static boolean DEBUG;

    /**
     * The config is stored with putSerializable, so the step config object has to be Serializable
     * for the arguments to be saved and restored.
     */
    public static YCLoginFragment newInstance(SSOConfigData.WorkflowStepConfig config) {
        YCLoginFragment myFragment = new YCLoginFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_CONFIG, config);
        myFragment.setArguments(args);

        return myFragment;
    }

    private TextView description;
    private int color;
    private EditText emailEdit;
    private EditText passwordEdit;
    private View buttonLogin;
    private View buttonForgot;

    /**
     * Set in onAttach and nulled in onDetach; both click handlers and requestLogin call through
     * it.
     */
    private YCLoginActivity listener;

    @Override
    public void onCreate(Bundle inState) {
        // Saved state wins over the arguments; with no saved state the arguments are read without
        // a null check, so the fragment has to be built through newInstance.
        if (inState != null) {
            config = (SSOConfigData.WorkflowStepConfig)inState.getSerializable(ARGUMENT_CONFIG);
        } else {
            config = (SSOConfigData.WorkflowStepConfig)getArguments().getSerializable(ARGUMENT_CONFIG);
        }
        super.onCreate(inState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super so onCreate can restore the same config when the fragment is
        // recreated.
        outState.putSerializable(ARGUMENT_CONFIG, config);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.yc_login_fragment, container, false);

        description = rootView.findViewById(R.id.description);

        emailEdit = rootView.findViewById(R.id.input_email);
        // Any edit turns the login button on; there is no path that turns it off, since every call
        // passes true.
        emailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                YCLoginFragment.this.setLoginButtonEnabled(true);
            }
        });
        // A hint is looked up by key first and by position second: with no "account" key,
        // fieldList entry 0 is used, so a one-entry fieldList gives the email field a hint while
        // the password keeps the layout's default.
        if (config.fields.containsKey("account")) {
            SSOConfigData.FormField field = config.fields.get("account");
            // The key can map to null, hence the extra null check before reading the hint.
            if (field != null && !TextUtils.isEmpty(field.hint)) {
                emailEdit.setHint(field.hint);
            }
        } else if (config.fieldList.size() > 0) {
            SSOConfigData.FormField field = config.fieldList.get(0);
            if (!TextUtils.isEmpty(field.hint)) {
                emailEdit.setHint(field.hint);
            }
        }

        passwordEdit = rootView.findViewById(R.id.input_passwd);
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                YCLoginFragment.this.setLoginButtonEnabled(true);
            }
        });

        // Same lookup as for the email field, but the position fallback is entry 1 and needs at
        // least two fields in fieldList.
        if (config.fields.containsKey("password")) {
            SSOConfigData.FormField field = config.fields.get("password");
            if (field != null && !TextUtils.isEmpty(field.hint)) {
                passwordEdit.setHint(field.hint);
            }
        } else if (config.fieldList.size() > 1) {
            SSOConfigData.FormField field = config.fieldList.get(1);
            if (!TextUtils.isEmpty(field.hint)) {
                passwordEdit.setHint(field.hint);
            }
        }

        buttonForgot = rootView.findViewById(R.id.forgot_button);
        // Color.parseColor throws IllegalArgumentException if the configured primary color string
        // is not a recognised color.
        color = Color.parseColor(BaseConfig.getPrimaryColor());

        if (config.buttons.containsKey("forgot")) {
            ((TextView)buttonForgot.findViewById(R.id.button_text)).setText(config.buttons.get("forgot").title);
        } else {
            ((TextView)buttonForgot.findViewById(R.id.button_text)).setText(getResources().getString(R.string.forgot_password));
        }

        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        buttonForgot.setVisibility(config.hideForgotButton?View.GONE:View.VISIBLE);

        // Tint the shared button background with the primary color
        Drawable bgShape = ContextCompat.getDrawable(buttonForgot.getContext(), R.drawable.color_button_state);
        // SRC_ATOP paints the primary color over the drawable's opaque pixels only, keeping its
        // shape.
        bgShape.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        buttonForgot.setBackground(bgShape);

        buttonForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.startForgotPassword();
            }
        });

        // No editor action listener stays on either field, so the keyboard's action key does not
        // start a login from here.
        emailEdit.setOnEditorActionListener(null);
        passwordEdit.setOnEditorActionListener(null);

        buttonLogin = rootView.findViewById(R.id.login_button);
        if (config.buttons.containsKey("login")) {
            ((TextView)buttonLogin.findViewById(R.id.button_text)).setText(config.buttons.get("login").title);
        } else {
            ((TextView)buttonLogin.findViewById(R.id.button_text)).setText(getResources().getString(R.string.log_in));
        }

        // The login button gets the very same Drawable object as the forgot button, so both share
        // one tint and one drawable state.
        buttonLogin.setBackground(bgShape);
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLogin();
            }
        });
        // The button starts enabled whatever the fields contain; validate is not consulted before
        // login.
        setLoginButtonEnabled(true);

        return rootView;
    }

    /**
     * Each flag clears one field independently; clearForm(false, true) empties only the password.
     */
    public void clearForm(boolean username, boolean password) {
        if (username) {
            emailEdit.setText(""); //just username
        }

        if (password) {
            passwordEdit.setText(""); //just password
        }
    }

    /**
     * View.setEnabled does not reach child views, so the button's text child is switched as well
     * to get its disabled look.
     */
    private void setLoginButtonEnabled(boolean yes) {
        buttonLogin.setEnabled(yes);
        ((TextView)buttonLogin.findViewById(R.id.button_text)).setEnabled(yes);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a YCLoginActivity; any other activity makes attach fail with
        // ClassCastException.
        if (activity instanceof YCLoginActivity) {
            listener = (YCLoginActivity) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DLog.v("SSO", "Seetting description in onActivityCreated");
        // Runs after onCreateView, so the description view and the config are both in place.
        description.setText(config.description);
        emailEdit.requestFocus();
    }

    public void requestLogin() {
        String username = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        listener.requestLogin(username, password);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public boolean validate() {
        // Lookaheads require at least one digit, one lowercase and one uppercase letter, and
        // .{8,20} limits the whole string to 8 through 20 characters: "Passw0rd" passes,
        // "password1" fails for lacking an uppercase letter.
        final String PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";
        if (!passwordEdit.getText().toString().matches(PASSWORD_PATTERN)) return false;

        // Unlike requestLogin, both checks use the untrimmed text, so a trailing space makes the
        // email fail here.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString()).matches()) return false;

        return true;
    }

    public interface OnNextClickedListener {
        void onNextClicked(int targetStepIndex);
    }
}
