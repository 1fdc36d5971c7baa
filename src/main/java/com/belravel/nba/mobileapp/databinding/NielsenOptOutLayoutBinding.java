/*
 * Binds the opt-out layout, whose root view is itself a WebView, to a holder that exposes that one
 * view both as the root and as nielsenWebview.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belravel.nba.mobileapp.R;

public final class NielsenOptOutLayoutBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView nielsenWebview;

  private NielsenOptOutLayoutBinding(@NonNull WebView rootView,
      @NonNull WebView nielsenWebview) {
    this.rootView = rootView;
    this.nielsenWebview = nielsenWebview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static NielsenOptOutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NielsenOptOutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops inflate from attaching, so it returns the new root instead of the
    // parent; addView attaches it only when asked.
    View root = inflater.inflate(R.layout.nielsen_opt_out_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NielsenOptOutLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout has no children to look up, so both fields hold the same object; a root of any
    // other type fails here with ClassCastException.
    WebView nielsenWebview = (WebView) rootView;

    return new NielsenOptOutLayoutBinding((WebView) rootView, nielsenWebview);
  }
}
