/*
 * Collects a recovery PIN during password recovery and hands it to the hosting
 * YCForgotPasswordActivity. The LoyaltyConfigData travels in the arguments bundle and is written
 * back on state save. onCreateView builds the views, and onActivityCreated then fills the
 * description and focuses the input, so it relies on those views already existing. Tapping the
 * request button checks that the entry has exactly six characters. A valid PIN is wrapped in
 * ForgotPasswordData and reported as the ENTER_RECOVERY_PIN step; an invalid one gets an error
 * popup instead.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.rewards.LoyaltyConfigData;
import com.belravel.nfl.vikings.R;

public class EnterPinFragment extends Fragment {

    /**
     * Set by the cast in onAttach and cleared in onDetach; it is both the host for the error popup
     * and the receiver of the completed step.
     */
    private YCForgotPasswordActivity listener;
    private EditText pinEdit;
    private TextView description;

    private View buttonRequest;

    public static boolean DEBUG = false;

    /**
     * One key serves both the launch arguments written by newInstance and the saved state, so
     * onCreate can read either source the same way.
     */
    public static final String ARGUMENT_CONFIG = "LoginFragment config";

    private LoyaltyConfigData config;

    /**
     * The config is stored with putSerializable under ARGUMENT_CONFIG. A null config is accepted
     * and makes onActivityCreated fall back to the request_pin text.
     */
    public static EnterPinFragment newInstance(LoyaltyConfigData config) {
        EnterPinFragment fragment = new EnterPinFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The config saved in onSaveInstanceState wins over the launch arguments; without either,
        // the description falls back to the request_pin string.
        if (savedInstanceState != null)
            config = (LoyaltyConfigData) savedInstanceState.getSerializable(ARGUMENT_CONFIG);
        else
            config = (LoyaltyConfigData) getArguments().getSerializable(ARGUMENT_CONFIG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads first, so a recreated fragment keeps the
        // config it was launched with.
        outState.putSerializable(ARGUMENT_CONFIG, config);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.yc_enter_pin_fragment, container, false);

        description = v.findViewById(R.id.description);

        pinEdit = v.findViewById(R.id.input_pin);
        pinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {


            }

        });
        pinEdit.setOnEditorActionListener(null);

        buttonRequest = v.findViewById(R.id.request_button);
        ((TextView) buttonRequest.findViewById(R.id.button_text)).setText(getResources().getString(R.string.request_password));
        buttonRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIN is checked only on click. The button stays enabled whatever has been
                // typed.
                if(validate()) {
                    requestValidateReset();
                } else {
                    Popup.popup(listener,
                            getResources().getString(R.string.pin_error_title),
                            getResources().getString(R.string.pin_error_message));
                }
            }
        });
        // The button starts enabled, which also applies the tinted background.
        setButtonEnabled(buttonRequest, true);

        return v;
    }


    /**
     * Enables/disables the given button, adjusting the displayed state as appropriate
     */
    private void setButtonEnabled(View button, boolean enabled)
    {
        button.setEnabled(enabled);
        TextView tv = button.findViewById(R.id.button_text);
        tv.setEnabled(enabled);
        // BaseConfig's primary colour must be a string Color.parseColor accepts, such as
        // "#RRGGBB"; otherwise parseColor throws IllegalArgumentException.
        int primaryColor = Color.parseColor(BaseConfig.getPrimaryColor());
        if (enabled)
        {
            // SRC_ATOP paints the primary colour only where the state drawable is opaque, so the
            // button keeps its shape but takes the theme colour.
            Drawable background = ContextCompat.getDrawable(button.getContext(), R.drawable.color_button_state);
            background.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
            button.setBackground(background);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must be a YCForgotPasswordActivity. A failed cast is rethrown with a
            // message naming the activity.
            listener = (YCForgotPasswordActivity)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement forgot password");
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // The views were assigned in onCreateView, which runs before onActivityCreated, so they
        // are non-null here.
        description.setText(config != null ? config.description : getResources().getString(R.string.request_pin));
        pinEdit.requestFocus();

    }

    private void requestValidateReset() {
        // The raw text is sent as typed, without trimming; validate has already required a length
        // of six.
        String pin = pinEdit.getText().toString();
        ForgotPasswordData data = new ForgotPasswordData();
        data.setUserPinEntry(pin);
        // The fragment does not move on by itself; the activity decides what follows this step.
        listener.onStepCompleted(YCForgotPasswordActivity.RecoveryState.ENTER_RECOVERY_PIN, data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     *
     * @return true on success, or false if any field does not validate
     */
    public boolean validate()
    {
        String pinText = pinEdit.getText().toString();
        // Only the length is checked, not the content: "123456" and "12a4 6" both pass, while
        // "12345" fails.
        return pinText.length() == 6;
    }
}
