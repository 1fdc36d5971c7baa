/*
 * Shows a smart link in an alert dialog whose open button hands the link to whichever app handles
 * an ACTION_VIEW of it, while cancel only closes the dialog. The link travels only through the
 * fragment's arguments, written by newInstance and read back in onCreateDialog.
 */
package com.belravel.nba.mobile.application.smartlinking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belravel.nfl.vikings.R;

/**
 * Asks what to do with a smart link that names no app link: open it on the web, or not.
 */
public class SmartLinkingDialogFragment extends DialogFragment {

    private static final String ARG_LINK = "smart link";

    /**
     * Build the dialog only through here: onCreateDialog reads the link from the arguments, and
     * requireArguments throws when there are none. The arguments are restored with the fragment,
     * so the link survives rotation.
     */
    public static SmartLinkingDialogFragment newInstance(String link) {
        SmartLinkingDialogFragment fragment = new SmartLinkingDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_LINK, link);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String link = requireArguments().getString(ARG_LINK);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.smart_link_title)
                .setMessage(link)
                .setPositiveButton(R.string.smart_link_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
