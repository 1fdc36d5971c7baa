package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Card view at the root of a home card's layout.
 */
public class AnalyticsReportingCardView extends CardView {
    /**
     * The two-argument constructor lets a card layout inflate this view as its root.
     */
    public AnalyticsReportingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
