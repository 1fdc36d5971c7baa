/*
 * Gives typed access to the views of the live player fragment layout, whose root is a
 * LinearLayout. inflate inflates the layout without attaching it, optionally adds it to the
 * parent, and passes the root to bind. bind looks up five children by ID in order, casts the root,
 * and throws a NullPointerException naming the first ID not found. The root view is stored twice,
 * as rootView and as root.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class LivePlayerFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout anvatoPlayerFragment;

  @NonNull
  public final TextView cellularOverlay;

  @NonNull
  public final ImageView cta;

  @NonNull
  public final TextView locationOverlay;

  /**
   * Holds the same LinearLayout that getRoot returns, obtained by cast rather than by ID.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout videoContainer;

  private LivePlayerFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout anvatoPlayerFragment, @NonNull TextView cellularOverlay,
      @NonNull ImageView cta, @NonNull TextView locationOverlay, @NonNull LinearLayout root,
      @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.anvatoPlayerFragment = anvatoPlayerFragment;
    this.cellularOverlay = cellularOverlay;
    this.cta = cta;
    this.locationOverlay = locationOverlay;
    this.root = root;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePlayerFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePlayerFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means bind always receives the inflated view itself. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.live_player_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePlayerFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the ID that failed, so the exception names the first missing view
    // in lookup order.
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

      id = R.id.cta;
      ImageView cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.location_overlay;
      TextView locationOverlay = ViewBindings.findChildViewById(rootView, id);
      if (locationOverlay == null) {
        break missingId;
      }

      // This cast comes before the video_container lookup, so a root that is not a LinearLayout
      // throws ClassCastException even if that child is missing too.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // rootView is cast again here, so the binding's root and its root field refer to the same
      // view.
      return new LivePlayerFragmentLayoutBinding((LinearLayout) rootView, anvatoPlayerFragment,
          cellularOverlay, cta, locationOverlay, root, videoContainer);
    }
    // Reached only through a break; getResourceName converts the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
