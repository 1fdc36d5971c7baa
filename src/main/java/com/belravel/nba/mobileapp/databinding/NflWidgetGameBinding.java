/*
 * Binds the nfl_widget_game layout's root LinearLayout to 42 typed view fields, so callers can
 * reach each view without repeated id lookups. Both inflate overloads build the layout from
 * R.layout.nfl_widget_game and hand its root to bind. bind looks up every required id in a fixed
 * order, stops at the first one that is absent and throws, and otherwise passes all the views to
 * the private constructor. Every field is final and is set only in that constructor, so a binding
 * never changes after bind returns, and getRoot hands back the same LinearLayout that bind was
 * given.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

/**
 * Instances come only from bind, because the constructor is private, so each binding has already
 * passed every presence check that bind makes.
 */
public final class NflWidgetGameBinding implements ViewBinding {
  /**
   * Root of the bound tree, stored as the LinearLayout that bind casts it to; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The widgetBottom fields group by prefix: center, then current, post and pre, each followed by
   * text views with the same prefix. All of them are non-null, because bind refuses to build the
   * binding when any one is absent.
   */
  @NonNull
  public final RelativeLayout widgetBottomCenter;

  @NonNull
  public final LinearLayout widgetBottomCurrent;

  @NonNull
  public final TextView widgetBottomCurrentLine1Left;

  @NonNull
  public final TextView widgetBottomCurrentLine1Right;

  @NonNull
  public final LinearLayout widgetBottomPost;

  @NonNull
  public final TextView widgetBottomPostLine1;

  @NonNull
  public final LinearLayout widgetBottomPre;

  @NonNull
  public final TextView widgetBottomPreLine1;

  @NonNull
  public final TextView widgetBottomPreLine2;

  /**
   * The button containers are RelativeLayouts while the icons are ImageViews. If the layout
   * changes a view's class, the typed local in bind fails with a ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public final RelativeLayout widgetButtonApp;

  @NonNull
  public final RelativeLayout widgetButtonAutorefresh;

  @NonNull
  public final RelativeLayout widgetButtonRefresh;

  @NonNull
  public final ImageView widgetDividerOn;

  /**
   * Both the off and the on autorefresh icons are required, so the layout must declare both ids.
   */
  @NonNull
  public final ImageView widgetIconAutorefreshOff;

  @NonNull
  public final ImageView widgetIconAutorefreshOn;

  @NonNull
  public final ImageView widgetIconRefresh;

  @NonNull
  public final ImageView widgetLogoApp;

  @NonNull
  public final TextView widgetRecordAway;

  @NonNull
  public final TextView widgetRecordHome;

  @NonNull
  public final TextView widgetScoreAway;

  @NonNull
  public final TextView widgetScoreHome;

  @NonNull
  public final TextView widgetTeamAway;

  @NonNull
  public final ImageView widgetTeamAwayPoss;

  @NonNull
  public final TextView widgetTeamHome;

  @NonNull
  public final ImageView widgetTeamHomePoss;

  /**
   * Each side has a LinearLayout container plus exactly three numbered ImageViews. bind checks the
   * container before its numbered views, so a layout lacking all four reports the container's id.
   */
  @NonNull
  public final LinearLayout widgetTimeoutsAway;

  @NonNull
  public final ImageView widgetTimeoutsAway1;

  @NonNull
  public final ImageView widgetTimeoutsAway2;

  @NonNull
  public final ImageView widgetTimeoutsAway3;

  @NonNull
  public final LinearLayout widgetTimeoutsHome;

  @NonNull
  public final ImageView widgetTimeoutsHome1;

  @NonNull
  public final ImageView widgetTimeoutsHome2;

  @NonNull
  public final ImageView widgetTimeoutsHome3;

  @NonNull
  public final RelativeLayout widgetTopC;

  @NonNull
  public final LinearLayout widgetTopCurrent;

  @NonNull
  public final TextView widgetTopCurrentLine1Left;

  @NonNull
  public final TextView widgetTopCurrentLine1Right;

  @NonNull
  public final LinearLayout widgetTopPost;

  @NonNull
  public final TextView widgetTopPostLine1;

  @NonNull
  public final LinearLayout widgetTopPre;

  @NonNull
  public final TextView widgetTopPreLine1;

  @NonNull
  public final TextView widgetTopPreLine2;

  /**
   * The only caller is bind, which passes the views in field-declaration order after confirming
   * that each one is non-null. Many arguments share a type, so a swapped pair would still compile;
   * the argument order must be kept in step with the field list.
   */
  private NflWidgetGameBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout widgetBottomCenter, @NonNull LinearLayout widgetBottomCurrent,
      @NonNull TextView widgetBottomCurrentLine1Left, @NonNull TextView widgetBottomCurrentLine1Right,
      @NonNull LinearLayout widgetBottomPost, @NonNull TextView widgetBottomPostLine1,
      @NonNull LinearLayout widgetBottomPre, @NonNull TextView widgetBottomPreLine1,
      @NonNull TextView widgetBottomPreLine2, @NonNull RelativeLayout widgetButtonApp,
      @NonNull RelativeLayout widgetButtonAutorefresh, @NonNull RelativeLayout widgetButtonRefresh,
      @NonNull ImageView widgetDividerOn, @NonNull ImageView widgetIconAutorefreshOff,
      @NonNull ImageView widgetIconAutorefreshOn, @NonNull ImageView widgetIconRefresh,
      @NonNull ImageView widgetLogoApp, @NonNull TextView widgetRecordAway,
      @NonNull TextView widgetRecordHome, @NonNull TextView widgetScoreAway,
      @NonNull TextView widgetScoreHome, @NonNull TextView widgetTeamAway,
      @NonNull ImageView widgetTeamAwayPoss, @NonNull TextView widgetTeamHome,
      @NonNull ImageView widgetTeamHomePoss, @NonNull LinearLayout widgetTimeoutsAway,
      @NonNull ImageView widgetTimeoutsAway1, @NonNull ImageView widgetTimeoutsAway2,
      @NonNull ImageView widgetTimeoutsAway3, @NonNull LinearLayout widgetTimeoutsHome,
      @NonNull ImageView widgetTimeoutsHome1, @NonNull ImageView widgetTimeoutsHome2,
      @NonNull ImageView widgetTimeoutsHome3, @NonNull RelativeLayout widgetTopC,
      @NonNull LinearLayout widgetTopCurrent, @NonNull TextView widgetTopCurrentLine1Left,
      @NonNull TextView widgetTopCurrentLine1Right, @NonNull LinearLayout widgetTopPost,
      @NonNull TextView widgetTopPostLine1, @NonNull LinearLayout widgetTopPre,
      @NonNull TextView widgetTopPreLine1, @NonNull TextView widgetTopPreLine2) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind.
    this.rootView = rootView;
    this.widgetBottomCenter = widgetBottomCenter;
    this.widgetBottomCurrent = widgetBottomCurrent;
    this.widgetBottomCurrentLine1Left = widgetBottomCurrentLine1Left;
    this.widgetBottomCurrentLine1Right = widgetBottomCurrentLine1Right;
    this.widgetBottomPost = widgetBottomPost;
    this.widgetBottomPostLine1 = widgetBottomPostLine1;
    this.widgetBottomPre = widgetBottomPre;
    this.widgetBottomPreLine1 = widgetBottomPreLine1;
    this.widgetBottomPreLine2 = widgetBottomPreLine2;
    this.widgetButtonApp = widgetButtonApp;
    this.widgetButtonAutorefresh = widgetButtonAutorefresh;
    this.widgetButtonRefresh = widgetButtonRefresh;
    this.widgetDividerOn = widgetDividerOn;
    this.widgetIconAutorefreshOff = widgetIconAutorefreshOff;
    this.widgetIconAutorefreshOn = widgetIconAutorefreshOn;
    this.widgetIconRefresh = widgetIconRefresh;
    this.widgetLogoApp = widgetLogoApp;
    this.widgetRecordAway = widgetRecordAway;
    this.widgetRecordHome = widgetRecordHome;
    this.widgetScoreAway = widgetScoreAway;
    this.widgetScoreHome = widgetScoreHome;
    this.widgetTeamAway = widgetTeamAway;
    this.widgetTeamAwayPoss = widgetTeamAwayPoss;
    this.widgetTeamHome = widgetTeamHome;
    this.widgetTeamHomePoss = widgetTeamHomePoss;
    this.widgetTimeoutsAway = widgetTimeoutsAway;
    this.widgetTimeoutsAway1 = widgetTimeoutsAway1;
    this.widgetTimeoutsAway2 = widgetTimeoutsAway2;
    this.widgetTimeoutsAway3 = widgetTimeoutsAway3;
    this.widgetTimeoutsHome = widgetTimeoutsHome;
    this.widgetTimeoutsHome1 = widgetTimeoutsHome1;
    this.widgetTimeoutsHome2 = widgetTimeoutsHome2;
    this.widgetTimeoutsHome3 = widgetTimeoutsHome3;
    this.widgetTopC = widgetTopC;
    this.widgetTopCurrent = widgetTopCurrent;
    this.widgetTopCurrentLine1Left = widgetTopCurrentLine1Left;
    this.widgetTopCurrentLine1Right = widgetTopCurrentLine1Right;
    this.widgetTopPost = widgetTopPost;
    this.widgetTopPostLine1 = widgetTopPostLine1;
    this.widgetTopPre = widgetTopPre;
    this.widgetTopPreLine1 = widgetTopPreLine1;
    this.widgetTopPreLine2 = widgetTopPreLine2;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers can use LinearLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container, and the returned tree is detached.
   */
  @NonNull
  public static NflWidgetGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Supplying parent lets the inflater create LayoutParams suited to that parent, even though
   * attaching is deferred to the code below.
   */
  @NonNull
  public static NflWidgetGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so inflate returns the layout's own root rather than
    // parent; that root is what bind needs.
    View root = inflater.inflate(R.layout.nfl_widget_game, parent, false);
    // Attaching is done by hand after inflation. With a true flag the call reaches parent.addView,
    // so callers passing true must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the exception is thrown while the
    // root is already attached to parent.
    return bind(root);
  }

  /**
   * Works on any view, whether inflated here or elsewhere. The view must be a LinearLayout whose
   * descendants include all 42 required ids; otherwise this method throws.
   */
  @NonNull
  public static NflWidgetGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The block's only normal exit is the return below, so control falling out of it always means
    // that a lookup found nothing. id is reassigned before each lookup, so it names that view.
    missingId: {
      id = R.id.widget_bottom_center;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and yields null when nothing matches. Assigning the result to a typed local
      // performs the cast from View here.
      RelativeLayout widgetBottomCenter = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomCenter == null) {
        break missingId;
      }

      id = R.id.widget_bottom_current;
      LinearLayout widgetBottomCurrent = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomCurrent == null) {
        break missingId;
      }

      id = R.id.widget_bottom_current_line1_left;
      TextView widgetBottomCurrentLine1Left = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomCurrentLine1Left == null) {
        break missingId;
      }

      id = R.id.widget_bottom_current_line1_right;
      TextView widgetBottomCurrentLine1Right = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomCurrentLine1Right == null) {
        break missingId;
      }

      id = R.id.widget_bottom_post;
      LinearLayout widgetBottomPost = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomPost == null) {
        break missingId;
      }

      id = R.id.widget_bottom_post_line1;
      TextView widgetBottomPostLine1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomPostLine1 == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so if widget_bottom_pre and widget_top_pre were both
      // absent, only widget_bottom_pre would be reported.
      id = R.id.widget_bottom_pre;
      LinearLayout widgetBottomPre = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomPre == null) {
        break missingId;
      }

      id = R.id.widget_bottom_pre_line1;
      TextView widgetBottomPreLine1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomPreLine1 == null) {
        break missingId;
      }

      id = R.id.widget_bottom_pre_line2;
      TextView widgetBottomPreLine2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomPreLine2 == null) {
        break missingId;
      }

      id = R.id.widget_button_app;
      RelativeLayout widgetButtonApp = ViewBindings.findChildViewById(rootView, id);
      if (widgetButtonApp == null) {
        break missingId;
      }

      id = R.id.widget_button_autorefresh;
      RelativeLayout widgetButtonAutorefresh = ViewBindings.findChildViewById(rootView, id);
      if (widgetButtonAutorefresh == null) {
        break missingId;
      }

      id = R.id.widget_button_refresh;
      RelativeLayout widgetButtonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (widgetButtonRefresh == null) {
        break missingId;
      }

      id = R.id.widget_divider_on;
      ImageView widgetDividerOn = ViewBindings.findChildViewById(rootView, id);
      if (widgetDividerOn == null) {
        break missingId;
      }

      id = R.id.widget_icon_autorefresh_off;
      ImageView widgetIconAutorefreshOff = ViewBindings.findChildViewById(rootView, id);
      if (widgetIconAutorefreshOff == null) {
        break missingId;
      }

      id = R.id.widget_icon_autorefresh_on;
      ImageView widgetIconAutorefreshOn = ViewBindings.findChildViewById(rootView, id);
      if (widgetIconAutorefreshOn == null) {
        break missingId;
      }

      id = R.id.widget_icon_refresh;
      ImageView widgetIconRefresh = ViewBindings.findChildViewById(rootView, id);
      if (widgetIconRefresh == null) {
        break missingId;
      }

      id = R.id.widget_logo_app;
      ImageView widgetLogoApp = ViewBindings.findChildViewById(rootView, id);
      if (widgetLogoApp == null) {
        break missingId;
      }

      id = R.id.widget_record_away;
      TextView widgetRecordAway = ViewBindings.findChildViewById(rootView, id);
      if (widgetRecordAway == null) {
        break missingId;
      }

      id = R.id.widget_record_home;
      TextView widgetRecordHome = ViewBindings.findChildViewById(rootView, id);
      if (widgetRecordHome == null) {
        break missingId;
      }

      id = R.id.widget_score_away;
      TextView widgetScoreAway = ViewBindings.findChildViewById(rootView, id);
      if (widgetScoreAway == null) {
        break missingId;
      }

      id = R.id.widget_score_home;
      TextView widgetScoreHome = ViewBindings.findChildViewById(rootView, id);
      if (widgetScoreHome == null) {
        break missingId;
      }

      id = R.id.widget_team_away;
      TextView widgetTeamAway = ViewBindings.findChildViewById(rootView, id);
      if (widgetTeamAway == null) {
        break missingId;
      }

      id = R.id.widget_team_away_poss;
      ImageView widgetTeamAwayPoss = ViewBindings.findChildViewById(rootView, id);
      if (widgetTeamAwayPoss == null) {
        break missingId;
      }

      id = R.id.widget_team_home;
      TextView widgetTeamHome = ViewBindings.findChildViewById(rootView, id);
      if (widgetTeamHome == null) {
        break missingId;
      }

      id = R.id.widget_team_home_poss;
      ImageView widgetTeamHomePoss = ViewBindings.findChildViewById(rootView, id);
      if (widgetTeamHomePoss == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_away;
      LinearLayout widgetTimeoutsAway = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsAway == null) {
        break missingId;
      }

      // Each numbered timeout view is checked on its own, so a layout with only two numbered views
      // on a side fails at the first number it lacks.
      id = R.id.widget_timeouts_away_1;
      ImageView widgetTimeoutsAway1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsAway1 == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_away_2;
      ImageView widgetTimeoutsAway2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsAway2 == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_away_3;
      ImageView widgetTimeoutsAway3 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsAway3 == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_home;
      LinearLayout widgetTimeoutsHome = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsHome == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_home_1;
      ImageView widgetTimeoutsHome1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsHome1 == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_home_2;
      ImageView widgetTimeoutsHome2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsHome2 == null) {
        break missingId;
      }

      id = R.id.widget_timeouts_home_3;
      ImageView widgetTimeoutsHome3 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeoutsHome3 == null) {
        break missingId;
      }

      // From here the widget_top ids are checked in the same order as the widget_bottom ones
      // above.
      id = R.id.widget_top_c;
      RelativeLayout widgetTopC = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopC == null) {
        break missingId;
      }

      id = R.id.widget_top_current;
      LinearLayout widgetTopCurrent = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopCurrent == null) {
        break missingId;
      }

      id = R.id.widget_top_current_line1_left;
      TextView widgetTopCurrentLine1Left = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopCurrentLine1Left == null) {
        break missingId;
      }

      id = R.id.widget_top_current_line1_right;
      TextView widgetTopCurrentLine1Right = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopCurrentLine1Right == null) {
        break missingId;
      }

      id = R.id.widget_top_post;
      LinearLayout widgetTopPost = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopPost == null) {
        break missingId;
      }

      id = R.id.widget_top_post_line1;
      TextView widgetTopPostLine1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopPostLine1 == null) {
        break missingId;
      }

      id = R.id.widget_top_pre;
      LinearLayout widgetTopPre = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopPre == null) {
        break missingId;
      }

      id = R.id.widget_top_pre_line1;
      TextView widgetTopPreLine1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopPreLine1 == null) {
        break missingId;
      }

      id = R.id.widget_top_pre_line2;
      TextView widgetTopPreLine2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetTopPreLine2 == null) {
        break missingId;
      }

      // Reached only when all 42 lookups found a view. The cast of rootView happens only now, so a
      // root that is not a LinearLayout surfaces as a ClassCastException after every lookup has
      // succeeded.
      return new NflWidgetGameBinding((LinearLayout) rootView, widgetBottomCenter,
          widgetBottomCurrent, widgetBottomCurrentLine1Left, widgetBottomCurrentLine1Right,
          widgetBottomPost, widgetBottomPostLine1, widgetBottomPre, widgetBottomPreLine1,
          widgetBottomPreLine2, widgetButtonApp, widgetButtonAutorefresh, widgetButtonRefresh,
          widgetDividerOn, widgetIconAutorefreshOff, widgetIconAutorefreshOn, widgetIconRefresh,
          widgetLogoApp, widgetRecordAway, widgetRecordHome, widgetScoreAway, widgetScoreHome,
          widgetTeamAway, widgetTeamAwayPoss, widgetTeamHome, widgetTeamHomePoss,
          widgetTimeoutsAway, widgetTimeoutsAway1, widgetTimeoutsAway2, widgetTimeoutsAway3,
          widgetTimeoutsHome, widgetTimeoutsHome1, widgetTimeoutsHome2, widgetTimeoutsHome3,
          widgetTopC, widgetTopCurrent, widgetTopCurrentLine1Left, widgetTopCurrentLine1Right,
          widgetTopPost, widgetTopPostLine1, widgetTopPre, widgetTopPreLine1, widgetTopPreLine2);
    }
    // Example: if widget_bottom_post is absent, the first five lookups succeed, id holds
    // R.id.widget_bottom_post, and getResourceName turns it into the full
    // package:id/widget_bottom_post form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer, so the failing view can
    // be identified directly from the exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
