package com.belravel.nba.mobile.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.nfl.vikings.R;

import java.io.Serializable;
import java.util.TreeSet;

/**
 * A home tab's page that shows what its arguments say, one "name: value" line each; the pager's
 * own bookkeeping arguments (ADAPTER_*) aside.
 */
public class TabPageFragment extends YinzSupportFragment {

    /** The fragment with the given names and values as its arguments. */
    public static <T extends Fragment> T withArguments(T fragment, Object... namesAndValues) {
        // Takes name, value pairs. An odd count throws, and each value must be Serializable. A
        // boolean is boxed and so qualifies.
        Bundle args = new Bundle();
        for (int i = 0; i < namesAndValues.length; i += 2)
            args.putSerializable((String) namesAndValues[i], (Serializable) namesAndValues[i + 1]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        StringBuilder text = new StringBuilder();
        // Names are sorted, so the lines don't depend on the bundle's own order.
        for (String name : new TreeSet<>(getArguments().keySet())) {
            // The pager's ADAPTER_ bookkeeping keys are left out.
            if (!name.startsWith("ADAPTER_"))
                text.append(text.length() > 0 ? "\n" : "").append(name).append(": ").append(getArguments().get(name));
        }
        ((TextView) v.findViewById(R.id.test_text_view)).setText(text);
        return v;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aahome_test_frag;
    }
}
