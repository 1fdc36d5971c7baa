/*
 * Wraps the layout's LinearLayout root. The layout binds no child views, so the root is the
 * binding's only field.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for box_players_segmented_l_r, the left/right team toggle included in the box-score
 * players tab.
 */
public final class BoxPlayersSegmentedLRBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BoxPlayersSegmentedLRBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxPlayersSegmentedLRBinding bind(@NonNull View rootView) {
    // The cast means that a root view of any other type throws ClassCastException.
    return new BoxPlayersSegmentedLRBinding((LinearLayout) rootView);
  }
}
