/*
 * Binds the card_nfl_live_stream_fragment layout's four required child views, a player container,
 * two text overlays and a frame root, to typed fields. inflate creates the tree unattached,
 * optionally adds it to a parent, and passes the root to bind. bind looks the views up by id in
 * declaration order. It returns a binding only when all four are found; otherwise it throws
 * NullPointerException with the missing view's resource name. The outer LinearLayout is the root
 * returned by getRoot, separate from the inner nflLiveStreamRoot frame.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class CardNflLiveStreamFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout anvatoPlayerFragment;

  @NonNull
  public final TextView cellularOverlay;

  @NonNull
  public final TextView locationOverlay;

  @NonNull
  public final FrameLayout nflLiveStreamRoot;

  private CardNflLiveStreamFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout anvatoPlayerFragment, @NonNull TextView cellularOverlay,
      @NonNull TextView locationOverlay, @NonNull FrameLayout nflLiveStreamRoot) {
    this.rootView = rootView;
    this.anvatoPlayerFragment = anvatoPlayerFragment;
    this.cellularOverlay = cellularOverlay;
    this.locationOverlay = locationOverlay;
    this.nflLiveStreamRoot = nflLiveStreamRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardNflLiveStreamFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardNflLiveStreamFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; it is attached separately below.
    View root = inflater.inflate(R.layout.card_nfl_live_stream_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardNflLiveStreamFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path knows which id failed.
    int id;
    missingId: {
      id = R.id.anvato_player_fragment;
      LinearLayout anvatoPlayerFragment = ViewBindings.findChildViewById(rootView, id);
      if (anvatoPlayerFragment == null) {
        break missingId;
      }

      id = R.id.cellular_overlay;
      TextView cellularOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cellularOverlay == null) {
        break missingId;
      }

      id = R.id.location_overlay;
      TextView locationOverlay = ViewBindings.findChildViewById(rootView, id);
      if (locationOverlay == null) {
        break missingId;
      }

      // nflLiveStreamRoot is a child found by id, not the binding root returned by getRoot.
      id = R.id.nfl_live_stream_root;
      FrameLayout nflLiveStreamRoot = ViewBindings.findChildViewById(rootView, id);
      if (nflLiveStreamRoot == null) {
        break missingId;
      }

      // Cast to LinearLayout matches the type getRoot returns; another root type throws
      // ClassCastException.
      return new CardNflLiveStreamFragmentBinding((LinearLayout) rootView, anvatoPlayerFragment,
          cellularOverlay, locationOverlay, nflLiveStreamRoot);
    }
    // Reached only through a break, so id is the first view in order that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
