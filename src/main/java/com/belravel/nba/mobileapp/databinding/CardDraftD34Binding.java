/*
 * Binds the card_draft_d34 layout's thirteen named child views to typed fields of one object.
 * inflate creates the view tree without attaching it, adds it to the parent only on request, then
 * passes the root to bind. bind looks up each required view by id in a fixed order and stops at
 * the first one not found. A missing view is reported as a NullPointerException carrying its
 * resource name. The root must be an AnalyticsReportingCardView, the type getRoot returns.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public final class CardDraftD34Binding implements ViewBinding {
  @NonNull
  private final AnalyticsReportingCardView rootView;

  @NonNull
  public final TextView bottomLeftText;

  @NonNull
  public final LinearLayout cardParentContainer;

  @NonNull
  public final LinearLayout leftTextParent;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView profileDescription;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final ImageView profileIconBackground;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final LinearLayout rightTextParent;

  @NonNull
  public final ImageView teamIcon;

  @NonNull
  public final LinearLayout ticParent;

  @NonNull
  public final TextView topLeftText;

  @NonNull
  public final RecyclerView tradeRv;

  /**
   * Private, so instances come only from bind, after all views have been found.
   */
  private CardDraftD34Binding(@NonNull AnalyticsReportingCardView rootView,
      @NonNull TextView bottomLeftText, @NonNull LinearLayout cardParentContainer,
      @NonNull LinearLayout leftTextParent, @NonNull TextView note,
      @NonNull TextView profileDescription, @NonNull ImageView profileIcon,
      @NonNull ImageView profileIconBackground, @NonNull TextView profileName,
      @NonNull LinearLayout rightTextParent, @NonNull ImageView teamIcon,
      @NonNull LinearLayout ticParent, @NonNull TextView topLeftText, @NonNull RecyclerView tradeRv) {
    this.rootView = rootView;
    this.bottomLeftText = bottomLeftText;
    this.cardParentContainer = cardParentContainer;
    this.leftTextParent = leftTextParent;
    this.note = note;
    this.profileDescription = profileDescription;
    this.profileIcon = profileIcon;
    this.profileIconBackground = profileIconBackground;
    this.profileName = profileName;
    this.rightTextParent = rightTextParent;
    this.teamIcon = teamIcon;
    this.ticParent = ticParent;
    this.topLeftText = topLeftText;
    this.tradeRv = tradeRv;
  }

  @Override
  @NonNull
  public AnalyticsReportingCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDraftD34Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the caller must add getRoot to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardDraftD34Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root's layout params can be computed, while the attach
    // flag stays false so adding happens only through addView below.
    View root = inflater.inflate(R.layout.card_draft_d34, parent, false);
    if (attachToParent) {
      // This adds the root as the parent's last child; a null parent with attachToParent true
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDraftD34Binding bind(@NonNull View rootView) {
    // Records the id of each lookup before it runs, so a failure reports the right view name.
    int id;
    // Every failed lookup breaks out of this block, skipping the constructor call at its end.
    missingId: {
      // Lookups run in the order the fields are declared; the first missing view ends the search,
      // so only that one is named in the error.
      id = R.id.bottom_left_text;
      TextView bottomLeftText = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftText == null) {
        break missingId;
      }

      id = R.id.card_parent_container;
      LinearLayout cardParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardParentContainer == null) {
        break missingId;
      }

      id = R.id.left_text_parent;
      LinearLayout leftTextParent = ViewBindings.findChildViewById(rootView, id);
      if (leftTextParent == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.profile_description;
      TextView profileDescription = ViewBindings.findChildViewById(rootView, id);
      if (profileDescription == null) {
        break missingId;
      }

      id = R.id.profile_icon;
      ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.profile_icon_background;
      ImageView profileIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (profileIconBackground == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.right_text_parent;
      LinearLayout rightTextParent = ViewBindings.findChildViewById(rootView, id);
      if (rightTextParent == null) {
        break missingId;
      }

      id = R.id.team_icon;
      ImageView teamIcon = ViewBindings.findChildViewById(rootView, id);
      if (teamIcon == null) {
        break missingId;
      }

      id = R.id.tic_parent;
      LinearLayout ticParent = ViewBindings.findChildViewById(rootView, id);
      if (ticParent == null) {
        break missingId;
      }

      id = R.id.top_left_text;
      TextView topLeftText = ViewBindings.findChildViewById(rootView, id);
      if (topLeftText == null) {
        break missingId;
      }

      id = R.id.trade_rv;
      // tradeRv is found like the other views; setting its adapter and layout manager is left to
      // the caller.
      RecyclerView tradeRv = ViewBindings.findChildViewById(rootView, id);
      if (tradeRv == null) {
        break missingId;
      }

      // The cast to AnalyticsReportingCardView throws ClassCastException if the layout root has
      // another type.
      return new CardDraftD34Binding((AnalyticsReportingCardView) rootView, bottomLeftText,
          cardParentContainer, leftTextParent, note, profileDescription, profileIcon,
          profileIconBackground, profileName, rightTextParent, teamIcon, ticParent, topLeftText,
          tradeRv);
    }
    // Turns the numeric id into its full resource name for the exception text, e.g. a
    // package-qualified id name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
