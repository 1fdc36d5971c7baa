/*
 * Loads the current terms of use from the tickets API, shows their text and lets the member accept
 * that version or decline. The dialog cannot be cancelled, so it closes only through accept or
 * decline. A load or accept failure replaces the text with an error message. On a successful
 * acceptance it sets justAccepted, tells the listener, then dismisses itself.
 */
package com.dranotix.tickets.entrance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dranotix.tickets.R;
import com.dranotix.tickets.TmxGlobalConstants;
import com.dranotix.tickets.network.TmxNetworkRequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

/**
 * Shows the current terms of use and records the member's acceptance of that version; the member
 * may also decline.
 */
public class TermsOfUseDialogFragment extends DialogFragment {

    /**
     * Appended to TMX_BASE_URL and TMX_URL_CONFIG, which must already be filled when the view is
     * created.
     */
    private static final String TERMS_OF_USE_PATH = "/member/account/termsOfUse.json";

    /** Set once the terms are accepted, until clearJustAcceptedFlag. */
    public static boolean justAccepted;

    public interface TermsOfUseListener {
        void onTermsAccepted();

        void onTermsDeclined();
    }

    /**
     * Gson target of the terms JSON; its version is the one sent back on acceptance.
     */
    static class TermsOfUse {
        @SerializedName("version")
        String version;
        @SerializedName("text")
        String text;
    }

    private TermsOfUseListener mListener;
    private TermsOfUseApi mApi;
    /**
     * Set only by a successful load, which is also what enables the accept button, so accept sends
     * the version that was loaded.
     */
    private String mVersion;

    public static TermsOfUseDialogFragment newInstance() {
        return new TermsOfUseDialogFragment();
    }

    public static void clearJustAcceptedFlag() {
        justAccepted = false;
    }

    public void setListener(TermsOfUseListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // Built in onCreate because onCreateView uses it right away.
        mApi = new TermsOfUseApi(requireContext(), TmxNetworkRequestQueue.getInstance(requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickets_dialog_terms_of_use, container, false);
        TextView text = view.findViewById(R.id.tickets_terms_text);
        View accept = view.findViewById(R.id.tickets_terms_accept);
        accept.setEnabled(false);
        mApi.loadTermsOfUse(TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + TERMS_OF_USE_PATH, response -> {
            TermsOfUse terms = null;
            try {
                // A body that is not valid JSON leaves terms null and falls into the load-failed
                // branch below.
                terms = new Gson().fromJson(response.getResponse(), TermsOfUse.class);
            } catch (JsonParseException ignored) {
            }
            if (response.getError() != null || terms == null) {
                text.setText(R.string.tickets_terms_load_failed);
                return;
            }
            mVersion = terms.version;
            text.setText(terms.text);
            accept.setEnabled(true);
        });
        accept.setOnClickListener(v -> mApi.acceptTermsOfUse(mVersion, response -> {
            // A failed acceptance keeps the dialog open with an error text, so the member can
            // press accept again.
            if (response.getError() != null) {
                text.setText(R.string.tickets_terms_accept_failed);
                return;
            }
            // Set before the listener runs, so the listener already sees the flag.
            justAccepted = true;
            if (mListener != null) {
                mListener.onTermsAccepted();
            }
            dismissAllowingStateLoss();
        }));
        // Declining leaves justAccepted unchanged and sends nothing to the server.
        view.findViewById(R.id.tickets_terms_decline).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTermsDeclined();
            }
            dismissAllowingStateLoss();
        });
        return view;
    }
}
