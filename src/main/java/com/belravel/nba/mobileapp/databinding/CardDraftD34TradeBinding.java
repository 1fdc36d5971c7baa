/*
 * Binds the card_draft_d34_trade layout, a LinearLayout holding a chevron and a team icon image,
 * to typed fields. inflate builds the view tree unattached, adds it to a parent only on request,
 * then calls bind. bind finds both views by id and throws NullPointerException naming the first
 * one not found.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class CardDraftD34TradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final ImageView teamIcon;

  private CardDraftD34TradeBinding(@NonNull LinearLayout rootView, @NonNull ImageView chevron,
      @NonNull ImageView teamIcon) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.teamIcon = teamIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDraftD34TradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardDraftD34TradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater itself; the flag below decides whether addView runs.
    View root = inflater.inflate(R.layout.card_draft_d34_trade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDraftD34TradeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here, leaving id set to the view that was not found.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.team_icon;
      ImageView teamIcon = ViewBindings.findChildViewById(rootView, id);
      if (teamIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException.
      return new CardDraftD34TradeBinding((LinearLayout) rootView, chevron, teamIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
