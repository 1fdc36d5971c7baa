package com.belravel.nba.mobile.home.cards.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page indicator under a set of pages.
 */
public class PageControl extends View {
    /**
     * The two-argument constructor lets layouts inflate this view.
     */
    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
