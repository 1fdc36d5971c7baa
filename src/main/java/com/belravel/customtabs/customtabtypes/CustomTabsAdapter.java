package com.belravel.customtabs.customtabtypes;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belravel.common.android.xml.Node;

/**
 * A pager of tab pages, one fragment each; only the page in front is resumed. It also gives the
 * style of the tab bar and each tab's own node.
 */
public abstract class CustomTabsAdapter extends FragmentStatePagerAdapter {

    public CustomTabsAdapter(FragmentManager fm) {
        // Pages off screen stay started but not resumed, so work done in onResume runs only for
        // the visible tab.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public abstract Node getStyleNode();

    /**
     * Position counts from 0, as the pager's does.
     */
    public abstract Node getTabNode(int position);
}
