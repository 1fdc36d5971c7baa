/*
 * Binds the nfl_widget_media layout's root LinearLayout to eleven typed view fields: button
 * containers, their icons, an app logo and three description text views. inflate builds the layout
 * and passes its root to bind. bind checks ten ids in a fixed order and throws on the first one
 * that is absent, while the divider lookup may fail and leaves its field null. The private
 * constructor stores the results once, and getRoot returns the same root.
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

public final class NflWidgetMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout widgetButtonApp;

  @NonNull
  public final RelativeLayout widgetButtonAutorefresh;

  @NonNull
  public final RelativeLayout widgetButtonRefresh;

  /**
   * Unlike every other field here, this one may be null, because bind does not require
   * widget_divider_on to exist; callers must check it before use.
   */
  @Nullable
  public final ImageView widgetDividerOn;

  @NonNull
  public final ImageView widgetIconAutorefreshOff;

  @NonNull
  public final ImageView widgetIconAutorefreshOn;

  @NonNull
  public final ImageView widgetIconRefresh;

  @NonNull
  public final ImageView widgetLogoApp;

  @NonNull
  public final TextView widgetMediaDescription1;

  @NonNull
  public final TextView widgetMediaDescription2;

  @NonNull
  public final TextView widgetMediaDescription3;

  /**
   * Reached only from bind; widgetDividerOn is the one argument that may be null.
   */
  private NflWidgetMediaBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout widgetButtonApp, @NonNull RelativeLayout widgetButtonAutorefresh,
      @NonNull RelativeLayout widgetButtonRefresh, @Nullable ImageView widgetDividerOn,
      @NonNull ImageView widgetIconAutorefreshOff, @NonNull ImageView widgetIconAutorefreshOn,
      @NonNull ImageView widgetIconRefresh, @NonNull ImageView widgetLogoApp,
      @NonNull TextView widgetMediaDescription1, @NonNull TextView widgetMediaDescription2,
      @NonNull TextView widgetMediaDescription3) {
    this.rootView = rootView;
    this.widgetButtonApp = widgetButtonApp;
    this.widgetButtonAutorefresh = widgetButtonAutorefresh;
    this.widgetButtonRefresh = widgetButtonRefresh;
    this.widgetDividerOn = widgetDividerOn;
    this.widgetIconAutorefreshOff = widgetIconAutorefreshOff;
    this.widgetIconAutorefreshOn = widgetIconAutorefreshOn;
    this.widgetIconRefresh = widgetIconRefresh;
    this.widgetLogoApp = widgetLogoApp;
    this.widgetMediaDescription1 = widgetMediaDescription1;
    this.widgetMediaDescription2 = widgetMediaDescription2;
    this.widgetMediaDescription3 = widgetMediaDescription3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NflWidgetMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same inflate-then-bind path as the game binding, but with R.layout.nfl_widget_media. Callers
   * passing true need a non-null parent, and a bind failure leaves the root attached.
   */
  @NonNull
  public static NflWidgetMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nfl_widget_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NflWidgetMediaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // As in the game binding, control falling out of this block means that a required lookup
    // failed, and id names that view.
    missingId: {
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

      // Optional view, may be absent from this layout.
      ImageView widgetDividerOn = ViewBindings.findChildViewById(rootView, R.id.widget_divider_on);

      // The divider lookup neither updates id nor breaks, so its absence never reaches the error
      // path. id still holds widget_button_refresh until this line overwrites it, which keeps
      // later failure messages correct.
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

      id = R.id.widget_media_description_1;
      TextView widgetMediaDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetMediaDescription1 == null) {
        break missingId;
      }

      id = R.id.widget_media_description_2;
      TextView widgetMediaDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetMediaDescription2 == null) {
        break missingId;
      }

      id = R.id.widget_media_description_3;
      TextView widgetMediaDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (widgetMediaDescription3 == null) {
        break missingId;
      }

      // Reached only after all ten required lookups succeed; the divider is passed on as it was
      // found, possibly null.
      return new NflWidgetMediaBinding((LinearLayout) rootView, widgetButtonApp,
          widgetButtonAutorefresh, widgetButtonRefresh, widgetDividerOn, widgetIconAutorefreshOff,
          widgetIconAutorefreshOn, widgetIconRefresh, widgetLogoApp, widgetMediaDescription1,
          widgetMediaDescription2, widgetMediaDescription3);
    }
    // Example: a layout lacking widget_media_description_2 passes eight required checks and the
    // divider lookup, then breaks with id set to that view, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
