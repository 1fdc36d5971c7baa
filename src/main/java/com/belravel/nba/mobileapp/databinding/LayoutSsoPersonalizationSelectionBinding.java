/*
 * This abstract base stores each view of the layout in a final public field and keeps the bound
 * Slide in mSlide. The constructor passes the binding component, root and local field count to
 * ViewDataBinding before it stores the views, and a subclass supplies setSlide.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.accounts.data.Slide;

/**
 * Data binding base for the sign-on personalization selection layout, bound to a Slide.
 */
public abstract class LayoutSsoPersonalizationSelectionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView selectionBackButton;

  @NonNull
  public final TextView selectionContinue;

  @NonNull
  public final RecyclerView selectionRecyclerView;

  @NonNull
  public final TextView selectionSkipButton;

  @NonNull
  public final TextView selectionTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Starts as null and stays null until a slide is bound.
   */
  @Nullable
  protected Slide mSlide;

  protected LayoutSsoPersonalizationSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView selectionBackButton, TextView selectionContinue,
      RecyclerView selectionRecyclerView, TextView selectionSkipButton, TextView selectionTitle,
      Toolbar toolbar, TextView toolbarTitle) {
    // The ViewDataBinding super call has to come first, before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.selectionBackButton = selectionBackButton;
    this.selectionContinue = selectionContinue;
    this.selectionRecyclerView = selectionRecyclerView;
    this.selectionSkipButton = selectionSkipButton;
    this.selectionTitle = selectionTitle;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  public abstract void setSlide(@Nullable Slide slide);
}
