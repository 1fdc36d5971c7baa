/*
 * Binds the box_players_fragment layout's views to typed fields. inflate creates the view tree
 * without attaching it, adds it to the parent only on request, then hands the root to bind. bind
 * finds each of the four required children by id and wraps the segmented-button child in its own
 * nested binding. It builds the object only when every lookup succeeds; otherwise it throws
 * NullPointerException naming the missing resource.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class BoxPlayersFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout awayStatsFrame;

  @NonNull
  public final FontTextView boxPlayersNoStats;

  @NonNull
  public final BoxPlayersSegmentedLRBinding boxPlayersSegButtons;

  @NonNull
  public final LinearLayout homeStatsFrame;

  private BoxPlayersFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout awayStatsFrame, @NonNull FontTextView boxPlayersNoStats,
      @NonNull BoxPlayersSegmentedLRBinding boxPlayersSegButtons,
      @NonNull LinearLayout homeStatsFrame) {
    this.rootView = rootView;
    this.awayStatsFrame = awayStatsFrame;
    this.boxPlayersNoStats = boxPlayersNoStats;
    this.boxPlayersSegButtons = boxPlayersSegButtons;
    this.homeStatsFrame = homeStatsFrame;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxPlayersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxPlayersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from the parent's layout
    // params; attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.box_players_fragment, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxPlayersFragmentBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break the error message names exactly the view
    // that was not found.
    int id;
    // A labelled block gives one exit for all failures: any break skips the return and lands on
    // the error path below.
    missingId: {
      id = R.id.away_stats_frame;
      LinearLayout awayStatsFrame = ViewBindings.findChildViewById(rootView, id);
      if (awayStatsFrame == null) {
        break missingId;
      }

      id = R.id.box_players_no_stats;
      FontTextView boxPlayersNoStats = ViewBindings.findChildViewById(rootView, id);
      if (boxPlayersNoStats == null) {
        break missingId;
      }

      id = R.id.box_players_seg_buttons;
      View boxPlayersSegButtons = ViewBindings.findChildViewById(rootView, id);
      if (boxPlayersSegButtons == null) {
        break missingId;
      }
      // The included layout gets its own binding; its bind can throw for a view missing inside
      // that include.
      BoxPlayersSegmentedLRBinding binding_boxPlayersSegButtons = BoxPlayersSegmentedLRBinding.bind(boxPlayersSegButtons);

      id = R.id.home_stats_frame;
      LinearLayout homeStatsFrame = ViewBindings.findChildViewById(rootView, id);
      if (homeStatsFrame == null) {
        break missingId;
      }

      // The cast expects the layout root to be a NestedScrollView; any other root type throws
      // ClassCastException.
      return new BoxPlayersFragmentBinding((NestedScrollView) rootView, awayStatsFrame,
          boxPlayersNoStats, binding_boxPlayersSegButtons, homeStatsFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
