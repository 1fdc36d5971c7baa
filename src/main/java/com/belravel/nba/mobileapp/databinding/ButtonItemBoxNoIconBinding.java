/*
 * Wraps the layout's LinearLayout root. No child views are bound, so bind just casts and stores
 * the root.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for button_item_box_no_icon, a settings button box without an icon.
 */
public final class ButtonItemBoxNoIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ButtonItemBoxNoIconBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonItemBoxNoIconBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here.
    return new ButtonItemBoxNoIconBinding((LinearLayout) rootView);
  }
}
