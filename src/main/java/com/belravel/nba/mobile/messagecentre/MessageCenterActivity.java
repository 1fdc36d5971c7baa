package com.belravel.nba.mobile.messagecentre;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.vikings.R;

/**
 * The in-app messages' screen, which Rover's links open. The Rover SDK that fills it is not part
 * of this build.
 */
public class MessageCenterActivity extends YinzMenuActivity {

    @Override
    protected void populateTitlebar() {
        // The title is set before super, so the base titlebar setup sees it.
        mTitle = getString(R.string.message_center_title);
        super.populateTitlebar();
    }
}
