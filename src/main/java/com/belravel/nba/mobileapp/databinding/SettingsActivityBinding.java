/*
 * Binds the settings screen layout, whose root is a ScrollView, by finding each required child
 * view by id and wrapping the two included button layouts in their own ButtonItemBoxNoIconBinding.
 * inflate always inflates without attaching, adds the root to the parent only when asked, and then
 * calls bind. bind either returns a holder with every view filled in or throws. The root
 * ScrollView is stored twice, as rootView for getRoot and as the public root field.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FontTextView appVersion;

  @NonNull
  public final LinearLayout buttonGroup;

  @NonNull
  public final FlexboxLayout customButtonGroup;

  /**
   * The same object as rootView, taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ScrollView root;

  /**
   * Nested bindings built by ButtonItemBoxNoIconBinding.bind on the included views that bind
   * finds.
   */
  @NonNull
  public final ButtonItemBoxNoIconBinding settingsButtonLeft;

  @NonNull
  public final ButtonItemBoxNoIconBinding settingsButtonRight;

  @NonNull
  public final LinearLayout tableListFrame;

  @NonNull
  public final ImageView trusteSeal;

  private SettingsActivityBinding(@NonNull ScrollView rootView, @NonNull FontTextView appVersion,
      @NonNull LinearLayout buttonGroup, @NonNull FlexboxLayout customButtonGroup,
      @NonNull ScrollView root, @NonNull ButtonItemBoxNoIconBinding settingsButtonLeft,
      @NonNull ButtonItemBoxNoIconBinding settingsButtonRight,
      @NonNull LinearLayout tableListFrame, @NonNull ImageView trusteSeal) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.buttonGroup = buttonGroup;
    this.customButtonGroup = customButtonGroup;
    this.root = root;
    this.settingsButtonLeft = settingsButtonLeft;
    this.settingsButtonRight = settingsButtonRight;
    this.tableListFrame = tableListFrame;
    this.trusteSeal = trusteSeal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate from attaching, so the inflated root comes back instead of the parent;
    // addView below attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // A failed lookup leaves this labelled block with id still set to the view it was looking for,
    // so the return is skipped. A view that is found but has an unexpected type fails with
    // ClassCastException during the typed assignment instead.
    missingId: {
      id = R.id.app_version;
      FontTextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.button_group;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.custom_button_group;
      FlexboxLayout customButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (customButtonGroup == null) {
        break missingId;
      }

      // The root needs no lookup, and the cast requires the layout's top view to be a ScrollView.
      ScrollView root = (ScrollView) rootView;

      id = R.id.settings_button_left;
      View settingsButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (settingsButtonLeft == null) {
        break missingId;
      }
      // The included view is wrapped right away, so its nested binding is built before the next id
      // is checked.
      ButtonItemBoxNoIconBinding binding_settingsButtonLeft = ButtonItemBoxNoIconBinding.bind(settingsButtonLeft);

      id = R.id.settings_button_right;
      View settingsButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (settingsButtonRight == null) {
        break missingId;
      }
      ButtonItemBoxNoIconBinding binding_settingsButtonRight = ButtonItemBoxNoIconBinding.bind(settingsButtonRight);

      id = R.id.table_list_frame;
      LinearLayout tableListFrame = ViewBindings.findChildViewById(rootView, id);
      if (tableListFrame == null) {
        break missingId;
      }

      id = R.id.truste_seal;
      ImageView trusteSeal = ViewBindings.findChildViewById(rootView, id);
      if (trusteSeal == null) {
        break missingId;
      }

      // rootView is passed both as the root returned by getRoot and, through root, as the public
      // root field.
      return new SettingsActivityBinding((ScrollView) rootView, appVersion, buttonGroup,
          customButtonGroup, root, binding_settingsButtonLeft, binding_settingsButtonRight,
          tableListFrame, trusteSeal);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the error
    // message, so a missing table_list_frame is reported by its resource name, not by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
