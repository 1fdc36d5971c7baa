/*
 * Gives typed access to a list screen's root NestedScrollView and to its overlay image, list and
 * unavailable-text views. inflate inflates the layout without attaching it, optionally adds it to
 * the parent, and passes the root to bind. bind looks up the three children by ID in order and
 * throws a NullPointerException naming the first one missing.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class ListLoadingActivityBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView instructionOverlayImageView;

  @NonNull
  public final ListView list;

  @NonNull
  public final FontTextView listViewUnavailableText;

  private ListLoadingActivityBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView instructionOverlayImageView, @NonNull ListView list,
      @NonNull FontTextView listViewUnavailableText) {
    this.rootView = rootView;
    this.instructionOverlayImageView = instructionOverlayImageView;
    this.list = list;
    this.listViewUnavailableText = listViewUnavailableText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLoadingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLoadingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is attached separately so that bind receives the view itself. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_loading_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLoadingActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the ID that was searched, so the error
    // names the first missing view.
    missingId: {
      id = R.id.instruction_overlay_image_view;
      ImageView instructionOverlayImageView = ViewBindings.findChildViewById(rootView, id);
      if (instructionOverlayImageView == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_view_unavailable_text;
      FontTextView listViewUnavailableText = ViewBindings.findChildViewById(rootView, id);
      if (listViewUnavailableText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a NestedScrollView throws
      // ClassCastException here, after all three lookups have succeeded.
      return new ListLoadingActivityBinding((NestedScrollView) rootView,
          instructionOverlayImageView, list, listViewUnavailableText);
    }
    // Reached only through a break; the resource name makes the message readable, e.g. naming list
    // rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
