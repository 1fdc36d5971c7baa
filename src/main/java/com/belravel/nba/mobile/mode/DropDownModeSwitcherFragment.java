/*
 * Builds its view in code rather than from a layout: a vertical LinearLayout on the team_primary
 * colour, with one button for each mode that ModeManager lists and marks to show in the switcher.
 * A tap makes that mode current, then removes this fragment through the parent fragment manager,
 * so the list closes once a choice is made.
 */
package com.belravel.nba.mobile.mode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.nfl.vikings.R;

/**
 * Drops down from the titlebar with the modes to switch to; choosing one switches and closes it.
 */
public class DropDownModeSwitcherFragment extends Fragment {

    public static DropDownModeSwitcherFragment newInstance() {
        return new DropDownModeSwitcherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.color.team_primary);
        // The modes are read only when the view is created, so the buttons reflect ModeManager as
        // it was at that moment.
        for (final Mode mode : ModeManager.getModes()) {
            if (!mode.isShownInSwitcher())
                continue;
            Button button = new Button(inflater.getContext());
            button.setText(mode.getName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModeManager.setCurrentMode(mode, false);
                    getParentFragmentManager().beginTransaction().remove(DropDownModeSwitcherFragment.this).commit();
                }
            });
            list.addView(button);
        }
        return list;
    }
}
