/*
 * Holds typed references to the views of the headline video item layout, so callers reach them
 * without repeated lookups. Both inflate overloads inflate the layout without attaching it,
 * optionally add it to the parent, and then pass the root to bind. bind looks up each child by ID
 * in a fixed order and either builds the binding or throws, naming the first ID it could not find.
 * The root must be a ConstraintLayout, because bind casts it; that same object is stored both as
 * the root and as headlineVideoLayout.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.video.ima.ImaVideoView;
import com.belravel.nba.mobileapp.R;

public final class HeadlineVideoItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImaVideoView headlineVideo;

  @NonNull
  public final RelativeLayout headlineVideoContainer;

  @NonNull
  public final ImageView headlineVideoFullScreen;

  /**
   * The root view itself, taken by cast rather than by ID lookup, so it is always the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout headlineVideoLayout;

  @NonNull
  public final TextView headlineVideoLiveText;

  @NonNull
  public final LinearLayout headlineVideoTextContainer;

  @NonNull
  public final TextView headlineVideoTime;

  @NonNull
  public final TextView headlineVideoTitle;

  private HeadlineVideoItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImaVideoView headlineVideo, @NonNull RelativeLayout headlineVideoContainer,
      @NonNull ImageView headlineVideoFullScreen, @NonNull ConstraintLayout headlineVideoLayout,
      @NonNull TextView headlineVideoLiveText, @NonNull LinearLayout headlineVideoTextContainer,
      @NonNull TextView headlineVideoTime, @NonNull TextView headlineVideoTitle) {
    this.rootView = rootView;
    this.headlineVideo = headlineVideo;
    this.headlineVideoContainer = headlineVideoContainer;
    this.headlineVideoFullScreen = headlineVideoFullScreen;
    this.headlineVideoLayout = headlineVideoLayout;
    this.headlineVideoLiveText = headlineVideoLiveText;
    this.headlineVideoTextContainer = headlineVideoTextContainer;
    this.headlineVideoTime = headlineVideoTime;
    this.headlineVideoTitle = headlineVideoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadlineVideoItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false never reaches addView, so no parent is needed here;
    // the view is inflated without a parent to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadlineVideoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching separately makes the returned root the
    // inflated view itself, which bind requires. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.headline_video_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadlineVideoItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path while id still
    // holds the ID being searched. The message therefore names the first missing view in lookup
    // order, e.g. headline_video before headline_video_title.
    missingId: {
      id = R.id.headline_video;
      ImaVideoView headlineVideo = ViewBindings.findChildViewById(rootView, id);
      if (headlineVideo == null) {
        break missingId;
      }

      id = R.id.headline_video_container;
      RelativeLayout headlineVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (headlineVideoContainer == null) {
        break missingId;
      }

      id = R.id.headline_video_full_screen;
      ImageView headlineVideoFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (headlineVideoFullScreen == null) {
        break missingId;
      }

      // No lookup happens here; a root that is not a ConstraintLayout fails with
      // ClassCastException instead of the missing-view error.
      ConstraintLayout headlineVideoLayout = (ConstraintLayout) rootView;

      id = R.id.headline_video_live_text;
      TextView headlineVideoLiveText = ViewBindings.findChildViewById(rootView, id);
      if (headlineVideoLiveText == null) {
        break missingId;
      }

      id = R.id.headline_video_text_container;
      LinearLayout headlineVideoTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (headlineVideoTextContainer == null) {
        break missingId;
      }

      id = R.id.headline_video_time;
      TextView headlineVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (headlineVideoTime == null) {
        break missingId;
      }

      id = R.id.headline_video_title;
      TextView headlineVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (headlineVideoTitle == null) {
        break missingId;
      }

      return new HeadlineVideoItemViewBinding((ConstraintLayout) rootView, headlineVideo,
          headlineVideoContainer, headlineVideoFullScreen, headlineVideoLayout,
          headlineVideoLiveText, headlineVideoTextContainer, headlineVideoTime, headlineVideoTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form, so the exception text identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
